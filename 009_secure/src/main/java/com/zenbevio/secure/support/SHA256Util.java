package com.zenbevio.secure.support;

import com.zenbevio.secure.util.HashUtils;

/**
 * SHA-256 签名摘要: 001 util.HashUtils, 以本包使用的名字调用.
 */
public class SHA256Util {

	public static String generateSign(String str) throws Exception {
		return HashUtils.sha256(str);
	}
}
