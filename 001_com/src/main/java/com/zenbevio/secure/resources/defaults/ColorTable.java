package com.zenbevio.secure.resources.defaults;

import com.zenbevio.secure.layout.R;

import java.util.Map;

/**
 * Default table that UiHelper reads: 009 layout.R.ColorMap under this name.
 */
public class ColorTable {
    private static final ColorTable INSTANCE = new ColorTable();

    public final Map<String, String> values = R.ColorMap.getInstance().colorMap;

    private ColorTable() {
        // The pressed shade of ll_button_bright, which 009's table lacks.
        values.put("ll_button_bright_press", "#c94000");
    }

    public static ColorTable getInstance() {
        return INSTANCE;
    }
}
