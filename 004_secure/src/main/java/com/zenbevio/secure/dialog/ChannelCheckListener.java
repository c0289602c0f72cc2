/*
 * Swaps the card list in ChannelPicker's static adapter when the user changes tabs: the fast-pay
 * tab shows the first list, the bank-pay tab shows the second, and any other id leaves the adapter
 * unchanged. ChannelPicker.show must have created that adapter first.
 */
package com.zenbevio.secure.dialog;

import android.widget.RadioGroup;

import com.zenbevio.secure.ui.ResIds;

import java.util.List;

class ChannelCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final List cards;
    private final List otherCards;

    ChannelCheckListener(List cards, List otherCards) {
        this.cards = cards;
        this.otherCards = otherCards;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == ResIds.fastPayTab) {
            ChannelPicker.adapter.setCards(cards);
        } else if (checkedId == ResIds.bankPayTab) {
            ChannelPicker.adapter.setCards(otherCards);
        }
    }

}
