package com.zenbevio.secure.resources.defaults;

import com.zenbevio.secure.layout.R;

import java.util.HashMap;

/**
 * Default table that UiHelper reads: 009 layout.R.Dimen_custom under this name.
 */
public class IntTable {
    private static final IntTable INSTANCE = new IntTable();

    public final HashMap<String, Integer> values = R.Dimen_custom.getInstance().map;

    public static IntTable getInstance() {
        return INSTANCE;
    }
}
