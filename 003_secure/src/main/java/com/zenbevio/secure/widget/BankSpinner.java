/*
 * Button that works as a bank card picker: a click opens a dialog listing the cards given to
 * setBankList. Each opening builds a fresh BankItemAdapter, passes it the current choice's code,
 * and stops logo loading on the previous adapter. Item clicks go to a BankItemClickListener
 * holding this spinner, and destroy stops logo loading when the owner is finished.
 */
package com.zenbevio.secure.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.banklist.BankItemAdapter;
import com.zenbevio.secure.domain.BankCardItem;

import java.util.List;

public class BankSpinner extends Button implements View.OnClickListener {
	private static final String TAG = "BankSpinner";
	//选择的银行卡
	BankCardItem mSelect = null;
	//银行数据集合
	List mList = null;
	//选择银行的Dialog
	Dialog mDialog = null;
	//数据适配器
	BankItemAdapter mListAdapter = null;

	public BankSpinner(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BankSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BankSpinner(Context context) {
		super(context);
		init();
	}
	private void init() {
		this.setOnClickListener(this);
	}

	public BankCardItem getSelectedItem() {
		return mSelect;
	}

	/**
	 * A new list resets the choice and shows a grey prompt, so getSelectedItem returns null until
	 * a card is picked again.
	 */
	public void setBankList(List list) {
		this.mList = list;
		this.setText(Html.fromHtml("<font color='#959595'>请选择银行卡</font>"));
		this.mSelect = null;
	}

	public void onClick(View v) {
		// A dialog still showing is dismissed first, so only one picker is open at a time.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		showDialog();
	}


	public float getCurrentDensity() {
		DisplayMetrics metric = new DisplayMetrics();
		return this.getResources().getDisplayMetrics().density;
	}

	private void showDialog() {
		View view = LayoutInflater.from(this.getContext()).inflate(R.layout.ll_stand_bank_list_popview, null);
		//listview
		ListView listView = (ListView) view.findViewById(R.id.ll_stand_bank_list_view);
		// Stops the old adapter's logo loading before that adapter is replaced.
		if (mListAdapter != null) {
			mListAdapter.stopLogoLoader();
		}

		mListAdapter = new BankItemAdapter(getContext(), mList, this.getCurrentDensity());

		// Gives the new adapter the current card's code so the list can mark it.
		if (mSelect != null) {
			mListAdapter.setSelectedCode(mSelect.getCode());
		}
		
		
		listView.setAdapter(mListAdapter);
		listView.setDivider(null);
		
		listView.setOnItemClickListener(new BankItemClickListener(this));
		
		mDialog = new Dialog(getContext(), R.style.ll_stand_banklist_popupwindow_Dialog);
		mDialog.setContentView(view);
		mDialog.show();
	}

	public void destroy() {
		if (mListAdapter != null)
			mListAdapter.stopLogoLoader();
	}
}
