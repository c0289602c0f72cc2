/*
 * Lists identity-document types for selection, using the same row layout as the bank picker. Each
 * row shows only the name column of a {code, name} entry. setIdtypeArray must be called before the
 * adapter is attached, because getCount and getItem read idtype_array directly, and a null array
 * throws.
 */
package com.zenbevio.secure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevio.secure.layout.BankItemSelectAdapterLayout;
import com.zenbevio.secure.layout.R;

import java.util.List;

public class IDCardTypeItemSelectAdapter extends BaseAdapter {
    public List<String> mCardType;

    public String mSelectItem;

    private Context mContext;

    /** 每项为 {代码, 名称} **/
    String[][] idtype_array;

    /**
     * Keeps the caller's array as given and does not call notifyDataSetChanged, so replacing it
     * after display needs a separate refresh.
     */
    public void setIdtypeArray(String[][] idtype_array) {
        this.idtype_array = idtype_array;
    }

    public IDCardTypeItemSelectAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return idtype_array.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole {code, name} row as a String array, so callers need to cast it and
        // read index 0 to get the code.
        return idtype_array[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = new BankItemSelectAdapterLayout(mContext);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        updateData(holder, position);
        return convertView;
    }

    class ViewHolder {
        View rootview;
        TextView idcardtype;
        TextView bankcard_suspend;
        ImageView bankcard_select;

        public ViewHolder(View convertView) {
            rootview = convertView;
            idcardtype = (TextView) convertView.findViewById(R.id.ll_bankcard_name);
            bankcard_suspend = (TextView) convertView.findViewById(R.id.ll_bankcard_state);
            bankcard_select = (ImageView) convertView.findViewById(R.id.ll_bankcard_select);
            // The suspended label and check mark are hidden once when the row is created.
            // updateData never touches them, so they stay hidden on recycled rows too.
            bankcard_suspend.setVisibility(View.GONE);
            bankcard_select.setVisibility(View.GONE);
        }
    }

    private void updateData(ViewHolder holder, int position) {
        // Index 1 is the display name; every row of the array needs at least two entries.
        holder.idcardtype.setText(idtype_array[position][1]);

    }

}
