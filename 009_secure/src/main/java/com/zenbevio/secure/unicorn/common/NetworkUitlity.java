/*
 * Post logs the target address and sends nothing, returning a RetMessage whose flag is false and
 * whose message is a single space, so every caller takes its failure path.
 */
package com.zenbevio.secure.unicorn.common;

import com.zenbevio.secure.unicorn.objects.RetMessage;

public class NetworkUitlity {

    public static long paramleng = 256; // 请求参数长度

    public static String DEFAULT_CHARSET = " HTTP.UTF_8";

    // 不发送请求，始终返回失败结果
    public static RetMessage Post(String url, String postContent) {
        CommonUtil.printLog("com.llpay.ums", "提交日志请求地址:" + url, null);
        String returnContent = "";
        RetMessage reMessage = new RetMessage();
        reMessage.setFlag(false);
        reMessage.setMsg(" ");
        return reMessage;
    }

}
