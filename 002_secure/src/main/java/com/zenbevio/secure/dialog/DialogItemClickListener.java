package com.zenbevio.secure.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 列表对话框点击监听器 选择其中一项后，返回该项的数据，调用处理方法再次处理
 */
class DialogItemClickListener implements OnItemClickListener{
	
	
	final BankSelectController outer;
	
	private final ItemSelectHandler handler;
	private final PayDialog dialog;

	DialogItemClickListener(BankSelectController outer, ItemSelectHandler handler,
			PayDialog dialog) {
		this.outer = outer;
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Rows are read from the static BankSelectController.adapter, not from parent,
		// so that adapter must back this list. Each item is a String array.
		String[] itemData = (String[]) BankSelectController.adapter.getItem(position);
		handler.onItemSelected(itemData);
		// Dismissed only after the handler has run.
		dialog.dismiss();
	}
	
}
