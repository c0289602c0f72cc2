package com.zenbevio.secure.model.RequestBeans;

import com.zenbevio.secure.model.PayRequest;

import org.json.JSONObject;

/**
 * An order paid or signed with a token (pay_mode "tokensign").
 */
public class TokenPayRequest extends PayRequest {

    public TokenPayRequest(JSONObject jsonObj) {
        super(jsonObj);
    }
}
