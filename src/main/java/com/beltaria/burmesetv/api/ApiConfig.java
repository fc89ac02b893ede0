package com.beltaria.burmesetv.api;

import E3.a_2;

import l4.c_2;

/**
 * Single shared holder for the base URL, API key and encryption key; the private constructor keeps
 * INSTANCE the only one.
 */
public final class ApiConfig {
    public static final ApiConfig INSTANCE = new ApiConfig();

    // Values are read lazily from the native library on first access.
    private static final c_2 baseUrlDelegate = a_2.M(ApiConfigBaseUrl.INSTANCE);
    private static final c_2 apiKeyDelegate = a_2.M(ApiConfigApiKey.INSTANCE);
    private static final c_2 encryptionKeyDelegate = a_2.M(ApiConfigEncryptionKey.INSTANCE);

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
