package com.zenbevio.secure.resources.defaults;

import android.util.SparseIntArray;

import com.zenbevio.secure.layout.R;

/**
 * Default table that UiHelper reads: 009 layout.R.Dimen_v_360 under this name.
 */
public class DimenPortTable {
    private static final DimenPortTable INSTANCE = new DimenPortTable();

    public final SparseIntArray values = R.Dimen_v_360.getInstance().map;

    public static DimenPortTable getInstance() {
        return INSTANCE;
    }
}
