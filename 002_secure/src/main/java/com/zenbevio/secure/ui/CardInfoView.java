package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.FormView;

/**
 * The more-card-details dialog body under part 002's name: 001 layout.FormView (009 CompletePayInfoLayout).
 */
public class CardInfoView extends FormView {
    public CardInfoView(Context context) {
        super(context);
    }
}
