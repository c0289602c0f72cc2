package com.zenbevio.secure.d;

/**
 * The helper under the name part 005's d package uses: util.SimpleTextWatcher.
 */
public class SimpleTextWatcher extends com.zenbevio.secure.util.SimpleTextWatcher {
}
