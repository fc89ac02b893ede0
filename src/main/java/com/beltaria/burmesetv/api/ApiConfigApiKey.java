/*
 * Zero-argument function whose invoke returns NativeLib's API key; ApiConfig passes this singleton
 * to LazyKt.lazy, so it runs when the lazy value is first read.
 */
package com.beltaria.burmesetv.api;

import com.beltaria.burmesetv.security.NativeLib;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApiConfigApiKey extends Lambda implements Function0 {
    public static final ApiConfigApiKey INSTANCE = new ApiConfigApiKey();

    public ApiConfigApiKey() {
        super(0);
    }

    @Override // Function0
    public final String invoke() {
        return NativeLib.INSTANCE.getApiKey();
    }
}
