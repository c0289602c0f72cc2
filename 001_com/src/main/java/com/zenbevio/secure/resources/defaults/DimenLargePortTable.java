package com.zenbevio.secure.resources.defaults;

import android.util.SparseIntArray;

import com.zenbevio.secure.layout.R;

/**
 * Default table that UiHelper reads: 009 layout.R.Dimen_v_600 under this name.
 */
public class DimenLargePortTable {
    private static final DimenLargePortTable INSTANCE = new DimenLargePortTable();

    public final SparseIntArray values = R.Dimen_v_600.getInstance().map;

    public static DimenLargePortTable getInstance() {
        return INSTANCE;
    }
}
