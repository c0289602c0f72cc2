/*
 * Shows the user's bound bank cards in a full-screen translucent dialog, with one extra last row
 * for choosing a different card. The constructor reads the bound cards from the PayInfo's basic
 * info and builds the view right away; onCreate only attaches it. The inner adapter disables cards
 * that SupportBank flags and labels them with a status. An item click reports either the card or,
 * for the last row, onSelectOther, and then dismisses the dialog.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevio.secure.layout.BankcardSelectDialogItemLayout;
import com.zenbevio.secure.layout.BankcardSelectDialogLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.support.SupportBank;

import java.util.List;
import java.util.Locale;

public class BankcardSelectDialog extends Dialog {
	private final Context mContext;
	public View mContainer;
	private View mRoot;
	private ListView mList;

	private List<BankCard> mBindcards;
	private BankcardSelectAdapter mBankcardSelectAdapter;
	private SelectListener mSelectListener;
	private PayInfo mPayInfo;

	public static interface SelectListener {
		public void onSelect(BankCard bankCard);

		public void onSelectOther();
	}

	class BankcardSelectAdapter extends BaseAdapter {

		public BankcardSelectAdapter() {

		}

		/**
		 * A card for which SupportBank.isVdate or isSuspend returns true cannot be tapped. The
		 * trailing row returns null from getItem, so it is always enabled.
		 */
		@Override
		public boolean isEnabled(int position) {
			BankCard bankcard = getItem(position);
			if (bankcard != null) {
				if (SupportBank.isVdate(bankcard)
						|| SupportBank
								.isSuspend(mPayInfo.getBasicInfo(), bankcard)) {
					return false;
				}
			}
			return true;
		}

		// 最后一项为“选择其他银行卡”
		@Override
		public int getCount() {
			// Example: two bound cards give a count of 3, and position 2 is the extra row. A null
			// card list gives 0, so even the extra row is not shown.
			return mBindcards == null ? 0 : mBindcards.size() + 1;
		}

		@Override
		public BankCard getItem(int position) {
			if (mBindcards == null) {
				return null;
			}
			// Any position past the card list yields null; the only such position in range is the
			// extra last row, and callers treat null as that row.
			if (position < 0 || position >= mBindcards.size()) {
				return null;
			}
			return mBindcards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BankCard card = getItem(position);

			ViewHolder holder = null;
			// A reused row carries its ViewHolder as its tag, so the two TextViews are looked up
			// only when a row is first created.
			if (convertView == null) {
				convertView = new BankcardSelectDialogItemLayout(mContext);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			updateData(holder, position, card);
			return convertView;
		}

		private void updateData(ViewHolder holder, int position, BankCard card) {
			// Suspension is checked before isVdate, so a card that matches both shows the
			// suspended label.
			if (card != null) {
				if (SupportBank.isSuspend(mPayInfo.getBasicInfo(), card)) {
					holder.bankcardstatus.setVisibility(View.VISIBLE);
					holder.bankcardstatus
							.setText(R.string.ll_bankcard_status_suspend);
				} else if (SupportBank.isVdate(card)) {
					holder.bankcardstatus.setVisibility(View.VISIBLE);
					holder.bankcardstatus
							.setText(R.string.ll_bankcard_status_vdate);
				} else {
					holder.bankcardstatus.setVisibility(View.GONE);
				}
				holder.bankcardinfo.setText(getCardInfo(card));
			} else {
				holder.bankcardstatus.setVisibility(View.GONE);
				holder.bankcardinfo.setText(R.string.ll_bankcard_selectother);
			}

			// The text's enabled state follows isEnabled for the same row.
			holder.bankcardinfo.setEnabled(isEnabled(position));
		}

		private String getCardInfo(BankCard bankcard) {
			String cardtype = R.string.ll_bankcard_debit;

			// Any cardtype other than "1" is labelled as debit.
			if (bankcard.cardtype.equals("1")) {
				cardtype = R.string.ll_bankcard_credit;
			}

			String last4cardno = bankcard.cardno;
			// Example: a cardno of "6222021234567890" becomes "7890". Numbers shorter than 4
			// characters are shown whole.
			if (last4cardno.length() >= 4) {
				last4cardno = last4cardno.substring(last4cardno.length() - 4);
			}

			return String.format(Locale.getDefault(),
					R.string.ll_bankcard_info,
					bankcard.bankname, cardtype, last4cardno);

		}

		class ViewHolder {
			TextView bankcardinfo;
			TextView bankcardstatus;

			public ViewHolder(View view) {
				bankcardinfo = (TextView) view
						.findViewById(R.id.ll_bankcardinfo);
				bankcardstatus = (TextView) view
						.findViewById(R.id.ll_bankcard_status);
			}
		}
	}

	public BankcardSelectDialog(Context context, PayInfo payinfo,
			SelectListener selectListener) {
		super(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		getWindow().getAttributes().dimAmount = 0.47f;

		mContext = context;
		// payinfo and its basic info must be non-null here. The card list reference is taken once,
		// at construction.
		mBindcards = payinfo.getBasicInfo().bindcards;
		mPayInfo = payinfo;
		mSelectListener = selectListener;
		initView();
	}

	private void initView() {
		mRoot = new BankcardSelectDialogLayout(mContext);
		mContainer = mRoot.findViewById(R.id.ll_card_list_container);
		mList = (ListView) mRoot.findViewById(R.id.ll_card_list);

		// A click on the root layout calls cancel() rather than dismiss(), so any cancel listener
		// also runs.
		mRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		mBankcardSelectAdapter = new BankcardSelectAdapter();
		mList.setAdapter(mBankcardSelectAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View view,
					int position, long id) {
				BankCard bankcard = mBankcardSelectAdapter.getItem(position);
				// A null item is the trailing row and is reported as onSelectOther. With no
				// listener set, the dialog simply closes.
				if (mSelectListener != null) {
					if (bankcard != null) {
						mSelectListener.onSelect(bankcard);
					} else {
						mSelectListener.onSelectOther();
					}
				}
				// dismiss() runs after the listener, so the callback fires while the dialog is
				// still showing. Any exception from dismiss() is ignored.
				try {
					dismiss();
				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root fills the window in both directions, matching the full-screen translucent
		// theme.
		setContentView(mRoot, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnim();
	}

	private void startAnim() {
	}

}
