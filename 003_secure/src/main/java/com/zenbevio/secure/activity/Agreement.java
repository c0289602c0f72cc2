/*
 * Shows the agreement page in a WebView with JavaScript enabled, under a fixed title. The
 * on-screen back button's listener gets this activity. The hardware back key calls closeWithResult
 * directly, which ends the screen with RESULT_OK.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.ServerSetting;

/**
 * webview页
 */
public class Agreement extends Activity {

	private Button backButton;
	private WebView webView;
	private TextView titleView;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ll_stand_webview);

		backButton = (Button) findViewById(R.id.ll_stand_btn_back);
		webView = (WebView) findViewById(R.id.webview);
		titleView = (TextView) findViewById(R.id.ll_stand_title_text);
		titleView.setText(R.string.ll_stand_agreement_title);

		webView.getSettings().setJavaScriptEnabled(true);
		// The address is passed through ServerSetting.at before the WebView loads it.
		webView.loadUrl(ServerSetting.at("https://m.paysdk.example/agreement.html"));
		backButton.setOnClickListener(new AgreementClickListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first press is handled, and repeats from a held key fall through to super.
			// After closing, false is returned without calling super.
			if (event.getRepeatCount() == 0) {
				closeWithResult();
				return false;
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * RESULT_OK carries an empty Intent. The slide animation is set right after finish so that it
	 * applies to this closing.
	 */
	final void closeWithResult() {
		// 返回数据
		setResult(Activity.RESULT_OK, new Intent());
		finish();
		// Activity切换动画
		overridePendingTransition(
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

}
