/*
 * JSON helpers on org.json that avoid throwing: a parse error gives an empty object, a null object
 * reads as an empty string, and putString creates the object when needed. toJsonObject serialises
 * a bean by reflecting over its getters through toNameValueList and putting each name-value pair
 * into a new object; toJsonString returns that object's text.
 */
package com.zenbevio.secure.util;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 相关的工具类
 *
 */
public class JsonUtils {

	public static JSONObject parseJson(String json) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			// Malformed input gives an empty object rather than null, so callers cannot tell bad
			// JSON from "{}".
			jsonObject = new JSONObject();
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	public static String getString(JSONObject json, String key) {
		if (json == null) {
			return "";
		}

		// optString returns an empty string when the key is absent.
		return json.optString(key);
	}

	public static JSONObject putString(JSONObject json, String key, String jsonValues) {
		if (json == null) {
			// Callers must use the returned object, because a null input is replaced by a new one.
			json = new JSONObject();
		}
		try {
			json.put(key, jsonValues);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}


	public static String toJsonString(Object dest) {
		JSONObject object = toJsonObject(dest);
		if (null != object) {
			return object.toString();
		}
		
		return "";
	}
	
	public static JSONObject toJsonObject(Object dest) {
		JSONObject destJso = new JSONObject();
		try {
			List<NameValuePair> paramList = toNameValueList(dest);
			for (NameValuePair param : paramList) {
				destJso.put(param.getName(), param.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return destJso;
	}

	/**
	 * 通过反射读取对象 int 和 String 类型的 getter，转换为名称-值列表
	 */
	public static List toNameValueList(Object object) {
		List<NameValuePair> properties = null;
		String methodNamePrexi = "get";
		String fieldName = null;
		String typeName = null;
		String methodName = null;
		String value = "";
		if (object != null) {
			properties = new ArrayList<NameValuePair>();
			// Only public methods are visited, and getMethods returns them in no particular order,
			// so the order of the list is not stable.
			for (Method method : object.getClass().getMethods()) {
				if (method != null && method.getName().startsWith(methodNamePrexi) && !method.getName().startsWith("getClass")) {
					methodName = method.getName();
					value = "";
					try {
						typeName = method.getReturnType().getSimpleName();

						// Only primitive int and String return types are read. An Integer return
						// has the simple name "Integer", so, like any other type, it leaves value
						// empty and is skipped.
						if (typeName.equalsIgnoreCase("int")) {
							int v = 0;
							try {
								v = ((Integer) method.invoke(object)).intValue();
							} catch (InvocationTargetException e) {
							}
							// If the getter throws, v stays 0 and "0" is still emitted.
							value = String.valueOf(v);
						}
						else if (typeName.equalsIgnoreCase("String")) {
							try {
								value = (String) method.invoke(object);
							} catch (InvocationTargetException e) {
							}
						}

						if (value == null || value.length() == 0)
							continue;

						fieldName = methodName.replaceFirst(methodNamePrexi, "");
						if (fieldName.length() > 0) {
							// Example: getCardNo becomes cardNo.
							fieldName = String.valueOf(fieldName.charAt(0)).toLowerCase() + fieldName.substring(1);
						}
						properties.add(new BasicNameValuePair(fieldName, value));
					} catch (IllegalArgumentException e) {
						Log.e("IllegalArgumentException", e.getMessage(), e);
					} catch (IllegalAccessException e) {
						Log.e("IllegalAccessException", e.getMessage(), e);
					}
				}
			}
		}

		return properties;
	}
}
