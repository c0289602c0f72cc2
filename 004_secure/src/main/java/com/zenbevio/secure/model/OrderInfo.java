package com.zenbevio.secure.model;

import org.json.JSONObject;

/**
 * The order under the name parts 002 and 004 use: 001 PayRequest, each field those parts read
 * under another name taken from the field 001 parses it into.
 */
public class OrderInfo extends PayRequest {
	public OrderInfo(JSONObject json, long timestamp) { super(json); pay_timestamp = timestamp; }
	public String partnerId = oid_partner;
	public boolean testMode = isTestMode;
	public String amount = money_order;
	public String goodsName = name_goods;
}
