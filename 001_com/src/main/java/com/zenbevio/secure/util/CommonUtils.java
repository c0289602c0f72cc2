package com.zenbevio.secure.util;

/**
 * The UI helpers under the name parts 002, 005, 006, 007 and 008 use: 001 UiHelper, with each
 * member those parts call under another name mapped onto it.
 */
public class CommonUtils extends UiHelper {
}
