package com.zenbevio.secure.layout;

import android.content.Context;
import android.view.View;

/**
 * Body of the SMS confirm dialog in sign mode: PaySmsView without the goods info line, since a
 * card sign has no amount.
 */
public class SignSmsView extends PaySmsView {

    public SignSmsView(Context context) {
        super(context);
        findViewById(ResourceIds.IdRes.priceInfo).setVisibility(View.GONE);
    }
}
