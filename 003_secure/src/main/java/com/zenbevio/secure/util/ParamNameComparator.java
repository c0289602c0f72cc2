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
	 * @param first 参数 
	 * @param second 参数 
	 * @return 比较后的结果
	 */
	public int compareByName(NameValuePair first,
			NameValuePair second) {
		return first.getName().compareToIgnoreCase(
				second.getName());
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object first, Object second) {
		return compareByName((NameValuePair) first,
				(NameValuePair) second);
	}

}
