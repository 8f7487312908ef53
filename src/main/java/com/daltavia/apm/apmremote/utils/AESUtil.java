/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. The static initializer builds one key and IV and initializes a cipher for each
 * direction before either method can run. Encrypt and decrypt then reuse those two ciphers on
 * every call.
 */
package com.daltavia.apm.apmremote.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC helpers; results are Base64 encoded.
 */
public class AESUtil {
    private static final String AES = "AES";
    public static final String CHARSET = "UTF-8";
    public static final String TAG = "RsaNoLimitLenUtil";

    private static final String CRYPT_KEY = "AES_KEY_16_BYTES";
    private static final String IV_STRING = "DALTAVIA_RECOM-LOGS";

    private static Cipher encryCipher;
    private static Cipher decryCipher;

    /**解密**/
    public static String decrypt(String string) {
        if (string != null) {
            try {
                // Reverses encrypt: Base64-decode, decrypt, then read the bytes as UTF-8. Bad
                // Base64, a wrong block length or bad padding lands in the catch and yields null,
                // the same result as null input.
                return new String(decryCipher.doFinal(java.util.Base64.getDecoder().decode(string)), CHARSET);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**加密**/
    public static String encrypt(String string) {
        if (string != null) {
            try {
                // A 5-byte input pads to one 16-byte block and encodes to 24 Base64 characters; a
                // 16-byte input gains a full padding block, giving 32 bytes and 44 characters.
                return java.util.Base64.getEncoder().encodeToString(encryCipher.doFinal(string.getBytes(CHARSET)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static{
        SecretKeySpec key = null;
        IvParameterSpec iv = null;
        try {
            key = new SecretKeySpec(CRYPT_KEY.getBytes(CHARSET), AES);
            // Only the first 16 bytes of the UTF-8 form are used, since CBC needs a 16-byte IV.
            iv = new IvParameterSpec(IV_STRING.getBytes(CHARSET), 0, 16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            encryCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        try {
            encryCipher.init(Cipher.ENCRYPT_MODE, key,iv);
            decryCipher.init(Cipher.DECRYPT_MODE, key,iv);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }
}
