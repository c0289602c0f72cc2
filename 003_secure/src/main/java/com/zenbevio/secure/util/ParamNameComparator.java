package com.zenbevio.secure.util;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * 按参数名（忽略大小写）排序的比较器
 * 
 */
class ParamNameComparator implements Comparator {

	/**
	 * 根据名称比较
	 * @param namevaluepair1 参数 
	 * @param namevaluepair2 参数 
	 * @return 比较后的结果
	 */
	public int compareByName(NameValuePair namevaluepair1,
			NameValuePair namevaluepair2) {
		return namevaluepair1.getName().compareToIgnoreCase(
				namevaluepair2.getName());
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object paramObj1, Object paramObj2) {
		return compareByName((NameValuePair) paramObj1,
				(NameValuePair) paramObj2);
	}

}
