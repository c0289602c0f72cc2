package com.zenbevio.secure.util;

import com.zenbevio.secure.support.FormatUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class BankNoParser {

    /** Midnight at the start of the given day. */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date plusDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Text of an input field and its cursor index. The format methods rewrite both.
     */
    public static class FormattedText {

        public String text;
        public int selection;

        public FormattedText(String text, int selection) {
            this.text = text;
            this.selection = selection;
        }
    }

    /** Bank card number in groups of four: "6222 0212 3456 7890 123". */
    public static void format(FormattedText formattedText) {
        FormatUtil.FormatData data = new FormatUtil.FormatData(formattedText.text, formattedText.selection);
        FormatUtil.formatBankCard(data);
        formattedText.text = data.source;
        formattedText.selection = data.selection;
    }

    /** Mobile number as 3-4-4: "138 1234 5678". */
    public static void formatPhone(FormattedText formattedText) {
        FormatUtil.FormatData data = new FormatUtil.FormatData(formattedText.text, formattedText.selection);
        FormatUtil.formatPhoneNumber(data);
        formattedText.text = data.source;
        formattedText.selection = data.selection;
    }

    /**
     * Appends every field of params as key=value joined by '&' to baseUrl ('?' before the first
     * one, or '&' if baseUrl already has a query). An empty baseUrl gives the parameter string
     * alone. Values are URL-encoded in charset when it is not null.
     */
    public static String buildUrl(String baseUrl, JSONObject params, String charset) {
        StringBuilder query = new StringBuilder();
        if (null != params) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = params.optString(key, "");
                if (null != charset) {
                    try {
                        value = URLEncoder.encode(value, charset);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(key).append('=').append(value);
            }
        }
        if (UiHelper.isEmpty(baseUrl)) {
            return query.toString();
        }
        if (query.length() == 0) {
            return baseUrl;
        }
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + query;
    }

    /**
     * Reads the parameters a bank app returns: a JSON object, or key=value pairs joined by '&'
     * (a value keeps any further '='). Never returns null; text that fits neither gives an empty
     * object.
     */
    public static JSONObject parseJson(String params) {
        JSONObject json = new JSONObject();
        if (UiHelper.isEmpty(params)) {
            return json;
        }
        String text = params.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text);
            }
            for (String pair : text.split("&")) {
                int index = pair.indexOf('=');
                if (index > 0) {
                    json.put(pair.substring(0, index), pair.substring(index + 1));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
