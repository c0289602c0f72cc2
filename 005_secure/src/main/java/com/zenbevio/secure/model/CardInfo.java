package com.zenbevio.secure.model;

import java.util.HashMap;

/**
 * One name, two uses: part 005's pages read the card of a sign (bind) order (the bankcardauthInit
 * reply, 6018, which 009's tasks read into a SignCardMode) from it, and part 004 uses it for a
 * supported bank (001 BankItem) with the way that bank pays.
 */
public class CardInfo extends BankItem {
	public String token;
	public String bankCode;
	public String bankName;
	public String cardName;
	public String cardType;
	public String flagModifyBankInfo;
	public String helpFlag;
	public String hintArg;
	public HashMap idTypes;
	/** The way the bank pays: "0" online banking, else fast pay (004 ChannelPicker). */
	public String payType = "";
}
