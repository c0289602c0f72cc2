package com.zenbevio.secure.unicorn.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 统计的公共方法: 日志, 发送策略, 网络状态, 未发出的数据存本地.
 */
public class CommonUtil {

    public static void printLog(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static int getReportPolicyMode(Context context) {
        return UmsConstants.reportPolicy;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adds the object to the array under the type in the cache file that UploadInfoFromFile
     * uploads later; on the handler's thread when a handler is given.
     */
    public static void saveInfoToFile(Handler handler, final String type, final JSONObject info, final Context context) {
        Runnable save = new Runnable() {
            @Override
            public void run() {
                cacheInfo(context, type, info);
            }
        };
        if (handler != null) {
            handler.post(save);
        } else {
            save.run();
        }
    }

    private static synchronized void cacheInfo(Context context, String type, JSONObject info) {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/mobclick_agent_cached_" + context.getPackageName());
        try {
            JSONObject cache = new JSONObject();
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    StringBuilder sb = new StringBuilder();
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) != -1) {
                        sb.append(new String(b, 0, n, "UTF-8"));
                    }
                    if (sb.length() > 0) {
                        cache = new JSONObject(sb.toString());
                    }
                } finally {
                    in.close();
                }
            }
            JSONArray list = cache.optJSONArray(type);
            if (list == null) {
                list = new JSONArray();
                cache.put(type, list);
            }
            list.put(info);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(cache.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            printLog("UmsAgent", "save " + type + " failed", e);
        }
    }
}
