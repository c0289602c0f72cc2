package com.zenbevio.secure.resources.defaults;

import com.zenbevio.secure.layout.R;

/**
 * Default table that UiHelper reads: 009 layout.R.ColorMap under this name.
 */
public class ColorTable {
    private static final ColorTable INSTANCE = new ColorTable();

    public final java.util.Map<String, String> values = R.ColorMap.getInstance().colorMap;

    public static ColorTable getInstance() {
        return INSTANCE;
    }
}
