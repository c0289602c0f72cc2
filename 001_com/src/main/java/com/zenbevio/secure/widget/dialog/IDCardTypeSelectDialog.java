/*
 * Lists ID types from a two-level String array in a headless BaseDialog. Tapping a row passes that
 * row's array to the listener and closes the dialog. setIdtypeArray must be called before show(),
 * because show() hands the array to a new adapter.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbevio.secure.adapter.IdTypeAdapter;
import com.zenbevio.secure.layout.IdTypeListView;
import com.zenbevio.secure.layout.ResourceIds;

/**
 * 证件类型选择框
 */
public class IDCardTypeSelectDialog {
    /**
     * Each inner array is one list row, and the listener receives it unchanged.
     */
    String[][] idtype_array;

    public void setIdtypeArray(String[][] idtype_array) {
        this.idtype_array = idtype_array;
    }

    /**
     * Static, so it is shared by all instances and replaced on every show(). The click handler
     * reads the adapter of its own list instead.
     */
    private static IdTypeAdapter mSelectAdapter;

    public interface IDCardTypeSelectListener {
        void onSelect(String[] idtype);
    }

    public void show(Context context, final IDCardTypeSelectListener listener) {
        View view = new IdTypeListView(context);
        ListView listView = (ListView) view.findViewById(ResourceIds.IdRes.idtype_list);
        final BaseDialog dialog = new BaseDialog(context);
        mSelectAdapter = new IdTypeAdapter(context);
        mSelectAdapter.setData(idtype_array);
        listView.setAdapter(mSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View itemView, int position,
                                    long id) {
                // Reads the item from the tapped list's own adapter, so a later show() replacing
                // the static field does not change which row is reported.
                String[] str = (String[]) parent.getItemAtPosition(position);
                listener.onSelect(str);
                dialog.dismiss();
            }
        });
        dialog.view(view);
        // Title id 0 hides the head, leaving just the list.
        dialog.title(0);
        dialog.show();
    }
}
