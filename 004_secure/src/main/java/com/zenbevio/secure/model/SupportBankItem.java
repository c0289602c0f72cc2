package com.zenbevio.secure.model;

/**
 * The bank handed to the PayIntro page (extra EXTRA_SUPPORT_BANKITEM) under the name part 004 uses:
 * 001 BankItem, whose bankcode and cardtype that page reads.
 */
public class SupportBankItem extends BankItem {
}
