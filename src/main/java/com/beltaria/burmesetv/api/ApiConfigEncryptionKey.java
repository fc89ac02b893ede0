/*
 * Zero-argument function returning NativeLib's encryption key; ApiConfig wraps this singleton in
 * LazyKt.lazy, so the native call runs when the lazy value is first read.
 */
package com.beltaria.burmesetv.api;

import com.beltaria.burmesetv.security.NativeLib;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApiConfigEncryptionKey extends Lambda implements Function0 {
    public static final ApiConfigEncryptionKey INSTANCE = new ApiConfigEncryptionKey();

    public ApiConfigEncryptionKey() {
        super(0);
    }

    @Override // Function0
    public final String invoke() {
        return NativeLib.INSTANCE.getEncryptionKey();
    }
}
