/*
 * Exposes three string values (an API key, a base URL and an encryption key) supplied by the
 * "nativekeys" native library, which the static block loads when the class is first initialised.
 */
package com.beltaria.burmesetv.security;

public final class NativeLib {
    public static final NativeLib INSTANCE = new NativeLib();

    public final native String getApiKey();

    public final native String getBaseUrl();

    public final native String getEncryptionKey();

    static {
        System.loadLibrary("nativekeys");
    }
}
