/*
 * Supplies list rows from a two-dimensional String array, one inner array per row, each shown in a
 * RowView whose text is the second element of that row. setData must be called before the list
 * asks for its count, since getCount reads data.length.
 */
package com.zenbevio.secure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.ui.RowView;

public class RowAdapter extends BaseAdapter {

    String[][] data;

    private Context context;

    public RowAdapter(Context context) {
        this.context = context;
    }

    public void setData(String[][] data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder = null;
        // A new RowView and holder are made only when no recycled view is given; recycled views
        // bring their holder back through the tag.
        if (convertView == null) {
            convertView = new RowView(this.context);
            holder = new RowHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        bindRow(holder, position);
        return convertView;
    }

    private void bindRow(RowHolder holder, int position) {
        // Reads index 1, so every inner array needs at least two elements; for example {"a","b"}
        // shows "b".
        holder.text.setText( data[position][1]);
    }
}
