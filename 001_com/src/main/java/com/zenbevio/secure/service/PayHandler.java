/*
 * Contract for bank handlers: start payment, report result, accept listener, release resources.
 */
package com.zenbevio.secure.service;

import com.zenbevio.secure.model.PayResult;

public interface PayHandler {
	public void startPay();
	public PayResult getPayResult();
	public void setResultListener(ResultListener resultListener);
	public void release();
}
