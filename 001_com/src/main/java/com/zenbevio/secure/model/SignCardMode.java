package com.zenbevio.secure.model;

import java.util.HashMap;

/**
 * Reply of the sign-card init (6018): the token and the card's bank fields.
 */
public class SignCardMode {
    public String ret_code;
    public String ret_msg;
    public String transcode;
    public String token;
    public String oid_userno;
    public String name_trader;
    public String bank_para;
    public String bankcode;
    public String bankname;
    public String cardtype;
    public String cardlength;
    public String bankmemo;
    public String service_phone;
    public HashMap idtype_list;
}
