/*
 * Signs a JSON request in place by adding "signature" and "sign_type". Both methods join the
 * non-empty key=value pairs, sorted by key ignoring case, append sign_key, and hash the result.
 * signWithMd5 first URL-encodes every value back into param and hashes with Md5. signWithSha256
 * builds its string through buildSignString and picks one of two keys by isLive.
 */
package com.zenbevio.secure.util;

import android.text.TextUtils;
import android.util.Pair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtils {

    /**
     * 使用MD5加签
     * @param param 请求参数
     * @param signKey 签名密钥
     */
    public static JSONObject signWithMd5(JSONObject param, String signKey) {
        if (param == null) {
            return null;
        }
        // Keys that are equal ignoring case collapse into one entry: the TreeMap keeps the first
        // key and the last value.
        Map<String, String> kSet = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String object1, String object2) {// 实现接口中的方法
                return object1.compareToIgnoreCase(object2); // 正序
            }
        });
        Iterator<String> it = param.keys();
        while (it.hasNext()){
            String k  = it.next();

            // 需要URL编码的部分 在此编码
            try {
                // The encoded value is written back, so the returned object carries URL-encoded
                // values; for example, "x y" becomes "x+y".
                param.put(k,URLEncoder.encode(param.optString(k,""),"utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            kSet.put(k, param.optString(k,""));
        }

        // Forces sign_type=MD5 into the string even when param lacks it or holds another value.
        kSet.put("sign_type", "MD5");
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, String>> iter = kSet.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            // 如果参数的值为空不参与签名
            if(UiHelper.isEmpty(key) || UiHelper.isEmpty(val)){
                continue;
            }
            sb.append(key);
            sb.append("=");
            sb.append(val);
            sb.append("&");
        }
        // Example: {b: "x y", A: "1"} signs "A=1&b=x+y&sign_type=MD5&sign_key=" followed by
        // signKey, giving upper-case MD5 hex.
        sb.append("sign_key");
        sb.append("=");
        sb.append(signKey);

        String sign = null;
        Md5 md5 = new Md5();
        sign = md5.digestString(sb.toString());

        try {
            param.put("signature", sign);
            param.put("sign_type", "MD5");
        } catch (JSONException e) {
            LogHelper.logError("SignUtils", e.getMessage(), e);
        }

        return param;
    }

    /**
     * 使用SHA256加签
     * @param param 请求参数
     */
    public static JSONObject signWithSha256(JSONObject param, boolean isLive) {
        if(null == param){
            return null;
        }
        String s = buildSignString(param, false, "SHA256");
        String str;
        if(!isLive){
            str = s + "&sign_key=" + "SIGN_KEY_PLACEHOLDER_1";
        }else{
            str = s + "&sign_key=" + "SIGN_KEY_PLACEHOLDER_2";
        }

        // Only s is logged, which is the string before the key is appended.
        LogHelper.logInfo("HttpRequest", "待加签串: " + s);
        String signature = "";
        try {
            // If hashing fails, the empty signature is still written into param.
            signature = HashUtils.sha256(str);
        } catch (Exception e) {
            LogHelper.logError("SignUtils", e.getMessage(), e);
        }

        try {
            param.put("signature", signature);
            param.put("sign_type", "SHA256");
        } catch (JSONException e) {
            LogHelper.logError("SignUtils", e.getMessage(), e);
        }

        return param;
    }

    private static String buildSignString(JSONObject param, boolean isPayParam, String signType) {
        List<Pair<String, String>> keys = new ArrayList<Pair<String,String>>();
        Iterator<String> it = param.keys();
        while(it.hasNext()) {
            String k = it.next();
            // isPayParam only drops a "sign" key; signWithSha256 always passes false.
            if (isPayParam && "sign".equals(k)) {
                continue;
            }
            keys.add(new Pair<String, String>(k, param.optString(k, "")));
        }
        if(!isPayParam && "SHA256".equals(signType)) {
            keys.add(new Pair<String, String>("sign_type", "SHA256"));
        }
        // Collections.sort is stable, so keys that are equal ignoring case both stay, in param's
        // iteration order.
        Collections.sort(keys, new Comparator<Pair<String,String>>() {
            @Override
            public int compare(Pair<String, String> o1, Pair<String, String> o2) {
                return o1.first.compareToIgnoreCase(o2.first); // 正序
            }
        });

        StringBuffer sb = new StringBuffer();
        int size = keys.size();
        for(int i=0;i<size;i++) {
            Pair<String, String> pair = keys.get(i);
            if (TextUtils.isEmpty(pair.second)) {
                continue;
            }
            sb.append(pair.first);
            sb.append("=");
            sb.append(pair.second);
            sb.append("&");
        }
        // Removes the trailing "&". With no non-empty pair the builder would be empty and this
        // would throw; the added sign_type entry prevents that whenever isPayParam is false and
        // signType is "SHA256".
        sb.deleteCharAt(sb.length()-1);
        return sb.toString();
    }
}
