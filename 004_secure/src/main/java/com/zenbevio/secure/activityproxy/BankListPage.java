/*
 * Lists the session's bound cards and lets the user delete one. onCreate sets up the title and
 * back button, then returns early if the session or its BasicInfo is absent, leaving the list
 * without an adapter or click listener. Tapping a row that carries a card opens a confirmation
 * dialog whose DeleteCardClickListener leads to deleteBank. deleteBank starts DeleteCardTask with
 * the card's agreement number and a delete-all flag. loadingDialog tracks the one dialog this page
 * shows; it is dismissed before a new one opens and again on destroy.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zenbevio.secure.adapter.CardListAdapter;
import com.zenbevio.secure.adapter.ListItem;
import com.zenbevio.secure.dialog.CustomDialog;
import com.zenbevio.secure.dialog.DialogFactory;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.ui.ResIds;
import com.zenbevio.secure.ui.SelectListLayout;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.util.BankUtils;
import com.zenbevio.secure.util.ResourceHelper;
import com.zenbevio.secure.util.SessionManager;

/**
 * 此界面为银行卡列表界面
 */
public class BankListPage extends ActivityProxy implements OnItemClickListener{

    private ListView bankListView;

    private CardListAdapter bankAdapter;

    BasicInfo bankInfo;
    private PayInfo sessionInfo;
    /**
     * Holds the currently shown confirmation dialog so a later dialog or onDestroy can dismiss it.
     */
    CustomDialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new SelectListLayout(activity));
        showTitleBackground(false);
        //显示返回按钮
        setBackButtonType(0);
        //设置标题
        setTitle(Strings.BANK_LIST_TITLE);

        sessionInfo = SessionManager.getPayRequest(activity.callingPid);
        // Returning here leaves bankAdapter null and no item listener set, so onItemClick cannot
        // run.
        if(sessionInfo == null)
            return;
        bankInfo = sessionInfo.getBasicInfo();
        if (bankInfo == null)
            return;

        bankListView = (ListView) findViewById(ResIds.BANK_LIST);
        bankAdapter = new CardListAdapter(activity, sessionInfo);
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(this);
        
        refreshBankList();
        return;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Rows without a card do nothing when tapped.
        ListItem entry = bankAdapter.getEntry(position);
        if(entry.card != null){
           confirmDeleteBank(entry.card);
        }
    }

    private void confirmDeleteBank(BankCard card) {
        // Any earlier dialog is closed first, so at most one is tracked in loadingDialog.
        ResourceHelper.dismissDialog(loadingDialog);
        loadingDialog = DialogFactory.showDialog(activity, Strings.DELETE_CARD_CONFIRM, null, null,
                new DeleteCardClickListener(this, card), Strings.DELETE_BUTTON);
    }
    
    void deleteBank(BankCard card){

        // The flag is "1" only when BankUtils.needDeleteAll accepts the card. It is passed as the
        // second task argument, after agreementno.
        String deleteAll = "0";
        if(BankUtils.needDeleteAll(card))
        	deleteAll = "1";
        new DeleteCardTask(this, activity, sessionInfo, Strings.DELETING_HINT, card).execute(card.agreementno, deleteAll);
    }
    
    /**
     * Replaces the adapter's items with bindcards, and does nothing when BasicInfo or bindcards is
     * null. It is package-private so other classes in this package can call it.
     */
    final void refreshBankList() {
        if (bankInfo == null)
            return;
        if (bankInfo.bindcards != null)
            bankAdapter.setItems(bankInfo.bindcards);
    }
    

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        ResourceHelper.dismissDialog(loadingDialog);
    }
    
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
