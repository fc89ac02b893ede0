package com.beltaria.burmesetv.api;

import com.beltaria.burmesetv.security.NativeLib;

import x4.a_2;

import y4.j;

/**
 * Supplies the base URL to ApiConfig; invoke takes no arguments.
 */
final class ApiConfigBaseUrl extends j implements a_2 {
    public static final ApiConfigBaseUrl INSTANCE = new ApiConfigBaseUrl();

    public ApiConfigBaseUrl() {
        super(0);
    }

    @Override // x4.a_2
    public final String invoke() {
        return NativeLib.INSTANCE.getBaseUrl();
    }
}
