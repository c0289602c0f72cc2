package com.zenbevio.secure.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.zenbevio.secure.widget.dialog.BaseDialog;

/**
 * The dialog frame part 002's dialogs build on: 001 BaseDialog, each member under the names they
 * call mapped in a short method (two sets of names: setBody/setupHeader/... and setContentLayout/
 * initLayout/...; the logo is the title icon, the header button the title's right icon).
 */
public class PayDialog extends BaseDialog {
    public PayDialog(Context context) {
        super(context);
    }

    public Button addButton(View.OnClickListener l, String title, View v) {
        return button(l, title, v);
    }

    public Button setConfirm(View.OnClickListener l, String title, View v) {
        return button(l, title, v);
    }

    public void setupHeader() {
        buildButtons();
    }

    public void initLayout() {
        buildButtons();
    }

    public void setHeaderTitle(String text) {
        title(text);
    }

    public void setDialogTitle(String text) {
        title(text);
    }

    public void setLogo(int idRes) {
        titleIcon(idRes);
    }

    public void setLogo(Drawable icon) {
        titleIcon(icon);
    }

    public void setLogoVisibility(int idRes) {
        titleIcon(idRes);
    }

    public void setHeaderButton(int idRes, View.OnClickListener l) {
        titleRightIcon(idRes, l);
    }

    public void setHeaderButton(Drawable icon, View.OnClickListener l) {
        titleRightIcon(icon, l);
    }

    public void setTopButton(Drawable icon, View.OnClickListener l) {
        titleRightIcon(icon, l);
    }

    public void setBody(View view) {
        view(view);
    }

    public void setContentLayout(View view) {
        view(view);
    }
}
