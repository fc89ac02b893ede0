package com.beltaria.burmesetv.api;

import com.beltaria.burmesetv.security.NativeLib;

import x4.a_2;

import y4.j;

/**
 * Supplies the API key to ApiConfig; invoke takes no arguments.
 */
final class ApiConfigApiKey extends j implements a_2 {
    public static final ApiConfigApiKey INSTANCE = new ApiConfigApiKey();

    public ApiConfigApiKey() {
        super(0);
    }

    @Override // x4.a_2
    public final String invoke() {
        return NativeLib.INSTANCE.getApiKey();
    }
}
