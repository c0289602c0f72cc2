/*
 * Receives a handler's final payment result, declared non-null.
 */
package com.zenbevio.secure.service;

import android.support.annotation.NonNull;

import com.zenbevio.secure.model.PayResult;

public interface ResultListener {

	public void onResult(@NonNull PayResult payResult);

}
