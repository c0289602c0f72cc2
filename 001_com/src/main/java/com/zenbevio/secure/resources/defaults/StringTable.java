package com.zenbevio.secure.resources.defaults;

import com.zenbevio.secure.layout.R;

import java.util.HashMap;

/**
 * Default table that UiHelper reads: 009 layout.R.Str_custom under this name.
 */
public class StringTable {
    private static final StringTable INSTANCE = new StringTable();

    public final HashMap<String, String> values = R.Str_custom.getInstance().map;

    public static StringTable getInstance() {
        return INSTANCE;
    }
}
