/*
 * Decrypts a base64 string with AES in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of
 * the key, and returns the plaintext as UTF-8.
 */
package com.caldator.ht.and.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the router map format: base64 of AES/ECB/PKCS5 with a 16-byte key.
 */
public class AESUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String decryptString(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes in UTF-8, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
        // trim removes surrounding whitespace first; a wrong key or bad padding makes doFinal
        // throw to the caller.
        byte[] plain = cipher.doFinal(Base64.decode(base64.trim(), Base64.DEFAULT));
        return new String(plain, UTF8);
    }
}
