/*
 * Feeds a ChannelListDialog's bound cards to its ListView, reading the dialog's cards, request and
 * context fields directly at display time. Each card row gets a label with bank, card type and
 * last four digits, plus a tag when the card is restricted or unsupported. Such cards are also
 * disabled. Whenever the list is non-null, one extra row with no card follows the cards and shows
 * the other-card entry.
 */
package com.zenbevio.secure.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.util.BankUtils;
import com.zenbevio.secure.ui.EllipsisRowLayout;
import com.zenbevio.secure.ui.Strings;

import java.util.Locale;

/*
 * 此适配器展示的卡列表包含未支持的卡、不能代扣的卡
 */
class ChannelListAdapter extends BaseAdapter {
    final ChannelListDialog dialog;

    public ChannelListAdapter(ChannelListDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * The trailing null row stays enabled so it can always be picked.
     */
    @Override
    public boolean isEnabled(int position) {
        BankCard card = (BankCard) getCard(position);
        if (card == null) {
            return true;
        }
        if (BankUtils.isUnsupported(card)
                || BankUtils.isRestricted(dialog.request.getBasicInfo(), card)) {
            return false;
        }
        return true;
    }

    @Override
    public int getCount() {
        // Adds one for the trailing other-card row: 3 cards give a count of 4, and position 3 maps
        // to a null card.
        return dialog.cards == null ? 0 : dialog.cards.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    public BankCard getCard(int position) {
        // Out-of-range positions, including the extra row, return null instead of throwing.
        if (dialog.cards == null || position < 0 || position >= dialog.cards.size()) {
            return null;
        }
        return (BankCard) dialog.cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder = null;
        BankCard card = (BankCard) getCard(position);
        // Rows are built in code rather than inflated. A recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            convertView = new EllipsisRowLayout(dialog.context);
            holder = new ChannelViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        bindView(holder, position, card);
        return convertView;
    }

    private void bindView(ChannelViewHolder holder, int position, BankCard card) {
        if (card != null) {
            // 设置卡的方式标记
            if (BankUtils.isRestricted(dialog.request.getBasicInfo(), card)) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(Strings.tagRestricted);
            } else if (BankUtils.isUnsupported(card)) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(Strings.tagUnsupported);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            holder.nameView.setText(formatCard(card));
        } else {
            holder.tagView.setVisibility(View.GONE);
            holder.nameView.setText(Strings.otherCard);
        }
        // Keeps the row text's enabled state in step with whether the list lets the row be
        // clicked.
        holder.nameView.setEnabled(isEnabled(position));
    }

    private String formatCard(BankCard card) {
        String t = Strings.debitCard;
        // Only card type "1" counts as credit; any other value is labelled debit.
        if (card.cardtype.equals("1"))
            t = Strings.creditCard;
        String no = card.cardno;
        // Numbers shorter than four characters are shown whole.
        if (no.length() >= 4) {
            no = no.substring(no.length() - 4);
        }
        String name = String.format(Locale.getDefault(), Strings.cardFormat,
                card.bankname, t, no);
        return name;
    }
}
