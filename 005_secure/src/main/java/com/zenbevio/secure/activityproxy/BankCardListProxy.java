/*
 * Shows the cards bound in the current payment session as a list and lets the user delete one.
 * onCreate fetches the session for the calling process and its pay config, whose bindcards list
 * feeds the adapter. Tapping a card row opens a confirm dialog, and confirming sends a
 * DeleteCardTask. On success the card is removed from that same list and the adapter is refilled.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbevio.secure.adapter.BankCardAdapter;
import com.zenbevio.secure.ui.BankCardListView;
import com.zenbevio.secure.ui.ResourceIds.ResId;
import com.zenbevio.secure.ui.ResourceIds.ResString;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.ModelProvider;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.request.DeleteCardTask;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.List;

import org.json.JSONObject;

public class BankCardListProxy extends ActivityProxy implements AdapterView.OnItemClickListener {

	private ListView cardListView;
	private BankCardAdapter cardAdapter;
	private PayConfig cardList;
	private PaySession cardInfo;
	
	/**
	 * At most one confirm dialog is kept; it is dismissed before a new one is shown and again in
	 * onDestroy.
	 */
	BaseDialog confirmDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(new BankCardListView(activity));
		setProgressVisible(false);
		setTitleBarMode(0);
		setTitle(ResString.CARD_LIST_TITLE);

		cardInfo = ModelProvider.getSession(activity.callingPid);
		// With no session or no pay config the screen stays empty and the list view and adapter
		// are never set up; the cardList check in refreshCardList then keeps it from touching the
		// null adapter.
		if (cardInfo == null) {
			return;
		}

		cardList = cardInfo.getPayConfig();
		if (cardList == null) {
			return;
		}

		cardListView = (ListView) findViewById2(ResId.CARD_LIST);
		cardAdapter = new BankCardAdapter(activity, cardInfo);
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(this);
		refreshCardList();

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose entry has no card are ignored, so only card rows start a deletion.
		final BankCardAdapter.Item item = cardAdapter.getEntry(position);

		// 选中删除银行卡
		if (item.card != null) {
			confirmDelete(item.card);
		}
	}

	private void confirmDelete(final BankCard card) {
		CommonUtils.dismissDialog(confirmDialog);
		confirmDialog = MessageDialog.show(activity , ResString.DELETE_CARD_CONFIRM, null, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteCard(card);
				CommonUtils.dismissDialog(confirmDialog);
			}

		}, ResString.DELETE_CARD_BUTTON);


	}

	private void deleteCard(final BankCard card) {

		// Sent as the second request value: "1" when BankCardUtils reports evidence for the card,
		// otherwise "0".
		String isDelEvidence = BankCardUtils.hasEvidence(card) ? "1" : "0";

		new DeleteCardTask(activity, cardInfo, ResString.DELETE_CARD_PROMPT) {
			@Override
			public void onSuccess(JSONObject data) {
				if(null != cardList && null != cardList.bindcards){
					List<BankCard> list = cardList.bindcards;
					// Only the first card with the same agreementno is removed; returning right
					// after also avoids continuing the index loop over a shortened list.
					for (int i = 0; i < list.size(); i++) {
						// 删除card
						if (list.get(i).agreementno.equals(card.agreementno)) {
							cardList.bindcards.remove(i);
							refreshCardList();
							return;
						}
					}
				}

			}
		}.request(new String[] { card.agreementno, isDelEvidence });
	}

	private void refreshCardList() {
		// 显示支持的银行列表
		if (null != cardList && null != cardList.bindcards) {
			cardAdapter.setCards(cardList.bindcards);
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {
		CommonUtils.dismissDialog(confirmDialog);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
