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

import com.zenbevio.secure.layout.CardItemLayout;
import com.zenbevio.secure.layout.CardListLayout;
import com.zenbevio.secure.layout.Res.StringRes;
import com.zenbevio.secure.layout.Res.ViewIds;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.util.CardChecker;

import java.util.List;
import java.util.Locale;

/**
 * Full-screen translucent list of the bound cards with one extra "other card" row at the end.
 * Clicks that reach the root view cancel the dialog.
 */
public class BankcardSelectDialog extends Dialog {

	/**
	 * 卡列表项点击监听接口定义
	 */
	public interface SelectListener {
		/**
		 * 卡列表项点击
		 */
		void onSelect(BankCard bankCard);

		void onSelectOther();
	}

	private final Context mContext;
	private List mBindcards;
	private PayInfo mPayInfo;
	private SelectListener mSelectListener;
	private View mRoot;
	public View mContainer;
	private ListView mList;
	private BankcardAdapter mBankcardSelectAdapter;
	
	public BankcardSelectDialog(Context context, PayInfo curPayInfo,
			SelectListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		getWindow().getAttributes().dimAmount = 0.47f;// 窗口背景灰度值，取值范围 0f~1f
		mContext = context;
		// curPayInfo and its card list must not be null. A null cards list shows no rows at all,
		// not even the "other" row.
		mBindcards = curPayInfo.getCardList().cards;
		mPayInfo = curPayInfo;
		mSelectListener = listener;
		initView();
	}

	private void initView() {

		mRoot = new CardListLayout(mContext);
		mContainer = mRoot.findViewById(ViewIds.card_list_container);
		mList = ((ListView) mRoot.findViewById(ViewIds.card_list));

		mRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		mBankcardSelectAdapter = new BankcardAdapter();
		mList.setAdapter(mBankcardSelectAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The extra row has no card, so it reports onSelectOther.
				BankCard bankCard = (BankCard) mBankcardSelectAdapter
						.getCard(position);
				if (mSelectListener != null) {
					if (bankCard != null) {
						mSelectListener.onSelect(bankCard);
					} else {
						mSelectListener.onSelectOther();
					}
				}
				// The listener has already run, and any failure to dismiss is ignored.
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

		setContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnim();
	}

	private void startAnim() {
	}

	class BankcardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per card plus the "other" row: 3 cards give 4 rows, where positions 0 to 2
			// are cards and 3 is "other".
			return mBindcards == null ? 0 : mBindcards.size() + 1;
		}

		@Override
		public boolean isEnabled(int position) {
			// The "other" row is always enabled. Cards that are unusable or already current are
			// disabled, and ListView delivers no clicks for disabled rows.
			BankCard card = getCard(position);
			if (card == null) {
				return true;
			}
			return !CardChecker.isUnusable(card)
					&& !CardChecker.isCurrent(mPayInfo.getCardList(), card);
		}

		public BankCard getCard(int position) {
			// Null for any position outside the card list, which includes the "other" row.
			return mBindcards != null && position >= 0
					&& position < mBindcards.size() ? (BankCard) mBindcards
					.get(position) : null;
		}

		@Override
		public Object getItem(int position) {
			return getCard(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BankCard bankCard = getCard(position);
			CardViewHolder holder = null;
			if (convertView == null) {
				convertView = new CardItemLayout(mContext);
				holder = new CardViewHolder((CardItemLayout) convertView);
				convertView.setTag(holder);
			} else {
				// A recycled row already holds its CardViewHolder in its tag.
				holder = (CardViewHolder) convertView.getTag();
			}
			bindViewHolder(holder, position, bankCard);
			return convertView;
		}

		private void bindViewHolder(CardViewHolder holder, int position,
				BankCard card) {
			if (card != null) {
				// The "current" label takes precedence over "unusable".
				if (CardChecker.isCurrent(mPayInfo.getCardList(), card)) {
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(StringRes.card_current);
				} else if (CardChecker.isUnusable(card)) {
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(StringRes.card_unusable);
				} else {
					holder.statusText.setVisibility(View.GONE);
				}
				holder.cardText.setText(getCardLabel(card));
			} else {
				holder.statusText.setVisibility(View.GONE);
				holder.cardText.setText(StringRes.card_other);
			}
			// The text is greyed out exactly when the row cannot be clicked.
			holder.cardText.setEnabled(isEnabled(position));
		}

		/**
		 * Fills the format with bank name, type label and last four digits: the number
		 * "6222021234" gives "1234", and numbers shorter than four are shown whole. cardType and
		 * number must not be null.
		 */
		private String getCardLabel(BankCard bankCard) {
			String cardtype = StringRes.card_type_default_label;
			if (bankCard.cardType.equals("1")) {
				cardtype = StringRes.card_type_one_label;
			}
			String card_tail = bankCard.number;
			if (card_tail.length() >= 4) {
				card_tail = card_tail.substring(card_tail.length() - 4);
			}
			String BANK_LABEL = StringRes.bank_label_format;
			return String.format(
					Locale.getDefault(),
					BANK_LABEL,
					new Object[] { bankCard.bankName, cardtype, card_tail });
		}

		class CardViewHolder {
			public TextView cardText;
			public TextView statusText;

			public CardViewHolder(View view) {
				cardText = (TextView) view.findViewById(ViewIds.card_item_text);
				statusText = (TextView) view.findViewById(ViewIds.card_item_status);
			}
		}
	}
}
