/*
 * Holds one bank entry from the cached server lists; BankCardCacheList fills and reads its public
 * fields directly.
 */
package com.zenbevio.secure.domain;

public class BankCardItem{
	
	
	public String bankcode;
	public String bankname;
	public String icon_md5;
	public String card_type;
	
	public String getCode() {
		return bankcode;
	}
	
	public String getName() {
		return bankname;
	}
	
	public String getIconMd5() {
		return icon_md5;
	}
	public String getCardType() {
		return card_type;
	}
}
