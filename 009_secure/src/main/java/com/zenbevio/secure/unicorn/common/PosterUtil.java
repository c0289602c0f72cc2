package com.zenbevio.secure.unicorn.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装上报的数据.
 */
public class PosterUtil {

    /** 一次标签上报: 应用包名与标签. */
    public static class TagObj {
        public String appkey;
        public String tags;
        public long time;
    }

    public static TagObj GenerateTagObj(Context context, String tags) {
        TagObj obj = new TagObj();
        obj.appkey = context.getPackageName();
        obj.tags = tags;
        obj.time = System.currentTimeMillis();
        return obj;
    }

    public static JSONObject getPostTagsJSONObj(TagObj obj) {
        JSONObject json = new JSONObject();
        try {
            json.put("appkey", obj.appkey);
            json.put("tags", obj.tags);
            json.put("time", obj.time);
        } catch (JSONException e) {
            CommonUtil.printLog("UmsAgent", "tags", e);
        }
        return json;
    }
}
