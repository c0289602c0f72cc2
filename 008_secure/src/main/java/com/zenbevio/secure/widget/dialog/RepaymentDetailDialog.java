/*
 * Shows a dialog whose WebView displays a fixed static page with an order's repayment plan. show()
 * builds the dialog once; the page loads at that point with the plan passed as a URL query
 * parameter, and the right title icon closes the dialog.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.zenbevio.secure.ui.PayActions.ActionCodes;
import com.zenbevio.secure.ui.PayActions.ResourceIds;
import com.zenbevio.secure.ui.RepaymentDetailLayout;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.model.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentDetailDialog {

    private Context mContext = null;

    private BaseDialog mBaseDialog = null;
    private WebView mWebView = null;

    /**
     * Source of repaymentPlan; when it is null, the WebView loads nothing at all.
     */
    private PayOrder mPayRequest = null;

    private static final String URL = "https://pay.example/STATIC/installment_detail.html";

    public RepaymentDetailDialog(Context context, PayOrder payRequest) {
        mContext = context;
        mPayRequest = payRequest;
    }

    public void show() {
        if (mBaseDialog == null) {
            initDialog();
        }
        mBaseDialog.show();
    }

    public void dismiss() {
        CommonUtils.dismissDialog(mBaseDialog);
    }

    private void initDialog() {
        mBaseDialog = new BaseDialog(mContext);
        RepaymentDetailLayout layout = new RepaymentDetailLayout(mContext);
        mWebView = (WebView) layout.findViewById(ResourceIds.repaymentWebView);
        initWebView();
        mBaseDialog.title(ActionCodes.repaymentDetailTitle);
        mBaseDialog.titleRightIcon(CommonUtils.getDrawable(mContext, 300118), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBaseDialog.view(layout);
    }

    /**
     * initialization WebView
     */
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true); // Support js
        if (null != mPayRequest) {
            String param = "";
            String url = URL;
            try {
                // The plan is re-serialised through JSONObject. If it does not parse as an object,
                // the exception is printed and the page loads without a param. Example: {"n":3}
                // becomes ?param=%7B%22n%22%3A3%7D after Uri.encode.
                param = new JSONObject(mPayRequest.repaymentPlan).toString();
                url += "?param=" + Uri.encode(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mWebView.loadUrl(url);
        }
    }

    public boolean isShowing() {
        // Returns false before the dialog has been built.
        return mBaseDialog != null ? mBaseDialog.isShowing() : false;
    }
}
