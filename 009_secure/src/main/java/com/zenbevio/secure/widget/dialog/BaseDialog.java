/*
 * Provides a dialog frame with a head for a title and optional icons, a body area, and a foot row
 * of buttons. All of these views are built in the constructor, so the chained setters can run
 * before show(). Callers add content with view() or message(), queue buttons with button(), and
 * then call buildButtons() to place the buttons in the foot. onCreate attaches the prebuilt root
 * at full width and content height.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.layout.BaseDialogLayout;
import com.zenbevio.secure.layout.BaseDialogMSGLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.support.FuncUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends Dialog {
    private final Context mContext;
    private View mRoot;
    private View mHead;
    private TextView mTextView;
    private FrameLayout mBody;
    private LinearLayout mFoot;
    /**
     * Holds the buttons queued by button(). They appear on screen only when buildButtons() adds
     * them to the foot.
     */
    private final List<Button> mButtons = new ArrayList<Button>();

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        
        FuncUtils.setSDKDialogTheme(this);
        
        mContext = context;
        // The views are created here rather than in onCreate, so title(), view() and the other
        // setters work on a dialog that is not yet shown.
        initView();
    }

    private void initView() {
        mRoot = new BaseDialogLayout(mContext);
        mHead = mRoot.findViewById(R.id.ll_dialog_head);
        mTextView = (TextView) mRoot.findViewById(R.id.ll_dialog_title_text);
        mFoot = (LinearLayout) mRoot.findViewById(R.id.ll_dialog_foot);
        mBody = (FrameLayout) mRoot.findViewById(R.id.ll_dialog_body);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public BaseDialog title(int title) {
        // A zero resource id hides the whole head. Any other id shows the head again, even if an
        // earlier call hid it.
        if (title != 0) {
            mTextView.setText(title);
            mHead.setVisibility(View.VISIBLE);
        } else {
            mHead.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseDialog title(String title) {
        // Any string that FuncUtils.isNull accepts hides the head, the same way a zero id does in
        // the overload above.
        if (!FuncUtils.isNull(title)) {
            mTextView.setText(title);
            mHead.setVisibility(View.VISIBLE);
        } else {
            mHead.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 图标.
     * 
     * @param left
     */
    public BaseDialog titleIcon(int left) {
        // Zero removes the icon. Any other id is loaded from the context's resources and placed to
        // the left of the title at its intrinsic size.
        if (left == 0) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return this;
        }

        Drawable leftD = mContext.getResources().getDrawable(left);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(leftD, null, null, null);
        return this;
    }

    /**
     * 图标.
     * 
     * @param left
     */
    public BaseDialog titleIcon(Drawable left) {
        // A null drawable clears the title icon, mirroring the id-based overload.
        if (left == null) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return this;
        }

        mTextView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        return this;
    }

    /**
     * 标题栏右边图标.
     * 
     * @param right
     */
    public BaseDialog titleRightIcon(int right, View.OnClickListener onclick) {
        // The right icon stays hidden unless one of these calls finds it. Once shown, nothing in
        // this class hides it again.
        ImageView icon = (ImageView) mRoot.findViewById(R.id.ll_dialog_title_right);
        if (icon != null) {
            icon.setImageResource(right);
            icon.setOnClickListener(onclick);
            icon.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 标题栏右边图标.
     * 
     * @param right
     */
    public BaseDialog titleRightIcon(Drawable right, View.OnClickListener onclick) {
        ImageView icon = (ImageView) mRoot.findViewById(R.id.ll_dialog_title_right);
        if (icon != null) {
            icon.setImageDrawable(right);
            icon.setOnClickListener(onclick);
            icon.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 标题栏左边图标.
     * 
     * @param left
     */
    public BaseDialog titleLeftIcon(Drawable left, View.OnClickListener onclick) {
        ImageView icon = (ImageView) mRoot.findViewById(R.id.ll_dialog_title_left);
        if (icon != null) {
            icon.setImageDrawable(left);
            icon.setOnClickListener(onclick);
            icon.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public Button button(View.OnClickListener cl, String text, View layout) {
        // The given view must be a Button or the cast fails. A null text keeps the button's
        // current label, and each call appends to the queue.
        Button button = (Button) layout;
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(cl);
        mButtons.add(button);

        return button;
    }

    public BaseDialog buildButtons() {
        // Example: three queued buttons give the foot five children: button, divider, button,
        // divider, button. With no buttons queued, the foot's visibility is left unchanged.
        if (mButtons != null && mButtons.size() > 0) {
            mFoot.setVisibility(View.VISIBLE);

            Button button = null;
            for (int i = 0; i < mButtons.size(); i++) {
                button = mButtons.get(i);
                addButton(mFoot, button);
                if (i < mButtons.size() - 1) {
                    addBlankView(mFoot);
                }

            }
        }

        return this;
    }

    private void addButton(LinearLayout parent, Button button) {

        // A button without layout params gets width 0 and weight 1, so all such buttons share the
        // foot width equally. A button that already has params keeps them.
        if (button.getLayoutParams() == null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
            lp.weight = 1;
            parent.addView(button, lp);
        } else {
            parent.addView(button);
        }
    }

    // 按钮之间的分隔线
    private void addBlankView(LinearLayout parent) {
        // The divider is 1 pixel wide with zero weight, so it takes no share of the weighted width
        // given to the buttons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.FILL_PARENT);
        lp.weight = 0;
        View v = new View(mContext);
        v.setBackgroundColor(0xffd7d7d7);
        parent.addView(v, lp);
    }

    public void message(CharSequence htmlMessage, Drawable top) {
        // Each call creates a new message layout and adds it to the body FrameLayout, so repeated
        // calls stack on top of one another.
        View layout = new BaseDialogMSGLayout(mContext);

        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText(htmlMessage);
        if(top != null){
            // When given, the top drawable is placed above the message text.
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            text.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);        	
        }

        mBody.addView(layout);
    }

    public void view(View view) {
        // Adds the view to the body without removing earlier content. BankSelectDialog uses this
        // to supply its whole list layout.
        mBody.addView(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key event unchanged to Dialog's default handling.
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyDownImp() {
        return false;
    }
}
