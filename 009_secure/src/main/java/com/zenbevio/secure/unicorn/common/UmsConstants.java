package com.zenbevio.secure.unicorn.common;

import com.zenbevio.secure.util.ServerSetting;

/**
 * 统计设置. The analytics address (a fixed host in the host activity's code) is read through the
 * one server setting, with the path of that address.
 */
public class UmsConstants {

    public static String preUrl = ServerSetting.url("index.php");

    /** 发送策略: 1 = 实时发送, 其它 = 存本地. The host activity sets 1. */
    public static int reportPolicy = 1;
}
