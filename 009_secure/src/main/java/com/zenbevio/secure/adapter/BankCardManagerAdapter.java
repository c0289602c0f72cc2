/*
 * Backs a list of a user's bank cards grouped under section headers. setData splits the cards into
 * credit and debit groups and flattens them into models. A header row carries non-empty cardtype
 * text and no card, and a card row carries an empty cardtype. getItemViewType, getView and
 * isEnabled all branch on that difference, so header rows get a text layout and cannot be clicked.
 * Card rows show the bank name, a shortened number, and a suspended or expired badge checked
 * against the PayInfo given to the constructor.
 */
package com.zenbevio.secure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevio.secure.layout.BankCardManagerAdapterLayout;
import com.zenbevio.secure.layout.BankCardManagerAdapterText;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.support.FuncUtils;
import com.zenbevio.secure.support.SupportBank;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BankCardManagerAdapter extends BaseAdapter {

	class ViewHolderText {
		public TextView text;

		public ViewHolderText(View convertView) {
			text = (TextView) convertView.findViewById(R.id.ll_bankcardmanager_text);
		}
	}

	class ViewHolderBankCard {
		public TextView bankcardinfo;
		public TextView bakcardno;
		public TextView status;

		public ViewHolderBankCard(View convertView) {
			bankcardinfo = (TextView) convertView.findViewById(R.id.ll_bankcardmanager_bankcard);
			bakcardno = (TextView) convertView.findViewById(R.id.ll_bankcardmanager_bankcardno);
			status = (TextView) convertView.findViewById(R.id.ll_bankcardmanager_status);
		}
	}

	/**
	 * One list row: a header when cardtype holds text and card is null, or a card row when
	 * cardtype is "" and card is set.
	 */
	public class BankCardModel {
		public BankCard card = null;
		public String cardtype = "";

		public BankCardModel(String text, BankCard card) {
			this.cardtype = text;
			this.card = card;
		}
	}

	private List<BankCardModel> models = new ArrayList<BankCardManagerAdapter.BankCardModel>();
	private Context mContext = null;
	private PayInfo mPayInfo;

	public BankCardManagerAdapter(Context context, PayInfo pay_info) {
		this.mContext = context;
		this.mPayInfo = pay_info;
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public BankCardModel getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Headers return 0 and card rows return 1, which must stay below getViewTypeCount's 2.
	 */
	@Override
	public int getItemViewType(int position) {
		BankCardModel model = getItem(position);
		if (TextUtils.isEmpty(model.cardtype)) {
			return 1;
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardModel model = getItem(position);
		if (!TextUtils.isEmpty(model.cardtype)) {
			ViewHolderText holder = null;
			// The instanceof check keeps a recycled card-row view from being cast to the text
			// holder; any mismatch builds a fresh view instead.
			if (convertView == null || convertView.getTag() == null
					|| !(convertView.getTag() instanceof ViewHolderText)) {
				convertView = new BankCardManagerAdapterText(mContext);
				holder = new ViewHolderText(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderText) convertView.getTag();
			}
			updateBankCard(holder, model);
		} else {
			ViewHolderBankCard holder = null;
			if (convertView == null || convertView.getTag() == null
					|| !(convertView.getTag() instanceof ViewHolderBankCard)) {
				convertView = new BankCardManagerAdapterLayout(mContext);
				holder = new ViewHolderBankCard(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderBankCard) convertView.getTag();
			}
			updateBankCard(holder, model);
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Example: cards with cardtype "1", "2", "1" become [credit header, card0, card2, debit
	 * header, card1]. A group with no cards gets no header. cards and every cardtype must be
	 * non-null.
	 */
	public void setData(List<BankCard> cards) {
		models.clear();
		BankCard bankcard = null;
		List<BankCardModel> ctemps = new ArrayList<BankCardManagerAdapter.BankCardModel>();
		List<BankCardModel> dtemps = new ArrayList<BankCardManagerAdapter.BankCardModel>();
		for (int i = 0; i < cards.size(); i++) {
			bankcard = cards.get(i);
			if (bankcard.cardtype.equals("1")) {
				// 信用卡
				ctemps.add(new BankCardModel("", bankcard));
			} else {
				// 储蓄卡
				dtemps.add(new BankCardModel("", bankcard));
			}
		}

		if (ctemps.size() != 0) {
			// The header label is passed as the cardtype text, which is what marks this model as a
			// header row.
			models.add(new BankCardModel(R.string.ll_bankcard_credit, null));
			models.addAll(ctemps);
		}

		if (dtemps.size() != 0) {
			models.add(new BankCardModel(R.string.ll_bankcard_debit, null));
			models.addAll(dtemps);
		}
		ctemps.clear();
		dtemps.clear();
		ctemps = null;
		dtemps = null;
		notifyDataSetChanged();
	}

	private void updateBankCard(ViewHolderBankCard holder, BankCardModel model) {
		BankCard card = model.card;
		holder.bankcardinfo.setText(card.bankname);
		holder.bakcardno.setText(getCardInfo(card));
		// Suspension is checked first, so a suspended card shows only the suspend badge even if it
		// has also expired. With no PayInfo the suspend check is skipped.
		if (null != mPayInfo && SupportBank.isSuspend(mPayInfo.getBasicInfo(), card)) {
			// 是否被暂停
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(R.string.ll_bankcard_status_suspend);
		} else if (SupportBank.isVdate(card)) {
			// 是否过期
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(R.string.ll_bankcard_status_vdate);
		} else {
			// 正常
			holder.status.setVisibility(View.GONE);
		}
	}

	private String getCardInfo(BankCard bankcard) {
		// Puts the shortened form of the card number into the info format string, using the
		// default locale.
		String last4cardno = FuncUtils.getShortCardNo(bankcard.cardno);
		return String.format(Locale.getDefault(), R.string.ll_bankcardmanager_info, last4cardno);
	}

	private void updateBankCard(ViewHolderText holder, BankCardModel model) {
		holder.text.setText(model.cardtype);
	}

	@Override
	public boolean isEnabled(int position) {
		BankCardModel cardModel = getItem(position);
		// Header rows have no card, so they are disabled and cannot be selected.
		if (cardModel.card != null) {
			return true;
		} else {
			return false;
		}
	}
}
