/*
 * Shows a repayment plan in a dialog that hosts a WebView. The view is built on the first show(),
 * and the page URL carries the request's repayment_plan JSON as an encoded query parameter. A
 * right title icon closes the dialog.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.zenbevio.secure.layout.RepaymentDetailView;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.util.ServerSetting;
import com.zenbevio.secure.util.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款计划详情对话框
 */
public class RepaymentDetailDialog {
	// 上下文环境
	private Context mContext = null;
	// 弹出对话框
    private BaseDialog mBaseDialog = null;
	private WebView mWebView = null;
	private PayRequest mPayRequest = null;
	private static final String URL = ServerSetting.at("https://static.paygateway.example/installment_detail.html");
	
	/**
	 * 构造函数
	 * @param context 上下文参数
	 */
	public RepaymentDetailDialog(Context context, PayRequest request) {
		this.mContext = context;
		this.mPayRequest = request;
	}
	
	/**
	 * 显示对话框
	 */
	public void show() {
		if (mBaseDialog == null) {
			initDialog();
		}
		mBaseDialog.show();
	}
	
	/**
	 * 关闭对话框
	 */
    public void dismiss() {
       UiHelper.dismissSafely(mBaseDialog);
    }
	
    /**
     * 初始化对话框
     */
	private void initDialog() {	
		mBaseDialog = new BaseDialog(mContext);	
		View view = new RepaymentDetailView(mContext);
		
		mWebView = (WebView)view.findViewById(ResourceIds.IdRes.webView);
		initWebView();
		
		mBaseDialog.title(ResourceIds.StringRes.repaymentDetailTitle);
        mBaseDialog.titleRightIcon(UiHelper.getDrawableById(mContext, 300118), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
		mBaseDialog.view(view);
	}
	
	/**
	 * 加载还款计划页面
	 */
	private void initWebView() {
		if (null != mPayRequest) {
			String url = URL;
			try {
				// Parsing and then re-serialising the JSON means, for example, that {"a":1} is
				// appended as ?param=%7B%22a%22%3A1%7D. If parsing throws, the base URL loads
				// without a parameter; with no request, nothing loads.
				JSONObject object = new JSONObject(mPayRequest.repayment_plan);
				String str = object.toString();
				
				url += "?param=" + Uri.encode(str);		
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mWebView.loadUrl(url);
		}
	}
	
	
	/**
     * 是否正在显示
     * 
     * @return 是否正在显示true：显示，false：没有显示
     */
	public boolean isShowing() {
		// Reports false before the first show() creates the dialog.
		if (mBaseDialog != null) {
			return mBaseDialog.isShowing();
		}
		return false;
	}
}
