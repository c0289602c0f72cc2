package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.SignQuickLayout;
import com.zenbevio.secure.layout.ViewReplacer;
import com.zenbevio.secure.widget.HelpTextView;
import com.zenbevio.secure.widget.ValidTimeTextView;

/**
 * 软键盘监听: the card sign page with a typed card (009 SignQuickLayout) as its own root (id
 * KEYBOARD_LAYOUT), telling a listener when the soft keyboard opens or closes. The validity text
 * and the help link are the page's widget classes.
 */
public class KeyboardAwareLayout extends SignQuickLayout {

    public static final int KEYBOARD_STATE_INIT = 1;
    public static final int KEYBOARD_STATE_SHOW = 2;
    public static final int KEYBOARD_STATE_HIDE = 3;

    /**
     * state is KEYBOARD_STATE_INIT on the first layout, then KEYBOARD_STATE_SHOW when the view
     * gets shorter (keyboard opened) and KEYBOARD_STATE_HIDE when it gets taller again.
     */
    public interface OnKeyboardStateListener {
        void onStateChanged(int state);
    }

    private OnKeyboardStateListener listener;

    public KeyboardAwareLayout(Context context) {
        super(context);
        setId(ResourceIds.IdRes.KEYBOARD_LAYOUT);
        ViewReplacer.replace(this, ResourceIds.IdRes.VALID_TIME_TEXT, new ValidTimeTextView(context));
        ViewReplacer.replace(this, ResourceIds.IdRes.HELP_TEXT, new HelpTextView(context));
    }

    public void setOnkbdStateListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int state = stateOf(h, oldh);
        if (listener != null && state != 0) {
            listener.onStateChanged(state);
        }
    }

    /** The keyboard state a change of height from oldh to h tells, or 0 when it tells none. */
    public static int stateOf(int h, int oldh) {
        return oldh == 0 ? KEYBOARD_STATE_INIT : h < oldh ? KEYBOARD_STATE_SHOW : h > oldh ? KEYBOARD_STATE_HIDE : 0;
    }
}
