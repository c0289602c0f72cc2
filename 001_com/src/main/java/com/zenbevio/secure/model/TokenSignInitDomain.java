package com.zenbevio.secure.model;

/**
 * Reply of the token pay / token sign init: the card the token stands for. Filled by
 * util.BeanParser, one String setter per reply key (the keys of a bound card in the init reply's
 * resultList).
 */
public class TokenSignInitDomain {

    private String agreementno = "";
    private String bankcode = "";
    private String bankname = "";
    private String bind_mob = "";
    private String cardno = "";
    private String cardtype = "";

    public TokenSignInitDomain() {
    }

    public void setAgreementno(String agreementno) {
        this.agreementno = agreementno;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBind_mob(String bind_mob) {
        this.bind_mob = bind_mob;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    /**
     * The card to pay or sign with, for the SMS dialog.
     */
    public BankCard getPayCard() {
        BankCard card = new BankCard();
        card.agreementno = agreementno;
        card.bankcode = bankcode;
        card.bankname = bankname;
        card.bind_mob = bind_mob;
        card.cardno = cardno;
        card.cardtype = cardtype;
        return card;
    }
}
