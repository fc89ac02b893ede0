/* libnativekeys: the keys that security/NativeLib hands to ApiConfig. The values come from the
 * build (pom.xml properties api.base.url, api.key, api.encryption.key). */
#include <jni.h>
#ifndef BASE_URL
#define BASE_URL "http://127.0.0.1:8080/api"
#endif
#ifndef API_KEY
#define API_KEY "stub-api-key"
#endif
#ifndef ENCRYPTION_KEY
#define ENCRYPTION_KEY "0123456789abcdef0123456789abcdef"
#endif

JNIEXPORT jstring JNICALL Java_com_beltaria_burmesetv_security_NativeLib_getBaseUrl(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, BASE_URL);
}

JNIEXPORT jstring JNICALL Java_com_beltaria_burmesetv_security_NativeLib_getApiKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, API_KEY);
}

JNIEXPORT jstring JNICALL Java_com_beltaria_burmesetv_security_NativeLib_getEncryptionKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, ENCRYPTION_KEY);
}
