package com.zenbevio.secure.d;

/**
 * The helper under the name part 005's d package uses: util.IdCardUtils.
 */
public class IdCardUtils extends com.zenbevio.secure.util.IdCardUtils {
}
