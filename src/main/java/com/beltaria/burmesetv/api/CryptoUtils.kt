package com.beltaria.burmesetv.api

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The server's encrypted lists and links: Base64 of a 16-byte IV followed by the AES/CBC/PKCS5
 * ciphertext, under the UTF-8 bytes of the encryption key (32 bytes: AES-256).
 */
object CryptoUtils {
    fun decrypt(data: String, key: String): String {
        val bytes = Base64.decode(data, Base64.DEFAULT)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"), IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
    }
}
