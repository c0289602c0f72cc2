/*
 * Shows a list dialog with one row per entry of idtype_array, through an
 * IDCardTypeItemSelectAdapter. Tapping a row passes that row's String array to the listener and
 * closes the dialog. setIdtypeArray must be called before show, because show hands the current
 * array to the adapter.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbevio.secure.adapter.IDCardTypeItemSelectAdapter;
import com.zenbevio.secure.layout.IDCardTypeSelectDialogLayout;
import com.zenbevio.secure.layout.R;

public class IDCardTypeSelectDialog {

    /**
     * Static, so each show() replaces it; the item click handler reads its own list's adapter.
     */
    private static IDCardTypeItemSelectAdapter mSelectAdapter;

    /**
     * Each inner array is one ID type and is passed back to the listener unchanged on selection.
     */
    String[][] idtype_array;

    public void setIdtypeArray(String[][] idtype_array) {
        this.idtype_array = idtype_array;
    }

    public void show(Context context, final IDCardTypeSelectListener listener) {

        final View layout = new IDCardTypeSelectDialogLayout(context);
        ListView list = (ListView) layout.findViewById(R.id.card_list);

        final BaseDialog dialog = new BaseDialog(context);

        mSelectAdapter = new IDCardTypeItemSelectAdapter(context);

        mSelectAdapter.setIdtypeArray(idtype_array);

        list.setAdapter(mSelectAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row object is the String array the adapter serves for that position.
                String[] cardtype = (String[]) parent.getItemAtPosition(position);
                listener.onSelect(cardtype);
                dialog.dismiss();

            }
        });

        dialog.view(layout);
        // Passes 0 as the title.
        dialog.title(0);

        dialog.show();
    }

    public interface IDCardTypeSelectListener {
        public void onSelect(String[] cardtype);
    }

}
