/*
 * Builds and shows a message dialog with up to two buttons through a chain of show overloads, each
 * passing its arguments to the next. The shorter overloads supply the gray and bright button texts
 * from the resource ids and a null message drawable where none is given. The last overload creates
 * the BaseDialog, adds the buttons, sets the message and the title, shows the dialog and returns
 * it so the caller can close it later.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.widget.ButtonBright;
import com.zenbevio.secure.widget.ButtonGray;

public class MessageDialog {
	public static BaseDialog show(Context ctx, String msg, View.OnClickListener closeListener, View.OnClickListener cancelListener) {
		return show(ctx, msg, closeListener, ResourceIds.StringRes.GRAY_BUTTON_TEXT, cancelListener, ResourceIds.StringRes.BRIGHT_BUTTON_TEXT);
	}
	
	public static BaseDialog show(Context ctx,String msg,View.OnClickListener closeListener,View.OnClickListener cancelListener,Drawable dd){
		return show(ctx, msg, closeListener, ResourceIds.StringRes.GRAY_BUTTON_TEXT, cancelListener, ResourceIds.StringRes.BRIGHT_BUTTON_TEXT,dd);
	}

	public static BaseDialog show(Context ctx, String msg, final View.OnClickListener closeListener, String closeButtonText,
								  final View.OnClickListener cancelListener, String cancelButtonText) {
		return show(ctx,msg,closeListener,closeButtonText,cancelListener,cancelButtonText,null);
	}

    /**
     * A button is added only for each non-null listener, the gray close button first and then the
     * bright cancel button. buildButtons runs only if at least one button was added, so passing
     * two null listeners gives a dialog with a message and title but no buttons.
     */
    public static BaseDialog show(Context ctx, String msg, final View.OnClickListener closeListener, String closeButtonText,
                                  final View.OnClickListener cancelListener, String cancelButtonText,Drawable msgdrawble) {
        BaseDialog dialog = new BaseDialog(ctx);
        if(null != closeListener)
            dialog.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeListener.onClick(v);
                }
            }, closeButtonText, new ButtonGray(ctx));

        if(null != cancelListener)
            dialog.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelListener.onClick(v);
                }
            }, cancelButtonText, new ButtonBright(ctx));

        if(null != cancelListener || null != closeListener)
            dialog.buildButtons();

        dialog.message(msg,msgdrawble);

        dialog.title(ResourceIds.StringRes.MESSAGE_TITLE);

        dialog.show();

        return dialog;
    }
}
