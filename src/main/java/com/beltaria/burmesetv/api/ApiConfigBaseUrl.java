/*
 * Zero-argument function returning NativeLib's base URL, handed to LazyKt.lazy in ApiConfig so the
 * lookup waits until the lazy value is first read.
 */
package com.beltaria.burmesetv.api;

import com.beltaria.burmesetv.security.NativeLib;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApiConfigBaseUrl extends Lambda implements Function0 {
    public static final ApiConfigBaseUrl INSTANCE = new ApiConfigBaseUrl();

    public ApiConfigBaseUrl() {
        super(0);
    }

    @Override // Function0
    public final String invoke() {
        return NativeLib.INSTANCE.getBaseUrl();
    }
}
