package com.zenbevio.secure.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.zenbevio.secure.util.ResourceHelper;

/** A row of ChannelPicker: its bank goes to the listener, then the dialog closes (as 001 BankSelectDialog's rows). */
class ChannelItemListener implements AdapterView.OnItemClickListener {
    final ChannelSelectListener listener;
    final CustomDialog dialog;

    ChannelItemListener(ChannelSelectListener listener, CustomDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onSelect(ChannelPicker.adapter.getItem(position));
        ResourceHelper.dismissDialog(dialog);
    }
}
