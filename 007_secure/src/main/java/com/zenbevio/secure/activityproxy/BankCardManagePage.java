/*
 * Lists the bound bank cards of the current payment and lets the user delete a card or change its
 * bound phone number. A tap stores the card in selectedItem and opens an action dialog. Changing
 * the phone starts another proxy page with request code 6; onActivityResult writes the new number
 * into selectedItem and sets cardChanged. hideProgress later pushes that change into the shared
 * card list and sets RESULT_OK. Deletion goes through a confirm dialog and DeleteCardTask, whose
 * success callback removes the card from payData.bindcards and refreshes the adapter.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.adapter.BankCardAdapter;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BasicInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.task.DeleteCardTask;
import com.zenbevio.secure.ui.BankCardListLayout;
import com.zenbevio.secure.ui.Res;
import com.zenbevio.secure.util.AgreementLauncher;
import com.zenbevio.secure.util.CardChecker;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.PayStore;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.List;

import org.json.JSONObject;

public class BankCardManagePage extends ActivityProxy implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;

    private BankCardAdapter adapter;

    private PayInfo payInfo;
    /**
     * Card settings of payInfo. Its bindcards list is the list shown, and delete and phone changes
     * edit it in place.
     */
    private BasicInfo payData;

    private BaseDialog deleteDialog = null;

    private BaseDialog phoneDialog = null;

    /**
     * Card last tapped. Every dialog action and the phone-change result act on it, so a second tap
     * before the result arrives makes that result apply to the newer card.
     */
    private BankCardAdapter.Item selectedItem;

    /**
     * Set only when a phone change returns RESULT_OK, and read in hideProgress to decide whether
     * to report a result.
     */
    private boolean cardChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(new BankCardListLayout(activity));

        setStyle(0);
        setTitle(Res.StringRes.bankCardManageTitle);

        // Without payInfo or card settings, onCreate stops before the list and adapter are
        // created, so the page stays empty.
        payInfo = PayStore.getPayInfo(activity.callingPid);
        if (payInfo == null) {
            return;
        }
        payData = payInfo.getCardSettings();
        if (payData == null) {
            return;
        }

        listView = (ListView) findViewById(Res.ViewIds.bankCardList);
        adapter = new BankCardAdapter(activity, payInfo);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshList();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
        // Both dialogs are attached to the activity, so they are closed whenever the page pauses.
        CommonUtils.dismissDialog(deleteDialog);
        CommonUtils.dismissDialog(phoneDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 matches the startActivityForResult calls in showCardActionDialog.
        if (requestCode == 6) {
            if (Activity.RESULT_OK == resultCode && null != data && null != selectedItem) {
                String modifedPhoneNo = data.getStringExtra("intent_extra_phone_num");
                // Only the in-memory card object changes here; the shared card list is updated
                // later, in hideProgress.
                selectedItem.card.bind_mob = modifedPhoneNo;
                cardChanged = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        selectedItem = adapter.getCardItem(position);

        // Closes any previous action dialog before a new one is assigned to phoneDialog, so at
        // most one is open.
        CommonUtils.dismissDialog(phoneDialog);
        showCardActionDialog();
    }

    private void showCardActionDialog() {

        // Without an order no dialog is shown.
        PayOrder payOrder = payInfo.getPayOrder();
        if (null == payOrder)
            return;

        String payProduct = payOrder.payProduct;
        // Products "1" and "6" offer only cancel and modify phone; other products replace cancel
        // with delete.
        if ("1".equals(payProduct)
                || "6".equals(payProduct)) {
            phoneDialog = MessageDialog.show(
                    activity,
                    Res.StringRes.cardActionMessage,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommonUtils
                                    .dismissDialog(phoneDialog);
                        }
                    }, Res.StringRes.cancelLabel,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommonUtils
                                    .dismissDialog(phoneDialog);
                            // Proxy pages are hosted in BaseActivity and chosen by the
                            // "activity_proxy" extra. Here it names the phone-change page and
                            // passes along the selected card.
                            Intent modifyIntent = new Intent(
                                    activity,
                                    BaseActivity.class);
                            modifyIntent.putExtra(
                                    "activity_proxy",
                                    "ModifyPhoneNum");
                            modifyIntent
                                    .putExtra(
                                            "intent_extra_bank_card",
                                            selectedItem.card);
                            activity.startActivityForResult(
                                    modifyIntent,
                                    6);
                        }
                    }, Res.StringRes.modifyPhoneLabel);
        } else {
            phoneDialog = MessageDialog.show(
                    activity,
                    Res.StringRes.cardActionMessage,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommonUtils
                                    .dismissDialog(phoneDialog);
                            // Deleting goes through a second confirmation rather than starting the
                            // task directly.
                            if (selectedItem.card != null) {
                                confirmDelete(selectedItem.card);
                            }
                        }
                    }, Res.StringRes.deleteCardLabel,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommonUtils
                                    .dismissDialog(phoneDialog);
                            Intent modifyIntent = new Intent(
                                    activity,
                                    BaseActivity.class);
                            modifyIntent.putExtra(
                                    "activity_proxy",
                                    "ModifyPhoneNum");
                            modifyIntent
                                    .putExtra(
                                            "intent_extra_bank_card",
                                            selectedItem.card);
                            activity.startActivityForResult(
                                    modifyIntent,
                                    6);
                        }
                    }, Res.StringRes.modifyPhoneLabel);
        }
    }

    @Override
    public void hideProgress() {
        // Copies a changed card into the card list and returns RESULT_OK so the caller knows the
        // list changed. Without a change, the result is left as it was.
        if (cardChanged) {
            if (null != selectedItem) {
                BankCard bankCard = selectedItem.card;
                if (null != bankCard) {
                    AgreementLauncher.updateCardList(
                            payInfo.getCardSettings()
                                    .bindcards,
                            bankCard);
                    Intent resultIntent = new Intent();
                    activity.setResult(Activity.RESULT_OK,
                            resultIntent);
                }
            }
        }
        super.hideProgress();
    }

    @Override
    public void onClick(View view) {
    }

    private void confirmDelete(final BankCard card) {
        CommonUtils.dismissDialog(deleteDialog);

        // Only the second button is given a listener and label, so the confirm dialog offers a
        // single delete action; the first listener and label are null.
        deleteDialog = MessageDialog.show(this.activity, Res.StringRes.deleteCardConfirmMessage,
                null, null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BankCardManagePage.this.deleteCard(card);

                        CommonUtils.dismissDialog(deleteDialog);
                    }
                }, Res.StringRes.deleteCardLabel);
    }

    private void deleteCard(final BankCard card) {
        // The request tells the server whether the card being deleted is the default card: "1" for
        // yes, "0" for no.
        boolean flag_default = CardChecker.isDefaultCard(card);
        String flagBinding = flag_default ? "1" : "0";

        DeleteCardTask bh = new DeleteCardTask(this.activity, payInfo, Res.StringRes.deleteCardProgress) {
            @Override
            public void onSuccess(JSONObject jData) {
                // The success callback runs after the request completes, so payData is checked
                // again before use.
                if (BankCardManagePage.this.payData == null || BankCardManagePage.this.payData.bindcards == null) {
                    return;
                }

                List bankcards = BankCardManagePage.this.payData.bindcards;
                for (int i = 0; i < bankcards.size(); i++) {
                    // Cards are matched by agreementno. Only the first match is removed,
                    // refreshList hands the shorter list back to the adapter, and break stops the
                    // index loop from running past the removed element.
                    if (((BankCard) bankcards.get(i)).agreementno.equals(card.agreementno)) {
                        BankCardManagePage.this.payData.bindcards.remove(i);
                        BankCardManagePage.this.refreshList();
                        break;
                    }
                }
            }

        };
        // Arguments are the agreement number and the default flag, in that order.
        bh.request(new String[]{card.agreementno, flagBinding});
    }

    private void refreshList() {
        // These checks also cover an early return in onCreate: payData is then null, so the
        // never-created adapter is not touched.
        if (payData != null && payData.bindcards != null) {
            adapter.setCards(this.payData.bindcards);
        }
    }
}
