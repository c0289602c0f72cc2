/*
 * Produces a five-part, '$'-separated envelope for a request payload. encryptParams draws three
 * fresh random digit strings on each call: one is the AES-CTR key, one is the IV nonce and one is
 * the HMAC-SHA256 key. Both keys are sealed with the caller's RSA public key, and the payload is
 * encrypted with AES-CTR. The MAC covers only the Base64 IV and the ciphertext, and any exception
 * in the chain is printed and turns into a null result.
 */
package com.zenbevio.secure.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    /**
     * Expects publicKeyString to be Base64 of an X.509 SubjectPublicKeyInfo key. OAEP with SHA-1
     * allows at most the modulus size minus 42 bytes of plaintext, for example 214 bytes for a
     * 2048-bit key, and the 32-digit keys stay far below that.
     */
    private static String rsaEncrypt(String data, String publicKeyString) throws Exception {
        byte[] buffer = Base64Util.decode(publicKeyString);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        buffer = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64Util.encode(buffer);
    }

    private static String aesCtrEncrypt(byte[] data, byte[] key, byte[] nonce) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        // NoPadding in CTR mode makes the ciphertext exactly as long as data, and a 32-byte key
        // selects AES-256.
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, buildIv(nonce));
        byte[] encrypted = cipher.doFinal(data);
        return Base64Util.encode(encrypted);
    }

    // IV = nonce + 固定计数器 00000001
    private static IvParameterSpec buildIv(byte[] nonce) {
        // The result is a valid 16-byte AES IV only when nonce is 8 bytes; any other length makes
        // cipher.init throw, and encryptParams turns that into null.
        byte[] ivFixed = {0, 0, 0, 0, 0, 0, 0, 1};
        byte[] ivBytes = new byte[nonce.length + ivFixed.length];
        for (int i = 0; i < nonce.length; i++) {
            ivBytes[i] = nonce[i];
        }
        for (int i = 0; i < ivFixed.length; i++) {
            ivBytes[i + nonce.length] = ivFixed[i];
        }
        return new IvParameterSpec(ivBytes);
    }

    private static byte[] hmacSha256(byte[] data, byte[] key) throws Exception {
        SecretKey secretKey = new SecretKeySpec(key, "HmacSHA256");
        Mac mac = Mac.getInstance(secretKey.getAlgorithm());
        mac.init(secretKey);
        return mac.doFinal(data);
    }

    private static String randomDigits(int n) {
        StringBuffer sb = new StringBuffer();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // 返回：RSA(macKey)$RSA(key)$Base64(iv)$AES-CTR(data)$HMAC-SHA256
    public static String encryptParams(String data, String publicKey) {
        final int MAC_KEY_LENGTH = 32;
        final int KEY_LENGTH = 32;
        // The 8 ASCII digits become the 8-byte nonce, so buildIv yields the 16 bytes that AES
        // needs.
        final int IV_LENGTH = 8;
        String macKey = randomDigits(MAC_KEY_LENGTH);
        String key = randomDigits(KEY_LENGTH);
        String iv = randomDigits(IV_LENGTH);
        try {
            String encryptedMacKey = rsaEncrypt(macKey, publicKey);
            String encryptedKey = rsaEncrypt(key, publicKey);
            String encodedIv = Base64Util.encode(iv.getBytes());
            String encryptedData = aesCtrEncrypt(data.getBytes("UTF-8"), key.getBytes(), iv.getBytes());
            // The MAC input is the Base64 IV and the Base64 ciphertext joined by '$', exactly as
            // they appear in the output. It can therefore be recomputed from the third and fourth
            // fields of the result, while the two RSA-sealed key fields lie outside it.
            byte[] mac = hmacSha256((encodedIv  + "$" + encryptedData).getBytes(), macKey.getBytes());
            String encryptedMac = Base64Util.encode(mac);
            String encryptedParams = encryptedMacKey + "$" + encryptedKey + "$" + encodedIv + "$" + encryptedData + "$" + encryptedMac;
            return encryptedParams;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
