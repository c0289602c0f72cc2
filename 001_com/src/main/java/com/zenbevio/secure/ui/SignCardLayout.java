package com.zenbevio.secure.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenbevio.secure.layout.ViewReplacer;
import com.zenbevio.secure.widget.CAPTCHAEdit;
import com.zenbevio.secure.widget.CVVEdit;
import com.zenbevio.secure.widget.HelpTextView;
import com.zenbevio.secure.widget.PhoneNumberEdit;
import com.zenbevio.secure.widget.PhoneStateImageView;
import com.zenbevio.secure.widget.ValidTimeTextView;

/**
 * Card sign page for a given card: 009 SignCardLayout (merchant, holder, ID, card, CVV2,
 * validity, phone, SMS code, agreement), with the inputs and icons the page casts replaced by its
 * widget classes, and an empty repayment block (ResourceIds.ID.REPAYMENT_LAYOUT, hidden) under the
 * merchant line.
 */
public class SignCardLayout extends com.zenbevio.secure.layout.SignCardLayout {

    public SignCardLayout(Context context) {
        super(context);
        ViewReplacer.replace(this, ResourceIds.ID.PHONE_EDIT, new PhoneNumberEdit(context));
        ViewReplacer.replace(this, ResourceIds.ID.PHONE_STATE_IMAGE, new PhoneStateImageView(context));
        ViewReplacer.replace(this, ResourceIds.ID.CAPTCHA_EDIT, new CAPTCHAEdit(context));
        ViewReplacer.replace(this, ResourceIds.ID.CVV_EDIT, new CVVEdit(context));
        ViewReplacer.replace(this, ResourceIds.ID.VALID_TIME, new ValidTimeTextView(context));
        ViewReplacer.replace(this, ResourceIds.ID.HELP_TEXT, new HelpTextView(context));

        LinearLayout repayment = new LinearLayout(context);
        repayment.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        repayment.setOrientation(LinearLayout.VERTICAL);
        repayment.setVisibility(View.GONE);
        repayment.setId(ResourceIds.ID.REPAYMENT_LAYOUT);
        LinearLayout scrollChild = (LinearLayout) ((ScrollView) getChildAt(1)).getChildAt(0);
        scrollChild.addView(repayment, 1);
    }
}
