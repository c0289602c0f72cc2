package com.zenbevio.secure.d;

import com.zenbevio.secure.util.CryptoHelper;

/**
 * The request envelope's encryption under the name 005 b.ApiRequest uses: 001 CryptoHelper.
 */
public class CryptoUtil extends CryptoHelper {
	public static String encrypt(String data, String publicKey) {
		return encryptParams(data, publicKey);
	}
}
