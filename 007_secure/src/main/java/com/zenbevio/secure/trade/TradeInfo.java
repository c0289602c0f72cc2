package com.zenbevio.secure.trade;

import com.zenbevio.secure.e.RequestParams;
import com.zenbevio.secure.task.HttpTransConf;

/** 007's name for a transaction (code and path): 005 e.RequestParams (009 task.HttpTransConf). */
public class TradeInfo extends RequestParams {
    public TradeInfo(HttpTransConf conf) {
        super(conf);
    }
}
