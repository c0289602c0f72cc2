package com.zenbevio.secure.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.util.ResourceHelper;

/** A row of ChannelListDialog: a card goes to onSelect, the trailing row to onSelectOther; then the dialog closes. */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelListDialog dialog;

    ChannelItemClickListener(ChannelListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankCard card = dialog.adapter.getCard(position);
        if (dialog.listener != null) {
            if (card != null)
                dialog.listener.onSelect(card);
            else
                dialog.listener.onSelectOther();
        }
        ResourceHelper.dismissDialog(dialog);
    }
}
