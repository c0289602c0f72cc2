package com.zenbevio.secure.util;

import java.security.MessageDigest;

public class HashUtils {

    /** Lower-case hex SHA-256 of the UTF-8 bytes of the text. */
    public static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
