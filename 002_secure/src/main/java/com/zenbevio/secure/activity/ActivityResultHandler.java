package com.zenbevio.secure.activity;

/**
 * The activity-result callback under the name part 002's dialogs use: 001
 * BaseActivity.ActivityResultListener.
 */
public interface ActivityResultHandler extends BaseActivity.ActivityResultListener {
}
