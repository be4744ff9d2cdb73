/*
 * Produces lowercase hex MD5 digests of strings; FileUtils uses them to build fixed-length cache
 * keys.
 */
package com.bririvan.wonderfish.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    final private static char[] hexCode = "0123456789abcdef".toCharArray();

    public static String md5(String args){
        String result = "";
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes by that
            // encoding. If MD5 is unavailable, the result stays empty.
            result = printHexBinary(md5.digest(args.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String printHexBinary(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Example: byte 0xAB (-85) gives high nibble (b >> 4) & 0xF = 10, which is 'a', and
            // low nibble 11, which is 'b'. The mask drops the sign-extension bits.
            r.append(hexCode[(b >> 4) & 0xF]);
            r.append(hexCode[(b & 0xF)]);
        }
        return r.toString();
    }
}
