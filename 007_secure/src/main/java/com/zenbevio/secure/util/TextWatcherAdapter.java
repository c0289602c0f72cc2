package com.zenbevio.secure.util;

/**
 * The text watcher base part 007 names: 001 SimpleTextWatcher (all three callbacks empty).
 */
public abstract class TextWatcherAdapter extends SimpleTextWatcher {
}
