package com.zenbevio.secure.d;

/**
 * The helper under the name part 005's d package uses: util.BankItemUtils.
 */
public class BankItemUtils extends com.zenbevio.secure.util.BankItemUtils {
}
