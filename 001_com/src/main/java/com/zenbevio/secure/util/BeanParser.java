/*
 * Copies a JSONObject's entries into an existing object by reflection. For each key it looks for a
 * public one-String-argument setter named "set" plus the key with its first letter capitalized,
 * and passes it the key's value as text. Keys without such a setter are logged and skipped. Errors
 * thrown inside a setter are printed and the loop goes on with the next key, and the same object
 * is returned.
 */
package com.zenbevio.secure.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONObject;

public class BeanParser {
	static private String tag = BeanParser.class.toString();

	/*
	 * pojo中setter与json中key有对应关系才能解析成功
	 */
	public static Object fillBean(JSONObject json, Object pojo) {
		LogHelper.logInfo(tag, "begin parseBean: " + pojo.getClass().toString());

		// The raw Iterator is cast per key; every JSONObject key is a String.
		for (Iterator i = json.keys(); i.hasNext();) {
			String key = (String) i.next();
			Method setter;
			try {
				// getMethod finds only public methods, inherited ones included, and only those
				// whose single parameter is exactly String, so a setter taking an int is treated
				// as missing.
				setter = pojo.getClass().getMethod(toSetterName(key), String.class);
				// optString turns numbers and booleans into their text form, so "age": 30 reaches
				// the setter as "30".
				String optValue = json.optString(key, "");
				setter.invoke(pojo, optValue);
			} catch (NoSuchMethodException e) {
				LogHelper.logInfo(tag, "parseBean: no setter: " + key);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return pojo;
	}

	/**
	 * Upper-cases only an ASCII a–z first letter: "userName" gives "setUserName", while "_id"
	 * stays "set_id" and "Name" stays "setName".
	 */
	private static String toSetterName(String jsonKey) {
		char[] keyCharArr = jsonKey.toCharArray();
		if (keyCharArr[0] >= 'a' && keyCharArr[0] <= 'z') {
			// Subtracting 32 ('a' - 'A') maps a lower-case ASCII letter to its upper-case form.
			keyCharArr[0] -= ('a' - 'A');
		}

		return "set" + new String(keyCharArr);
	}
}
