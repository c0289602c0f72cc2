package com.zenbevio.secure.model;

/**
 * A supported bank (name, code, card type) under the name part 004 uses: 001 BankItem. The one
 * member 001 holds nowhere is 004's own, one a line.
 */
public class CardInfo extends BankItem {
	/** The way the bank pays: "0" online banking, else fast pay (004 ChannelPicker). */
	public String payType = "";
}
