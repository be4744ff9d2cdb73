/*
 * Encrypts and decrypts strings with AES in CBC mode. encrypt turns UTF-8 text into Base64 cipher
 * text and decrypt reverses it. Each call builds a fresh Cipher through getCipher, so calls share
 * no cipher state.
 */
package com.bririvan.wonderfish.utils.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a fixed key and IV; text is UTF-8 and the cipher text Base64 without
 * line breaks. Any failure returns null.
 */
public class AES {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Sixteen UTF-8 bytes, so the cipher runs as AES-128. The IV is also sixteen bytes, the AES
     * block size that CBC requires of IvParameterSpec.
     */
    private static final byte[] KEY = "wf.muyu.aes.key1".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "wf.muyu.aes.iv01".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plain) {
        try {
            byte[] data = getCipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String cipherText) {
        try {
            // NO_WRAP matches what encrypt produces. Input that is not Base64, or that fails to
            // unpad, throws into the catch and yields null.
            byte[] data = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher getCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
