/*
 * Stand-in for the ICBC pay SDK (not available here): only the members the SDK's ICBC handler calls.
 * There is no bank app or bank page on this machine, so no payment is ever made through it.
 */
package com.icbc.icbcfactory;

import android.content.Context;

import com.icbc.paysdk.ICBCAPI;

public class ICBCPAPIFactory {

    public ICBCAPI createICBCAPI(Context context) {
        return new ICBCAPI();
    }

    public void releaseICBCAPI(Context context) {
    }
}
