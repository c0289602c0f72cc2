/*
 * Builds a payment-styled dialog whose whole view tree comes from CardPanelLayout in the
 * constructor, so callers can set the message, icon, close button, buttons and content views
 * before show(). onCreate only attaches that prebuilt root. Buttons queued by addButton appear
 * only when layoutButtons runs after them, with dividers between neighbours, and hint texts and
 * custom views go into the central content frame.
 */
package com.zenbevio.secure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.ui.CardPanelLayout;
import com.zenbevio.secure.ui.HintTextLayout;
import com.zenbevio.secure.ui.ResIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 窗口类封装，支付服务专用样式。
 */
public class CustomDialog extends Dialog {

	/**
	 * Buttons waiting for layoutButtons, kept in the order addButton received them, which is also
	 * their left-to-right order in the row.
	 */
	private final List buttons = new ArrayList();

	private final Context context;
	private View rootView;

	/** 主要内容文字 */
	private TextView messageView;
	/** 主要内容文字的容器 */
	private View messageContainer;
	/** 按钮容器 */
	private LinearLayout buttonContainer;
	/** 中间内容容器 */
	private FrameLayout contentContainer;

	public CustomDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		ResourceHelper.setupDialog(CustomDialog.this);
		
		this.context = context;
		
		// Views are looked up here rather than in onCreate, so every setter works on a dialog that
		// has not been shown yet.
		initViews();
	}
	
	private void initViews(){
		rootView = new CardPanelLayout(context);
		messageContainer = rootView.findViewById(ResIds.MESSAGE_CONTAINER);
		messageView = (TextView) rootView.findViewById(ResIds.MESSAGE_TEXT);
		buttonContainer = (LinearLayout) rootView.findViewById(ResIds.BUTTON_CONTAINER);
		contentContainer = (FrameLayout) rootView.findViewById(ResIds.CONTENT_CONTAINER);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * A resource id of 0 hides the whole message area instead of showing empty text; the String
	 * overload does the same for any message ResourceHelper.isEmpty accepts.
	 */
	public CustomDialog setMessage(int resId){
		if(resId != 0){
			messageView.setText(resId);
			messageContainer.setVisibility(View.VISIBLE);
		}else{
			messageContainer.setVisibility(View.GONE);
		}
		return this;
	}
	
	public CustomDialog setMessage(String msg){
		if(!ResourceHelper.isEmpty(msg)){
			messageView.setText(msg);
			messageContainer.setVisibility(View.VISIBLE);
		}else{
			messageContainer.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * The icon becomes the left compound drawable of the message text at its intrinsic size; 0
	 * clears any icon set earlier.
	 */
	public CustomDialog setIcon(int resId){
		if(resId == 0){
			messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			return this;
		}
		Drawable icon = context.getResources().getDrawable(resId);
		messageView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		return this;
	}
	
	public CustomDialog setIcon(Drawable icon){
		if(icon == null){
			messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			return this;
		}
		messageView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		return this;
	}
	
	/**
	 * Does nothing when the card layout has no close-button view; otherwise image, click handler
	 * and visibility are set together.
	 */
	public CustomDialog setCloseButton(int resId, View.OnClickListener listener){
		ImageView iView = (ImageView) rootView.findViewById(ResIds.CLOSE_BUTTON);
		if(iView != null){
			iView.setImageResource(resId);
			iView.setOnClickListener(listener);
			iView.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	public CustomDialog setCloseButton(Drawable icon, View.OnClickListener listener){
		ImageView iView = (ImageView) rootView.findViewById(ResIds.CLOSE_BUTTON);
		if(iView != null){
			iView.setImageDrawable(icon);
			iView.setOnClickListener(listener);
			iView.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * The view passed in must be a Button or the cast throws; a null text keeps the button's
	 * existing label. The button is only queued here and shows once layoutButtons runs.
	 */
	public Button addButton(View.OnClickListener listener, String text, View bt) {
		Button button = (Button)bt;
		if (text != null)
			button.setText(text);
		button.setOnClickListener(listener);
		buttons.add(button);
		return button;
	}
	
	public CustomDialog layoutButtons() {
		if (buttons == null || buttons.size() <= 0) {
			return this;
		}
		
		buttonContainer.setVisibility(View.VISIBLE);
		
		Button button = null;
		for (int i = 0; i < buttons.size(); i++) {
			button = (Button) buttons.get(i);
			addButtonToLayout(buttonContainer, button);
			
			// A divider goes only between neighbours, so two buttons become button, divider,
			// button.
			if(i < buttons.size() - 1){
				addDivider(buttonContainer);
			}
		}
		
		return this;
	}
	
	private void addButtonToLayout(LinearLayout layout, Button button){
		// Buttons without their own layout params get width 0 and weight 1 so they share the row
		// equally, e.g. half each when there are two.
		if(button.getLayoutParams() == null){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.weight = 1.0f;
			layout.addView(button, lp);
		}else{
			layout.addView(button);
		}
	}
	
	/**
	 * 在按钮容器中加入分隔线
	 */
	@SuppressWarnings("deprecation")
	private void addDivider(LinearLayout layout){
		// A 1-pixel-wide, full-height line with weight 0 keeps its fixed width while the weighted
		// buttons split the rest.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 0.0f;
		View v = new View(context);
		v.setBackgroundColor(0xffd7d7d7);
		layout.addView(v, params);
	}
	
	/**
	 * 在中间内容区添加一条文字提示
	 * @param hintMessage hint文字
	 */
	public void addText(CharSequence hintMessage){
		// Each call inflates a fresh hint layout and adds it to the content frame, so repeated
		// calls add hints rather than replace one.
		final HintTextLayout layout = new HintTextLayout(context);
		final TextView hText = (TextView) layout.findViewById(ResIds.HINT_TEXT);
		hText.setText(hintMessage);
		contentContainer.addView(layout);
	}
	
	public void addCustomView(View view) {
		contentContainer.addView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
