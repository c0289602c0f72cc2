package com.zenbevio.secure.support;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * 空实现的 TextWatcher: 001 util.SimpleTextWatcher, 以本包使用的名字调用.
 */
public abstract class DefaultTextWatcher extends SimpleTextWatcher {
}
