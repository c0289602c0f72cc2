package com.zenbevio.secure.d;

/**
 * The bound-card checks under the name part 005's d package uses: util.BankCardUtils.
 */
public class BankCardUtils extends com.zenbevio.secure.util.BankCardUtils {
}
