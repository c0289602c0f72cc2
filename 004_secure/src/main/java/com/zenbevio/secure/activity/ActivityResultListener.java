package com.zenbevio.secure.activity;

/** The result listener under the name part 004 uses: 001 BaseActivity.ActivityResultListener. */
public interface ActivityResultListener extends BaseActivity.ActivityResultListener {
}
