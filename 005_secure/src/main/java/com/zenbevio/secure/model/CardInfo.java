package com.zenbevio.secure.model;

import java.util.HashMap;

/**
 * The card of a sign (bind) order as part 005's pages read it: the bankcardauthInit reply (6018),
 * which 009's tasks read into a SignCardMode.
 */
public class CardInfo {
	public String token;
	public String bankCode;
	public String bankName;
	public String cardName;
	public String cardType;
	public String flagModifyBankInfo;
	public String helpFlag;
	public String hintArg;
	public HashMap idTypes;
}
