/*
 * Completes PluginActivityProxy's quick-pay query: the result is stored on the PayContext, and a
 * new PayConfig holding only the result's token becomes both the proxy's cardInfo and the
 * context's config. startSignActivity then replaces the screen. An error passes the server
 * response to the PayContext unchanged.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;

import com.zenbevio.secure.model.OrderInfo;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SignCardMode;
import com.zenbevio.secure.task.QueryCallbackBase;

import org.json.JSONObject;

class PluginQueryCallback extends QueryCallbackBase {

    final PluginActivityProxy host;

    PluginQueryCallback(PluginActivityProxy host,
                        Context context, OrderInfo orderInfo, String message) {
        super(context, orderInfo, message);
        this.host = host;
    }

    @Override
    public void onPayError(JSONObject response, String retCode,
                           String retMsg) {
        this.host.order.handleResult(new PayResult(response
                .toString()));
    }

    @Override
    public void onQueryResult(SignCardMode queryResult) {
        super.onQueryResult(queryResult);
        this.host.order.setQueryResult(queryResult);
        this.host.cardInfo = new PayConfig();
        this.host.cardInfo.token = queryResult.token;
        this.host.order.setConfig(this.host.cardInfo);
        this.host.startSignActivity();
    }
}
