/*
 * Builds a dialog from a RootLayoutView that holds a title head, a body and a button foot, and
 * exposes setters that fill those parts. The constructor creates the root and looks up its parts
 * at once, so setters may be called before show(). onCreate only attaches the root as the content
 * view. Title setters return the dialog for chaining. button() only records a Button, and
 * buildButtons() places all recorded buttons into the foot with dividers between them, so it must
 * run after the last button() call.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.layout.MessageView;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.layout.RootLayoutView;
import com.zenbevio.secure.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框容器
 */
public class BaseDialog extends Dialog {
    /**
     * Raw list of the Buttons passed to button(), kept in call order. buildButtons() lays them out
     * left to right in that same order.
     */
    private final List mButtons = new ArrayList();

    /**
     * 上下文
     */
    private final Context mContext;

    /**
     * 根布局
     */
    private View mRoot;

    /**
     * 标题栏
     */
    private TextView mTextView;
    private View mHead;

    /**
     * 内容区与按钮栏
     */
    private FrameLayout mBody;
    private LinearLayout mFoot;

    public BaseDialog(Context context) {
        // The numeric theme id goes to the Dialog superclass as is. UiHelper.styleDialog is then
        // applied to the new dialog before any views are built.
        super(context, 16973835);
        UiHelper.styleDialog(this);
        mContext = context;

        // Runs in the constructor rather than onCreate, so title(), view() and button() can fill
        // the views before the dialog is first shown.
        initView();
    }

    private void initView() {
        mRoot = new RootLayoutView(mContext);
        // The root layout must contain all four ids. The casts below assume a TextView title, a
        // LinearLayout foot and a FrameLayout body.
        mHead = mRoot.findViewById(ResourceIds.IdRes.dialog_head);
        mTextView = (TextView) mRoot.findViewById(ResourceIds.IdRes.dialog_title);
        mFoot = (LinearLayout) mRoot.findViewById(ResourceIds.IdRes.dialog_foot);
        mBody = (FrameLayout) mRoot.findViewById(ResourceIds.IdRes.dialog_body);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width, height wrapped to content.
        setContentView(mRoot, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public BaseDialog title(int textRes) {
        // A resource id of 0 means no title, and the whole head is hidden; title(0) gives a
        // headless dialog.
        if (textRes != 0) {
            mTextView.setText(textRes);
            mHead.setVisibility(View.VISIBLE);
        } else {
            mHead.setVisibility(View.GONE);
        }
        return BaseDialog.this;
    }

    public BaseDialog title(String text) {
        // Any text that UiHelper.isEmpty rejects hides the head, the same as title(0).
        if (!UiHelper.isEmpty(text)) {
            mTextView.setText(text);
            mHead.setVisibility(View.VISIBLE);
        } else {
            mHead.setVisibility(View.GONE);
        }
        return BaseDialog.this;
    }

    /**
     * 设置标题图标(空为清除)
     */
    public BaseDialog titleIcon(int idRes) {
        // The icon sits left of the title text. Clearing passes null for all four sides, so any
        // other compound drawable on the title is removed too.
        if (idRes == 0) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(idRes);
            mTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        return BaseDialog.this;
    }

    public BaseDialog titleIcon(Drawable icon) {
        if (icon == null) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        return BaseDialog.this;
    }

    public BaseDialog titleRightIcon(int idRes, View.OnClickListener l) {
        // The right icon is looked up on every call, and a layout without it leaves the dialog
        // unchanged. Once made visible, no shown method hides it again.
        ImageView iv = (ImageView) mRoot.findViewById(ResourceIds.IdRes.dialog_right_icon);
        if (iv != null) {
            iv.setImageResource(idRes);
            iv.setOnClickListener(l);
            iv.setVisibility(View.VISIBLE);
        }
        return BaseDialog.this;
    }

    public BaseDialog titleRightIcon(Drawable icon, View.OnClickListener l) {
        ImageView iv = (ImageView) mRoot.findViewById(ResourceIds.IdRes.dialog_right_icon);
        if (iv != null) {
            iv.setImageDrawable(icon);
            iv.setOnClickListener(l);
            iv.setVisibility(View.VISIBLE);
        }
        return BaseDialog.this;
    }

    public BaseDialog titleLeftIcon(Drawable icon, View.OnClickListener l) {
        ImageView iv_left = (ImageView) mRoot.findViewById(ResourceIds.IdRes.dialog_left_icon);
        if (iv_left != null) {
            iv_left.setImageDrawable(icon);
            iv_left.setOnClickListener(l);
            iv_left.setVisibility(View.VISIBLE);
        }
        return BaseDialog.this;
    }

    /**
     * 设置按钮
     */
    public Button button(View.OnClickListener l, final String title, final View v) {
        // v must be a Button, or the cast throws. A null title keeps the button's own text. The
        // button is only recorded here; it appears after buildButtons().
        Button b = (Button) v;

        if (title != null) {
            b.setText(title);
        }

        b.setOnClickListener(l);
        mButtons.add(b);

        return b;
    }

    /**
     * 构造按钮
     */
    public BaseDialog buildButtons() {
        // With no recorded buttons, the foot keeps the visibility it had in the layout. With two
        // buttons, the foot gets button, divider, button.
        if (mButtons != null && mButtons.size() > 0) {
            mFoot.setVisibility(View.VISIBLE);
            View v;
            for (int i = 0; i < mButtons.size(); i++) {
                v = (View) mButtons.get(i);
                addButton(mFoot, (Button) v);
                // Dividers go only between buttons: with three buttons, after indexes 0 and 1.
                if (i < mButtons.size() - 1) {
                    addBlankView(mFoot);
                }
            }
        }

        return BaseDialog.this;
    }

    /**
     * 添加按钮
     */
    @SuppressWarnings("deprecation")
    private void addButton(LinearLayout linearLayout, Button button) {
        // A button without layout params gets width 0 and weight 1, so all such buttons share the
        // foot's width equally. One with its own params keeps them.
        if (button.getLayoutParams() == null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.FILL_PARENT);
            lp.weight = 1;
            linearLayout.addView(button, lp);
        } else {
            linearLayout.addView(button);
        }
    }

    // 按钮之间的分隔线
    private void addBlankView(LinearLayout linearLayout) {
        // The divider is 1 px wide, full height, with weight 0, so it takes no share of the spare
        // width.
        LinearLayout.LayoutParams viewLP = new LinearLayout.LayoutParams(1,
                ViewGroup.LayoutParams.FILL_PARENT);
        viewLP.weight = 0;
        View view = new View(mContext);
        view.setBackgroundColor(0xffd7d7d7);
        linearLayout.addView(view, viewLP);
    }

    /**
     * 设置消息
     */
    public void message(CharSequence text, Drawable icon) {
        // Each call inflates a new MessageView and adds it to the body, so repeated calls stack
        // messages rather than replace them.
        View messageView = new MessageView(mContext);
        TextView textView = (TextView) messageView.findViewById(ResourceIds.IdRes.dialog_message);
        textView.setText(text);
        // text must be non-null. Only text with a line break is switched to left gravity;
        // single-line text keeps the layout's gravity.
        if (text.toString().contains("\n")) {
            // 判断是否多行，若多行左对齐
            textView.setGravity(Gravity.LEFT);
        }
        if (icon != null) {
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            textView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        mBody.addView(messageView);
    }

    /**
     * 设置内容view
     */
    public void view(View view) {
        // The body is a FrameLayout, so views from several view() or message() calls overlap in
        // it.
        mBody.addView(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyDownImp() {
        return false;
    }
}
