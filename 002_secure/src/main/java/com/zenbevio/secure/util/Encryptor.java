package com.zenbevio.secure.util;

/**
 * The hashing step under the name parts 002 and 007 use: 001 Md5, hex digest of the bytes (the
 * same step 001 PayHttpRequester takes for machine_id).
 */
public class Encryptor extends Md5 {
    public String encrypt(byte[] bytes) {
        return hexDigest(bytes);
    }
}
