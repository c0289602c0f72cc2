package com.zenbevio.secure.support;

import com.zenbevio.secure.util.IdCardUtils;

/**
 * 身份证号检查: 001 util.IdCardUtils, 以本包使用的名字调用.
 */
public class IdCard extends IdCardUtils {

	public static boolean IdCardValidate(String idNo) {
		return isValidIdCard(idNo);
	}
}
