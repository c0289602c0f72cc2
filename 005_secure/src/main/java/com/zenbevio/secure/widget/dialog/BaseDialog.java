/*
 * Builds a dialog from a RootLayout that has a header (title text and optional icons), a body
 * frame and a footer bar for buttons, and sets it up through chainable setters. The views are
 * created in the constructor, so the title, icon, message and body calls can run before show.
 * onCreate only attaches the root as the content view, at full width and wrapped height. The
 * button overloads only queue buttons. buildButtons places them in the footer, makes the footer
 * visible and puts a thin divider between neighbours.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.layout.RootLayout;
import com.zenbevio.secure.layout.MessageLayout;
import com.zenbevio.secure.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends Dialog {
    private final Context mContext;

    private View mRoot;

    private View mHead;

    private TextView mTextView;

    private LinearLayout mFoot;

    private FrameLayout mBody;

    /**
     * Buttons queued by the button overloads, in call order; buildButtons reads them back in this
     * order when filling the footer.
     */
    private final List mButtons = new ArrayList();

    /**
     * Uses a fixed theme id and calls CommonUtils.prepareDialog before building the views; the
     * constructor that takes a theme skips prepareDialog.
     */
    public BaseDialog(Context context) {
        super(context, 16973835);
        CommonUtils.prepareDialog(this);
        mContext = context;
        initView();
    }

    /**
     * Looks up the header, title, footer and body by id inside the RootLayout. Every setter below
     * uses these fields, so each constructor must call this before any setter runs.
     */
    private void initView() {
        mRoot = new RootLayout(mContext);

        mHead = mRoot.findViewById(ResourceIds.ResId.dialog_head);
        mTextView = (TextView) mRoot.findViewById(ResourceIds.ResId.dialog_title);

        mFoot = (LinearLayout) mRoot.findViewById(ResourceIds.ResId.dialog_foot);
        mBody = (FrameLayout) mRoot.findViewById(ResourceIds.ResId.dialog_body);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching here rather than in the constructor means the views configured earlier are
        // shown as they are when the dialog is first created.
        setContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * A resid of 0 hides the whole header instead of setting text, so passing 0 removes the title
     * row.
     */
    public BaseDialog title(int resid) {
        if (resid != 0) {
            mTextView.setText(resid);
            mHead.setVisibility(View.VISIBLE);
        } else {
            mHead.setVisibility(View.GONE);
        }

        return this;
    }

    public BaseDialog title(String title) {
        // An empty title, as CommonUtils.isEmpty judges it, hides the header the same way a resid
        // of 0 does.
        if (!CommonUtils.isEmpty(title)) {
            mTextView.setText(title);
            mHead.setVisibility(View.VISIBLE);
        } else {
            mHead.setVisibility(View.GONE);
        }

        return this;
    }

    public BaseDialog titleIcon(int id) {
        // Id 0 clears the compound drawables on all four sides, not only the left one.
        if (id == 0) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return this;
        }

        Drawable left = mContext.getResources().getDrawable(id);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);

        return this;
    }

    public BaseDialog titleIcon(Drawable left) {
        if (left == null) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return this;
        }

        mTextView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);

        return this;
    }

    public BaseDialog titleRightIcon(int res, View.OnClickListener onClickListener) {
        ImageView iconImage = (ImageView) mRoot.findViewById(ResourceIds.ResId.dialog_title_right_icon);
        // Acts only when the RootLayout contains the right-icon view; otherwise the call does
        // nothing and the listener is never attached.
        if (null != iconImage) {
            iconImage.setImageResource(res);
            iconImage.setOnClickListener(onClickListener);
            iconImage.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public BaseDialog titleRightIcon(Drawable res, View.OnClickListener onClickListener) {
        ImageView iconImage = (ImageView) mRoot.findViewById(ResourceIds.ResId.dialog_title_right_icon);
        if (null != iconImage) {
            iconImage.setImageDrawable(res);
            iconImage.setOnClickListener(onClickListener);
            iconImage.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 添加底部按钮
     */
    public Button button(View.OnClickListener listener,
            int resid, int layoutResourceId) {
        // Inflating against mFoot with attachToRoot false gives the button LinearLayout params
        // from its XML without adding it yet, so addButton later keeps those params.
        Button button = (Button) LayoutInflater.from(mContext).inflate(
                layoutResourceId, mFoot, false);
        button.setText(resid);
        button.setOnClickListener(listener);
        mButtons.add(button);
        return button;
    }

    public Button button(View.OnClickListener listener, String resid,
            int layoutResourceId) {
        Button button = (Button) LayoutInflater.from(mContext).inflate(
                layoutResourceId, mFoot, false);
        button.setText(resid);
        button.setOnClickListener(listener);
        mButtons.add(button);
        return button;
    }

    public Button button(View.OnClickListener listener, String resid,
            View buttonView) {
        // The view must be a Button or the cast throws ClassCastException; a null text keeps
        // whatever text the button already has.
        Button button = (Button) buttonView;
        if (resid != null)
            button.setText(resid);
        button.setOnClickListener(listener);
        mButtons.add(button);
        return button;

    }

    public BaseDialog buildButtons() {
        // With no queued buttons the footer keeps its current visibility and nothing is added.
        if (mButtons != null && mButtons.size() > 0) {
            mFoot.setVisibility(View.VISIBLE);
        } else {
            return this;
        }
        Button positiveBtn = null;

        for (int i = 0; i < mButtons.size(); i++) {
            Button button = (Button) mButtons.get(i);
            addButton(mFoot, button);

            // A divider goes only between buttons, so three buttons become button, divider,
            // button, divider, button.
            if (i < mButtons.size() - 1) {
                addBlankView(mFoot);
            }
        }
        return this;
    }

    private void addButton(LinearLayout parent, Button button) {
        // A button without params gets width 0 and weight 1, so such buttons split the footer
        // width equally; inflated buttons keep their own params.
        if (button.getLayoutParams() == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;

            parent.addView(button, params);
        } else {
            parent.addView(button);
        }

    }

    private void addBlankView(LinearLayout parent) {
        // 1 pixel wide with weight 0, so the divider never takes space from the weighted buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 0;
        View view = new View(mContext);
        view.setBackgroundColor(0xffd7d7d7);

        parent.addView(view, params);
    }

    public void message(CharSequence message) {
        // Each call adds another MessageLayout to the body, so repeated calls stack messages
        // instead of replacing the first one.
        View view = new MessageLayout(mContext);
        TextView textView = (TextView) view
                .findViewById(ResourceIds.ResId.dialog_message);
        textView.setText(message);

        mBody.addView(view);
    }

    public void message(CharSequence message, Drawable image) {
        View view = new MessageLayout(mContext);
        TextView textView = (TextView) view
                .findViewById(ResourceIds.ResId.dialog_message);
        textView.setText(message);
        // A non-null image is drawn above the text; with null only the text shows.
        if (image != null) {
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            textView.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
        }

        mBody.addView(view);
    }

    /**
     * 添加内容视图
     */
    public void view(View v) {
        // The body is a FrameLayout, so views added here sit on top of each other rather than in a
        // column.
        mBody.addView(v);
    }

    public static LinearLayout.LayoutParams getButtonLayoutParams(int Weights,
            int height) {
        // Width 0 lets the weight alone decide the share of the row; the height is used as given.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
                height);
        param.weight = Weights;
        return param;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyDownImp() {
        return false;
    }
}
