package com.zenbevio.secure.d;

import com.zenbevio.secure.util.Md5;

/**
 * The MD5 digest under the name 005 b.ApiRequest uses: 001 util.Md5.
 */
public class HashUtil extends Md5 {
	public String hash(byte[] bytes) {
		return digestLower(bytes);
	}
}
