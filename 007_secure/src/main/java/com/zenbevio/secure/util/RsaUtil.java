package com.zenbevio.secure.util;

/** 007's name for the envelope of the business fields under the server's public key: 001 CryptoHelper. */
public class RsaUtil extends CryptoHelper {
    public static String encrypt(String data, String publicKey) {
        return encryptParams(data, publicKey);
    }
}
