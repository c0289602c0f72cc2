package com.zenbevio.secure.util;

import com.zenbevio.secure.model.BankItem;

import java.util.List;

/**
 * The card-lookup list helpers under the name part 005 uses: 001 BankListUtils.
 */
public class BankItemUtils extends BankListUtils {
	public static BankItem findByCardLength(List items, int length) {
		return findBankByLength(items, length);
	}
}
