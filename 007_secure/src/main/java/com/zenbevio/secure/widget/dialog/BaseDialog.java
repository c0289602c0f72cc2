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

import com.zenbevio.secure.layout.BaseLayout;
import com.zenbevio.secure.layout.MessageLayout;
import com.zenbevio.secure.layout.Res.ViewIds;
import com.zenbevio.secure.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with a title header, a body frame and a button footer, all from BaseLayout. The setters
 * return this so they can be chained.
 */
public class BaseDialog extends Dialog {

	private final Context mContext;
	private View mRoot;
	private View mHead;
	private TextView mTextView;
	private LinearLayout mFoot;
	private FrameLayout mBody;
	
	private final List mButtons = new ArrayList();
	
	public BaseDialog(Context context) {
		super(context, 16973835);
		
		CommonUtils.adaptDialog(this);
		
		mContext = context;

		// Views exist from construction on, so the setters work before show(). The root is
		// attached in onCreate.
		initView();
	}
	
	private void initView() {
		
		mRoot = new BaseLayout(mContext);
		mHead = mRoot.findViewById(ViewIds.dialog_head);
		mTextView = (TextView) mRoot.findViewById(ViewIds.dialog_title);
		mFoot = (LinearLayout) mRoot.findViewById(ViewIds.dialog_foot);

		mBody = (FrameLayout) mRoot.findViewById(ViewIds.dialog_body);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Full width; the height follows the content.
		setContentView(mRoot,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 0 means no title and hides the whole header.
	 */
	public BaseDialog title(int res) {
		if(res != 0) {
			mTextView.setText(res);
			mHead.setVisibility(View.VISIBLE);
		} else {
			mHead.setVisibility(View.GONE);
		}
		return this;
	}
	
	public BaseDialog title(String title) {
		// A title that CommonUtils.isEmpty rejects hides the header.
		if(!CommonUtils.isEmpty(title)) {
			mTextView.setText(title);
			mHead.setVisibility(View.VISIBLE);
		} else {
			mHead.setVisibility(View.GONE);
		}
		return this;
	}
	
	public BaseDialog titleIcon(int id) {
		// 0 clears the left title icon.
		if(id == 0) {
			mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			return this;
		}
		
		Drawable left = mContext.getResources().getDrawable(id);
		mTextView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
		return this;
	}
	
	public BaseDialog titleIcon(Drawable drawable) {
		if(drawable == null) {
			mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			return this;
		}
		
		mTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		return this;
	}
	
	public BaseDialog titleRightIcon(int id, View.OnClickListener listener) {
		// Does nothing when the layout has no such view. Once set, the icon stays visible.
		ImageView imgView = (ImageView) mRoot.findViewById(ViewIds.dialog_title_right_icon);
		if(null != imgView){
			imgView.setImageResource(id);
			imgView.setOnClickListener(listener);
			imgView.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public BaseDialog titleRightIcon(Drawable drawable, View.OnClickListener listener) {
		ImageView imgView = (ImageView) mRoot.findViewById(ViewIds.dialog_title_right_icon);
		if(null != imgView){
			imgView.setImageDrawable(drawable);
			imgView.setOnClickListener(listener);
			imgView.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public BaseDialog titleLeftIcon(Drawable drawable, View.OnClickListener listener) {
		ImageView imgView = (ImageView) mRoot.findViewById(ViewIds.dialog_title_left_icon);
		if(null != imgView){
			imgView.setImageDrawable(drawable);
			imgView.setOnClickListener(listener);
			imgView.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	/**
	 * The view must be a Button; null text keeps its current label. The button is only queued and
	 * joins the footer in buildButtons().
	 */
	public Button button(View.OnClickListener l, String text, View view) {
		Button button = (Button) view;
		if(text != null) button.setText(text);
		button.setOnClickListener(l);
		mButtons.add(button);
	
		return button;
	}
	
	/**
	 * Call once, after all button() calls. It puts a divider between neighbours, so 3 buttons get
	 * 2 dividers. A second call would add views that already have a parent, which addView rejects
	 * with IllegalStateException.
	 */
	public BaseDialog buildButtons() {
		
		if(mButtons != null && mButtons.size() >0) {
			mFoot.setVisibility(View.VISIBLE);
			
			Button button = null;
			for(int i = 0; i < mButtons.size(); i++ ){
				button = (Button) mButtons.get(i);
				addButton(mFoot, button);

				if(i < (mButtons.size() - 1)) addBlankView(mFoot);
			}
		}
		
		return this;
	}
	
	private void addButton(LinearLayout mFoot ,Button button) {

		// Buttons without layout params share the footer width equally by weight; buttons that
		// have params keep them.
		if (button.getLayoutParams() == null) {
			LinearLayout.LayoutParams l = 
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			l.weight = 1;
			mFoot.addView(button, l);
		} else {
			mFoot.addView(button);
		}
	}
	private void addBlankView(LinearLayout mFoot) {
		// A 1-pixel divider with weight 0, so it takes no share of the spare width.
		LinearLayout.LayoutParams boundary = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		boundary.weight = 0;
		View boundaryV = new View(mContext);
		boundaryV.setBackgroundColor(0xFFD7D7D7);
		mFoot.addView(boundaryV, boundary);
	}

	/**
	 * Each call adds another message view, so the body accumulates. The icon is sized to its
	 * minimum bounds and drawn above the text.
	 */
	public void message(CharSequence msg, Drawable icon) {
		MessageLayout msgView = new MessageLayout(mContext);
		TextView msgText = (TextView)msgView.findViewById(ViewIds.message_text);
		msgText.setText(msg);
		if(icon != null) {
			int w = icon.getMinimumWidth();
			int h = icon.getMinimumHeight();
			icon.setBounds(0, 0, w, h);
			msgText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		}
		mBody.addView(msgView);
	}
	
	public void view(View v) {
		mBody.addView(v);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyDownImp(){return false;};
}
