/*
 * Picks a bank handler from an eight-digit code, compared ignoring case. It returns null for
 * unknown codes or for a handler whose canHandle is false.
 */
package com.zenbevio.secure.service;

import android.content.Context;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.service.bankpay.AbcPayService;
import com.zenbevio.secure.service.bankpay.CcbPayService;
import com.zenbevio.secure.service.bankpay.CmbPayService;
import com.zenbevio.secure.service.bankpay.IcbcPayService;

public class PayHandlerFactory {
	/**
	 * 1020000	中国工商银行
	 * 1030000	中国农业银行
	 * 1050000	中国建设银行
	 * 3080000	招商银行
	 */

	public static PayHandler create(Context context, String oidPartner) {
		BasePayHandler handler = null;

		if (oidPartner.equalsIgnoreCase("01050000")) { // 建设
			handler = new CcbPayService(context, oidPartner);
		} else if (oidPartner.equalsIgnoreCase("01030000")) { // 农业
			handler =  new AbcPayService(context, oidPartner);
		} else if (oidPartner.equalsIgnoreCase("01020000")) { // 工行
			handler = new IcbcPayService(context, oidPartner);
		} else if (oidPartner.equalsIgnoreCase("03080000")) {// 招行
			handler = new CmbPayService(context, oidPartner);
		}

		if(handler != null && handler.canHandle()){
			// The Context must be a BaseActivity holding the current PayRequest. Its return_url
			// becomes the handler's returnUrl so that handleUrl can detect the end of the bank
			// page.
			PayRequest req = ((BaseActivity)context).getPayRequest2();
			if (handler != null){
                handler.returnUrl = req.return_url;
			}
            return handler;
		}
		return null;
	}
}
