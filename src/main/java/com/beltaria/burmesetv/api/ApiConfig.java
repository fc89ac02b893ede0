package com.beltaria.burmesetv.api;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Single shared holder for the base URL, API key and encryption key; the private constructor keeps
 * INSTANCE the only one.
 */
public final class ApiConfig {
    public static final ApiConfig INSTANCE = new ApiConfig();

    // Values are read lazily from the native library on first access.
    private static final Lazy baseUrlDelegate = LazyKt.lazy(ApiConfigBaseUrl.INSTANCE);
    private static final Lazy apiKeyDelegate = LazyKt.lazy(ApiConfigApiKey.INSTANCE);
    private static final Lazy encryptionKeyDelegate = LazyKt.lazy(ApiConfigEncryptionKey.INSTANCE);

    // Kotlin reads these as ApiConfig.BASE_URL etc.; they are taken from the delegates when the
    // class is first used.
    public static final String BASE_URL = INSTANCE.getBASE_URL();
    public static final String API_KEY = INSTANCE.getAPI_KEY();
    public static final String ENCRYPTION_KEY = INSTANCE.getENCRYPTION_KEY();

    private ApiConfig() {
    }

    /**
     * The cast holds because each supplier below returns a String.
     */
    public final String getBASE_URL() {
        return (String) baseUrlDelegate.getValue();
    }

    public final String getAPI_KEY() {
        return (String) apiKeyDelegate.getValue();
    }

    public final String getENCRYPTION_KEY() {
        return (String) encryptionKeyDelegate.getValue();
    }
}
