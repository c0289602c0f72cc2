package com.zenbevio.secure.d;

/**
 * The helper under the name part 005's d package uses: util.MoneyUtils.
 */
public class MoneyUtils extends com.zenbevio.secure.util.MoneyUtils {
}
