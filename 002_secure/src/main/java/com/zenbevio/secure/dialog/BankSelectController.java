/*
 * Shows a dialog that lists the rows last given to setItems and lets the user pick one. show
 * passes whatever setItems stored, or null if it was never called. Item clicks go to
 * DialogItemClickListener, which receives this controller, the caller's handler and the dialog.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.widget.ListView;

import com.zenbevio.secure.adapter.RowAdapter;
import com.zenbevio.secure.ui.BankListView;
import com.zenbevio.secure.ui.ResIds;

public class BankSelectController {

    String[][] items = new String[0][];
    String[][] itemsCopy;

    /**
     * Static, so each show() call on any instance replaces the adapter that every instance sees.
     */
    static RowAdapter adapter;

    public void setItems(String[][] items) {
        this.itemsCopy = items;
    }

    public void show(Context context, ItemSelectHandler callback) {
        final BankListView layout = new BankListView(context);

        final ListView gridview = (ListView) layout
                .findViewById(ResIds.ID_TYPE_LIST);

        final PayDialog dialog = new PayDialog(context);
        adapter = new RowAdapter(context);
        adapter.setData(itemsCopy);

        gridview.setAdapter(adapter);
        // The listener gets the dialog so that a click can act on the dialog that holds the list.
        gridview.setOnItemClickListener(new DialogItemClickListener(this, callback, dialog));
        dialog.setBody(layout);
        dialog.setLogo(0);
        dialog.show();
    }

}
