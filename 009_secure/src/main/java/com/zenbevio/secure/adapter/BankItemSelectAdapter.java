/*
 * Lists selectable banks, each as a row with its name, a suspended label and a check mark. The
 * caller supplies the list through setBanks or setBankList and marks the current choice with
 * setSelectItem. updateData enables only rows whose state is "0" and shows the check mark on the
 * row that matches the selection by both bankcode and cardtype.
 */
package com.zenbevio.secure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevio.secure.layout.BankItemSelectAdapterLayout;
import com.zenbevio.secure.layout.R;
import com.zenbevio.secure.model.BankItem;

import java.util.List;

public class BankItemSelectAdapter extends BaseAdapter {
	public List<BankItem> mBanks;

	public BankItem mSelectItem;

	public void setBanks(List<BankItem> bankitems) {
		this.mBanks = bankitems;
		notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so visible rows show the new check mark only when they
	 * are next bound.
	 */
	public void setSelectItem(BankItem select) {
		mSelectItem = select;
	}

	public void setSelectedItem(BankItem select) {
		setSelectItem(select);
	}

	public BankItem getBankItem(int position) {
		return getItem(position);
	}

	/**
	 * Accepts a raw List, which is passed on unchecked, so its elements must really be BankItem or
	 * getItem fails with a cast error.
	 */
	@SuppressWarnings("unchecked")
	public void setBankList(List bankitems) {
		setBanks(bankitems);
	}

	private Context mContext;

	public BankItemSelectAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mBanks == null ? 0 : mBanks.size();
	}

	@Override
	public BankItem getItem(int position) {
		return mBanks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only one row layout exists, so any recycled view can be reused without checking its
		// holder type.
		if (convertView == null) {
			convertView = new BankItemSelectAdapterLayout(mContext);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		updateData(holder, position);
		return convertView;

	}

	class ViewHolder {
		View bankcard_root;
		TextView bankcard_name;
		TextView bankcard_suspend;
		ImageView bankcard_select;

		public ViewHolder(View convertView) {
			bankcard_root = convertView;
			bankcard_name = (TextView) convertView.findViewById(R.id.ll_bankcard_name);
			bankcard_suspend = (TextView) convertView.findViewById(R.id.ll_bankcard_state);
			bankcard_select = (ImageView) convertView.findViewById(R.id.ll_bankcard_select);
		}
	}

	private void updateData(ViewHolder holder, int position) {
		BankItem item = getItem(position);

		// Both branches set visibility and enabled state so that a recycled row never keeps the
		// look of the bank it showed before.
		if (isEnabled(position)) {
			holder.bankcard_suspend.setVisibility(View.GONE);
			holder.bankcard_root.setEnabled(true);
		} else {
			holder.bankcard_suspend.setVisibility(View.VISIBLE);
			holder.bankcard_root.setEnabled(false);
		}

		// Matching is by bankcode and cardtype rather than by object identity, so an equal item
		// from a newly loaded list still shows as selected.
		if (mSelectItem != null && mSelectItem.bankcode.equals(item.bankcode)
				&& mSelectItem.cardtype.equals(item.cardtype)) {
			holder.bankcard_select.setVisibility(View.VISIBLE);
		} else {
			holder.bankcard_select.setVisibility(View.GONE);
		}

		holder.bankcard_name.setText(item.bankname);

	}

	@Override
	public boolean isEnabled(int position) {
		// 只有状态为 "0" 的银行可选
		BankItem item = getItem(position);
		// A null state throws here; any value other than "0" greys the row and shows the suspended
		// label.
		return item.state.equals("0");
	}
}
