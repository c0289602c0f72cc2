package com.zenbevio.secure.support;

import com.zenbevio.secure.util.CryptoHelper;

/**
 * 请求数据加密: 001 util.CryptoHelper 的信封加密, 以本包使用的名字调用.
 */
public class SdkEncrypt {

	public static String uberEncrypt(String data, String pubKey) {
		return CryptoHelper.encryptParams(data, pubKey);
	}
}
