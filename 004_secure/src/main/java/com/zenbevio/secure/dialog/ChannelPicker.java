/*
 * Shows a dialog with fast-pay and bank-pay tabs over a single card list, and chooses which list
 * and tab appear first. The adapter is kept in a static field so ChannelCheckListener can swap its
 * cards on tab changes. Each call to show replaces that adapter. Item clicks go to
 * ChannelItemListener with the caller's listener and the dialog.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenbevio.secure.adapter.ChannelAdapter;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.ui.BankSelectPanel;
import com.zenbevio.secure.ui.ResIds;

import java.util.List;

public class ChannelPicker {
    static ChannelAdapter adapter;

    /**
     * @param context      上下文
     * @param fastCards    快捷卡
     * @param bankCards    网银卡
     * @param originCard   当前的卡
     * @param listener     选择回调
     */
    public static void show(final Context context, final List fastCards,
                            final List bankCards, final CardInfo originCard, final ChannelSelectListener listener) {
        View view = new BankSelectPanel(context);
        RadioGroup tabs = (RadioGroup) view.findViewById(ResIds.channelTabs);
        ListView listView = (ListView) view.findViewById(ResIds.channelList);
        final CustomDialog dialog = new CustomDialog(context);

        adapter = new ChannelAdapter(context);
        adapter.setCardInfo(originCard);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChannelItemListener(listener, dialog));

        // The tab listener is set before tabs.check, so the programmatic check below also reaches
        // ChannelCheckListener and sets the same list again.
        tabs.setOnCheckedChangeListener(new ChannelCheckListener(fastCards, bankCards));

        // A current card with pay type "0" opens on the bank list. Tabs are hidden only when the
        // fast list exists but is empty.
        if (originCard != null && originCard.payType.equals("0")) {
            // 如果是网银卡
            adapter.setCards(bankCards);
            tabs.check(ResIds.bankPayTab);
            if (fastCards != null && fastCards.size() == 0) {
                // 没绑卡的时候，不显示tab
                tabs.setVisibility(View.GONE);
            }
        } else if (fastCards != null && fastCards.size() == 0 && bankCards != null && bankCards.size() > 0) {
            // 没有绑卡时, 也没有选择网银卡
            adapter.setCards(bankCards);
            tabs.setVisibility(View.GONE);
        } else {
            // Otherwise the fast list and its tab are shown, including when originCard is null and
            // fast cards exist.
            adapter.setCards(fastCards);
            tabs.check(ResIds.fastPayTab);
        }

        dialog.addCustomView(view);
        dialog.setIcon(0);
        dialog.show();
    }
}
