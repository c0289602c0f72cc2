package com.zenbevio.secure.support;

import com.zenbevio.secure.util.Md5;

/**
 * MD5 摘要: 001 util.Md5, 以本包使用的名字调用.
 */
public class MD5 extends Md5 {

	public String getkeyBeanofStr(String str) {
		return digestString(str);
	}

	public String getkeyBeanofStrLowerCase(byte[] bytes) {
		return digestLower(bytes);
	}
}
