package com.zenbevio.secure.unicorn;

import android.content.Context;
import android.os.Build;

import com.zenbevio.secure.unicorn.common.CommonUtil;
import com.zenbevio.secure.unicorn.common.NetworkUitlity;
import com.zenbevio.secure.unicorn.common.UmsConstants;
import com.zenbevio.secure.unicorn.objects.RetMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计入口: 绑定合作方用户标识, 上报环境信息 (发送策略同 TagController: 发不成功或不发就存本地).
 */
public class UmsAgent {

    private static String userIdentifier = "";

    public static void onBindUserIdentifier(Context context, String identifier) {
        userIdentifier = identifier == null ? "" : identifier;
    }

    public static void postClientData(Context context) {
        JSONObject clientData = new JSONObject();
        try {
            clientData.put("appkey", context.getPackageName());
            clientData.put("identifier", userIdentifier);
            clientData.put("platform", "android");
            clientData.put("os_version", Build.VERSION.RELEASE);
            clientData.put("devicename", Build.MANUFACTURER + " " + Build.MODEL);
            clientData.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            CommonUtil.printLog("UmsAgent", "clientData", e);
        }
        if (1 == CommonUtil.getReportPolicyMode(context) && CommonUtil.isNetworkAvailable(context)) {
            RetMessage retMsg = NetworkUitlity.Post(UmsConstants.preUrl + "/ums/postClientData", clientData.toString());
            if (!retMsg.isFlag()) {
                CommonUtil.saveInfoToFile(null, "clientData", clientData, context);
            }
        } else {
            CommonUtil.saveInfoToFile(null, "clientData", clientData, context);
        }
    }
}
