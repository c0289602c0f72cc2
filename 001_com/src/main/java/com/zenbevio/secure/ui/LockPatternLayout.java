package com.zenbevio.secure.ui;

import android.content.Context;

import com.zenbevio.secure.layout.PatternLockLayout;

/**
 * Gesture page: 009 PatternLockLayout (indicator, tip, pattern grid, forgotten-pattern link).
 */
public class LockPatternLayout extends PatternLockLayout {

    public LockPatternLayout(Context context) {
        super(context);
    }
}
