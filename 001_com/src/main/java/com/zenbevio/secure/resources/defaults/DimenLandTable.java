package com.zenbevio.secure.resources.defaults;

import android.util.SparseIntArray;

import com.zenbevio.secure.layout.R;

/**
 * Default table that UiHelper reads: 009 layout.R.Dimen_land under this name.
 */
public class DimenLandTable {
    private static final DimenLandTable INSTANCE = new DimenLandTable();

    public final SparseIntArray values = R.Dimen_land.getInstance().map;

    public static DimenLandTable getInstance() {
        return INSTANCE;
    }
}
