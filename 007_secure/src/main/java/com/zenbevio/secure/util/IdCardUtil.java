package com.zenbevio.secure.util;

/**
 * The id-number check under the name part 007 uses: 001 IdCardUtils.
 */
public class IdCardUtil extends IdCardUtils {
}
