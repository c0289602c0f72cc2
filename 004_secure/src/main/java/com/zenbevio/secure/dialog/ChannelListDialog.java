/*
 * Presents the user's bound cards in a translucent, full-window sheet. The constructor takes the
 * card list from the pay info's basic info and builds the view tree right away. This lets the
 * adapter and click listeners reach this dialog's package-visible fields. onCreate then installs
 * that tree as the content view. Item clicks go to ChannelItemClickListener, and clicks on the
 * root view go to ChannelDialogClickListener.
 */
package com.zenbevio.secure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.ui.BottomSheetLayout;
import com.zenbevio.secure.ui.ResIds;

import java.util.List;

/*
 * 此类弹出的列表包含快捷支付卡
 */
public class ChannelListDialog extends Dialog {
    final Context context;
    private View rootView;
    private ListView listView;
    List cards;
    PayInfo request;
    PaymentListener listener;
    ChannelListAdapter adapter;
    private View headerView;

    /**
     * @param context  当前的上下文
     * @param payInfo  支付信息
     * @param listener 选卡回调
     */
    public ChannelListDialog(Context context, PayInfo payInfo, PaymentListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // 让底部视图有点透明
        Window window = getWindow();
        // The dim amount is set on the window's attributes object before any view is built.
        WindowManager.LayoutParams params = window.getAttributes();
        // 黑色遮罩 0.47作为透明度
        params.dimAmount = 0.47f;

        // context must be assigned before initViews, which builds the layout with it.
        this.context = context;
        cards = payInfo.getBasicInfo().bindcards;
        this.request = payInfo;

        this.listener = listener;

        initViews();
    }

    private void initViews() {
        rootView = new BottomSheetLayout(context);

        headerView = rootView.findViewById(ResIds.sheetHeader);
        listView = (ListView) rootView.findViewById(ResIds.cardList);

        rootView.setOnClickListener(new ChannelDialogClickListener(this));

        // The adapter reads cards and request from this dialog each time it draws, so later
        // redraws reflect replaced values.
        adapter = new ChannelListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChannelItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tree built in the constructor is attached here and fills the whole window.
        setContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onWindowReady();
    }

    private void onWindowReady() {
    }
}
