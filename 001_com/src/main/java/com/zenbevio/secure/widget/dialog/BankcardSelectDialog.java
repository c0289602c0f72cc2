/*
 * Dialog that fills its window with a list of the user's bound bank cards plus one last "other
 * card" row. Cards come from the PayInfo's BasicInfo. The adapter reports one row more than there
 * are cards, and getCard returns null for that extra row, which the click handler turns into
 * onSelectOther. Cards that BankSupportCache reports as suspended, or as having a flagged validity
 * date, show a status label and are disabled. A click on the root layout cancels the dialog.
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

import com.zenbevio.secure.layout.BankcardItemLayout;
import com.zenbevio.secure.layout.BankcardSelectLayout;
import com.zenbevio.secure.layout.ResourceIds;
import com.zenbevio.secure.util.BankSupportCache;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;

import java.util.List;
import java.util.Locale;

public class BankcardSelectDialog extends Dialog {

	public static interface SelectListener {
				
		public void onSelect(BankCard card);
		
		public void onSelectOther();
	}
	
	private final Context mContext;
	private View mRoot;
	private ListView mList;
	private PayInfo mPayInfo;
	private SelectListener mSelectListener;
	
	private List mBindcards;
	
	private BankcardAdapter mBankcardSelectAdapter;

	public View mContainer;

	public BankcardSelectDialog(Context context, PayInfo payInfo, SelectListener listener) {
		// dimAmount runs from 0 (no dimming) to 1 (fully dark); 0.47 dims the content behind the
		// dialog to just under half.
		super(context, 16973840);
		getWindow().getAttributes().dimAmount = 0.47f;
		mContext = context;
		// payInfo and its BasicInfo must be non-null. A null bindcards list gives an adapter with
		// no rows, not even the other row.
		mBindcards = payInfo.getBasicInfo().bindcards;
		
		mPayInfo = payInfo;
		mSelectListener = listener;

		// Views are built in the constructor, so mContainer can be used before show. onCreate only
		// installs the already built root.
		initView();
	}

	private void initView() {
		mRoot = new BankcardSelectLayout(mContext);
		mContainer = mRoot.findViewById(ResourceIds.IdRes.bankcardContainer);
		mList = (ListView) mRoot.findViewById(ResourceIds.IdRes.bankcardList);

		// cancel, unlike dismiss, also runs any cancel listener set on the dialog.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null card means the extra last row and is reported as onSelectOther. Without a
                // listener, the dialog just closes.
                BankCard card = mBankcardSelectAdapter.getCard(position);
                if (mSelectListener != null) {
                    if (card != null) {
                        mSelectListener.onSelect(card);
                    } else {
                        mSelectListener.onSelectOther();
                    }
                }
                // Any exception from dismiss is ignored. The listener has already been told of the
                // choice by then.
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
		setContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnim();
	}
	
	private void startAnim() {
	}
	
	class BankcardAdapter extends BaseAdapter {

		public BankcardAdapter() {
		}

		@Override
		public boolean isEnabled(int position) {
			BankCard card = getCard(position);

			if (card == null) {
				return true;
			}

			// The two BankSupportCache checks here match the labels bindView shows.
			return !BankSupportCache.isVdateFlagged(card) && !BankSupportCache.isSuspended(mPayInfo.getBasicInfo(), card);
		}

		@Override
		public int getCount() {
			// With 3 cards this gives 4 rows: positions 0 to 2 are cards and 3 is the other row.
			return mBindcards == null ? 0 : mBindcards.size() + 1;
		}

		public BankCard getCard(int position) {
			// This bounds check makes the last row, or any position out of range, return null
			// instead of throwing.
			if (mBindcards != null && position >= 0 && position < mBindcards.size()) {
				return (BankCard) mBindcards.get(position);
			}

			return null;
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
			BankCard card = getCard(position);

			BankcardViewHolder holder = null;
			// A new BankcardItemLayout and holder are made only when no view is passed in.
			// Otherwise the holder stored in the recycled view's tag is reused.
			if (convertView == null) {
				convertView = new BankcardItemLayout(mContext);
				holder = new BankcardViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (BankcardViewHolder) convertView.getTag();
			}
			bindView(holder, position, card);

			return convertView;

		}

		private void bindView(BankcardViewHolder holder, int position, BankCard card) {
			// Each branch sets the label's visibility, so a recycled row does not keep a label
			// from the card it showed before. Suspended is checked first, so a card that is both
			// suspended and flagged shows only the suspended label.
			if (card != null) {
				if (BankSupportCache.isSuspended(mPayInfo.getBasicInfo(), card)) {
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(ResourceIds.StringRes.bankcardSuspendedLabel);
				} else if (BankSupportCache.isVdateFlagged(card)) {
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(ResourceIds.StringRes.bankcardVdateLabel);
				} else {
					holder.statusText.setVisibility(View.GONE);
				}

				holder.cardText.setText(formatCardLabel(card));
				
				
			} else {
				holder.statusText.setVisibility(View.GONE);
				holder.cardText.setText(ResourceIds.StringRes.otherBankcardLabel);
			}

			// The row text is greyed out to match isEnabled, so rows that cannot be tapped also
			// look disabled.
			holder.cardText.setEnabled(isEnabled(position));
		}
		
		private String formatCardLabel(BankCard card) {
			String ct = card.getCardTypeString();
			String tailNo = card.cardno;
			// Keeps only the last four digits, so "123456789" gives "6789". A number shorter than
			// four digits is shown whole.
			if (tailNo.length() >= 4) {
				tailNo = tailNo.substring(tailNo.length() - 4);
			}
			
			// The format takes the bank name, the card type text and the tail digits, in that
			// order.
			return String.format(Locale.getDefault(), ResourceIds.StringRes.bankcardLabelFormat, card.bankname, ct, tailNo);
		}

		class BankcardViewHolder {
			TextView cardText;
			TextView statusText;

			public BankcardViewHolder(View convertView) {
				cardText = (TextView) convertView.findViewById(ResourceIds.IdRes.bankcardText);
				statusText = (TextView) convertView.findViewById(ResourceIds.IdRes.bankcardStatusText);
			}
		}
	}
}
