package com.zenbevio.secure.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.layout.SignCardLayout;

/**
 * Phone-change page of a bound card: 009 SignCardLayout showing only the card section (bank name,
 * card number), the phone and SMS code rows and the confirm button. The merchant and holder
 * sections, CVV2, validity and the agreement line are hidden.
 */
public class BindCardLayout extends SignCardLayout {

    public BindCardLayout(Context context) {
        super(context);
        LinearLayout scrollChild = (LinearLayout) ((ScrollView) getChildAt(1)).getChildAt(0);
        // merchant line, holder section header, holder name, ID type and ID number
        int firstKept = scrollChild.indexOfChild(rowOf(scrollChild, R.id.ll_identity_code)) + 1;
        for (int i = 0; i < firstKept; i++) {
            scrollChild.getChildAt(i).setVisibility(View.GONE);
        }
        findViewById(R.id.ll_layout_credit_cvv2).setVisibility(View.GONE);
        findViewById(R.id.ll_layout_credit_validtime).setVisibility(View.GONE);
        rowOf(scrollChild, R.id.ll_agreement).setVisibility(View.GONE);
    }

    /**
     * The child of scrollChild that holds the view with the given id.
     */
    private View rowOf(LinearLayout scrollChild, int id) {
        View view = findViewById(id);
        while (view.getParent() != scrollChild) {
            view = (View) view.getParent();
        }
        return view;
    }
}
