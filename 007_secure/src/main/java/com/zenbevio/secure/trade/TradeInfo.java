package com.zenbevio.secure.trade;

import com.zenbevio.secure.task.HttpTransConf;

/** 007's name for a transaction (code and path): 009 task.HttpTransConf, under 007's field names. */
public class TradeInfo {
    public final String transcode;
    public final String apiPath;

    public TradeInfo(HttpTransConf conf) {
        transcode = conf.transCode;
        apiPath = conf.path;
    }
}
