/*
 * Feeds a ListView with bank cards in two groups, type "1" cards first and all others after, each
 * under its own header entry, flattened into a single ListItem list. Header rows use a
 * TextItemView with a TitleHolder, and card rows use a CardView with a CardHolder. Each row is
 * recycled only when its tag holds the matching holder kind. Header rows cannot be clicked, and
 * card rows show a badge for the current card or a highlighted card.
 */
package com.zenbevio.secure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.ui.CardView;
import com.zenbevio.secure.ui.Strings;
import com.zenbevio.secure.ui.TextItemView;
import com.zenbevio.secure.util.BankUtils;
import com.zenbevio.secure.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardListAdapter extends BaseAdapter {
    /**
     * Mixed list: an entry with a non-empty title is a header whose card is null; all others are
     * cards.
     */
    private List<ListItem> items = new ArrayList<ListItem>();
    private Context context = null;
    /**
     * May be null, in which case no card gets the current-card badge.
     */
    private PayInfo payRequest;

    public CardListAdapter(Context context, PayInfo payRequest) {
        this.context = context;
        this.payRequest = payRequest;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public ListItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Card rows (empty title) are type 1 and headers type 0; both must stay below
     * getViewTypeCount's 2.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = getEntry(position);
        if (TextUtils.isEmpty(item.title))
            return 1;
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getEntry(position);
        if (!TextUtils.isEmpty(item.title)) {
            TitleHolder holder = null;
            // The tag check stops a card row's view from being reused as a header; a mismatched
            // view is replaced with a new one.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof TitleHolder)) {
                TextItemView itemView = new TextItemView(context);
                holder = new TitleHolder(this, itemView);
                convertView = itemView;
                itemView.setTag(holder);
            } else
                holder = (TitleHolder) convertView.getTag();
            bindTitleHolder(holder, item);
        } else {
            CardHolder holder = null;
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof CardHolder)) {
                CardView itemView = new CardView(context);
                holder = new CardHolder(this, itemView);
                convertView = itemView;
                itemView.setTag(holder);
            } else
                holder = (CardHolder) convertView.getTag();
            bindCardHolder(holder, item);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Example: input types "1", "2", "1" give [bank header, first card, third card, other header,
     * second card]; input order is kept within each group, and a group with no cards gets no
     * header.
     */
    @SuppressWarnings("unchecked")
    public void setItems(List<BankCard> l) {
        items.clear();
        List<ListItem> bankCards = null;
        List<ListItem> otherCards = null;
        bankCards = new ArrayList<ListItem>();
        otherCards = new ArrayList<ListItem>();
        // Cards of type "1" form the first group, all others the second; each group gets a header entry.
        for (int i = 0; i < l.size(); i++) {
            // The list and each card's cardtype must be non-null.
            BankCard entry = (BankCard) l.get(i);
            if (entry.cardtype.equals("1")) {
                bankCards.add(new ListItem(this, "", entry));
            } else {
                otherCards.add(new ListItem(this, "", entry));
            }
        }
        if (bankCards.size() != 0) {
            items.add(new ListItem(this, Strings.BANK_CARD_GROUP_TITLE, null));
            items.addAll(bankCards);
        }
        if (otherCards.size() != 0) {
            items.add(new ListItem(this, Strings.OTHER_CARD_GROUP_TITLE, null));
            items.addAll(otherCards);
        }
        bankCards.clear();
        otherCards.clear();
        bankCards = null;
        otherCards = null;
        // Tells the ListView to redraw from the rebuilt list.
        this.notifyDataSetChanged();
    }

    private void bindCardHolder(CardHolder holder, ListItem item) {
        BankCard card = (BankCard) item.card;
        holder.nameView.setText(card.bankname);
        holder.detailView.setText(formatCardNo(card));
        // The current-card badge takes priority over the highlighted one; the GONE branch is
        // needed because recycled holders keep their last badge.
        if (payRequest != null && BankUtils.isCurrentCard(payRequest.getBasicInfo().firstcard_bind, card)) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setText(Strings.CURRENT_CARD_TAG);
        } else if (BankUtils.isHighlighted(card)) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setText(Strings.HIGHLIGHTED_CARD_TAG);
        } else
            holder.badgeView.setVisibility(View.GONE);
    }

    private String formatCardNo(BankCard card) {
        // The number is masked before it goes into the display format.
        String cardNo = ResourceHelper.maskCardNo(card.cardno);
        return String.format(Locale.getDefault(), Strings.CARD_NO_FORMAT, cardNo);
    }

    private void bindTitleHolder(TitleHolder holder, ListItem item) {
        holder.titleView.setText(item.title);
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers have no card, so only card rows are enabled.
        if (getEntry(position).card != null)
            return true;
        return false;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

}
