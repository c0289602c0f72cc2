/* Stand-in for the ICBC pay SDK (not available here): no ICBC app is installed on this machine. */
package com.icbc.paysdk.services;

import android.content.Context;

public class ICBCLaunchAppServices {

    public String getPayPackageName(Context context) {
        return null;
    }
}
