/*
 * Lists the cards bound in the caller's PayInfo, which is looked up by the calling process id, and
 * lets the user unbind a card or change its phone number. Tapping a row stores that row in item
 * and opens an action dialog. The unbind path goes through a confirmation dialog and
 * BankCardRemoveTask, and on success drops the card from basicInfo.bindcards and refreshes the
 * adapter. The phone path starts a proxy activity with request code 6. Its result is written into
 * item.card and marks cardListChanged, and goBack then merges that card back into bindcards and
 * returns RESULT_OK.
 */
package com.zenbevio.secure.bankcard;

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
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.net.BankCardRemoveTask;
import com.zenbevio.secure.ui.PageContentView;
import com.zenbevio.secure.ui.ResourceIds;
import com.zenbevio.secure.util.BankSupportCache;
import com.zenbevio.secure.util.BindCardUtils;
import com.zenbevio.secure.util.PayInfoCache;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.List;

import org.json.JSONObject;

public class BankCardListPage extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView bankList;

	private BankCardAdapter bankAdapter;
	private PayInfo payInfo;
	protected BasicInfo basicInfo;
	private BaseDialog unbindDialog = null;
	private BaseDialog payDialog = null;

	/**
	 * The most recently tapped row; the dialog handlers, onActivityResult and goBack all read it,
	 * so each tap replaces what they act on.
	 */
	private BankCardAdapter.Item item;

	// 是否有银行卡列表的变化
	private boolean cardListChanged = false;

	@Override
	public void onCreate(Bundle arg0) {
		PageContentView content = new PageContentView(activity);
		setContentView(content);
		setStep(0);
		setTitle(ResourceIds.STRING.CARD_LIST_TITLE);

		// Without a cached PayInfo or BasicInfo the page returns before the list gets an adapter,
		// so no rows appear and onItemClick never fires.
		payInfo = PayInfoCache.get(activity.callingPid);
		if (null == payInfo) {
			return;
		}

		basicInfo = payInfo.getBasicInfo();
		if (null == basicInfo) {
			return;
		}

		bankList = (ListView) findViewById2(ResourceIds.ID.CARD_LIST);
		bankAdapter = new BankCardAdapter(activity, payInfo);

		bankList.setAdapter(bankAdapter);
		bankList.setOnItemClickListener(this);

		refreshBankList();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		item = bankAdapter.getCardItem(position);
		// Closes any action dialog still open, so only one is shown at a time.
		UiHelper.dismissSafely(payDialog);

		showModifyPhoneDialog();
	}

	private void showModifyPhoneDialog() {
		PayRequest request = payInfo.getPayRequest();
		if (null != request) {
			String type = request.pay_product;
			// For pay_product "1", "6" or "7" the left button only cancels; any other value gets
			// an unbind button instead. Both variants offer phone change, and a null PayRequest
			// shows no dialog.
			if (!"1".equals(type) && !"6".equals(type) && !"7".equals(type)) {

				payDialog = MessageDialog.show(activity, ResourceIds.STRING.CARD_ACTION_MESSAGE, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UiHelper.dismissSafely(payDialog);
						if (null != item.card) {
							confirmUnbind(item.card);
						}
					}
				}, ResourceIds.STRING.UNBIND_CARD, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UiHelper.dismissSafely(payDialog);

						Intent intent = new Intent(activity, BaseActivity.class);
						intent.putExtra("activity_proxy", "ModifyPhoneNum");
						intent.putExtra("intent_extra_bank_card", item.card);
						// Request code 6 must match the check in onActivityResult, or the new
						// phone number is never applied.
						activity.startActivityForResult(intent, 6);
					}
				}, ResourceIds.STRING.MODIFY_PHONE);

			} else {

				payDialog = MessageDialog.show(activity, ResourceIds.STRING.CARD_ACTION_MESSAGE, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UiHelper.dismissSafely(payDialog);

					}
				}, ResourceIds.STRING.CANCEL, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UiHelper.dismissSafely(payDialog);

						Intent intent = new Intent(activity, BaseActivity.class);
						intent.putExtra("activity_proxy", "ModifyPhoneNum");
						intent.putExtra("intent_extra_bank_card", item.card);
						activity.startActivityForResult(intent, 6);
					}
				}, ResourceIds.STRING.MODIFY_PHONE);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void confirmUnbind(final BankCard card) {
		UiHelper.dismissSafely(unbindDialog);
		// The first button slot is passed as null, so the confirmation shows only the unbind
		// action.
		unbindDialog = MessageDialog.show(activity, ResourceIds.STRING.CONFIRM_UNBIND, null, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbindCard(card);
				UiHelper.dismissSafely(unbindDialog);
			}
		}, ResourceIds.STRING.UNBIND_CARD);
	}

	private void unbindCard(final BankCard card) {
		// The flag is sent as "1" or "0", as the second task parameter after the agreement number.
		String vdateFlag = BankSupportCache.isVdateFlagged(card) ? "1" : "0";
		new BankCardRemoveTask(activity, payInfo, ResourceIds.STRING.UNBINDING) {
			@Override
			public void onSuccess(JSONObject response) {
				// 成功后从bindcards中删除此卡
				if (basicInfo != null && basicInfo.bindcards != null) {
					List<BankCard> cards = basicInfo.bindcards;
					for (int i = 0; i < cards.size(); i++) {
						BankCard tmpCard = cards.get(i);
						// Cards are matched by agreementno. Only the first match is removed, and
						// the return stops the loop before the shifted indexes matter. Example:
						// for [A, B, C] with B unbound, index 1 is removed, leaving [A, C] in the
						// adapter.
						if (tmpCard.agreementno.equals(card.agreementno)) {
							basicInfo.bindcards.remove(i);
							refreshBankList();
							return;
						}
					}
				}
			}
		}.startTask(new String[] { card.agreementno, vdateFlag });
	}

	protected void refreshBankList() {
		if (basicInfo != null && basicInfo.bindcards != null) {
			bankAdapter.setCards(basicInfo.bindcards);
		}
	}

	@Override
	public void goBack() {

		// 返回上一页处理，返回的intent, 需判断返回的参数
		Intent returnedIntent = new Intent();
		// The result is set only after a successful phone change on a tapped card; the returned
		// intent carries no extras.
		if (cardListChanged && null != item) {
			BankCard card = this.item.card;
			if (null != card) {
				BindCardUtils.updateCard(payInfo.getBasicInfo().bindcards, card);
				activity.setResult(Activity.RESULT_OK, returnedIntent);
			}
		}
		super.goBack();
	}

	@Override
	public void onDestroy() {
		UiHelper.dismissSafely(unbindDialog);
		UiHelper.dismissSafely(payDialog);
	}

	@Override
	public void onSaveState(Bundle bundle) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 6 && Activity.RESULT_OK == resultCode && null != data) {
			String phone_num = data.getStringExtra("intent_extra_phone_num");
			// The new number is written onto the selected card object. goBack later uses this flag
			// to push the card into bindcards.
			item.card.bind_mob = phone_num;
			cardListChanged = true;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
