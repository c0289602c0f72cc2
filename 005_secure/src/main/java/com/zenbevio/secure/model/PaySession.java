package com.zenbevio.secure.model;

/**
 * The session of one payment under the name parts 005 and 006 use: 001 PayInfo, with each member
 * those parts call under another name mapped onto it.
 */
public class PaySession extends PayInfo {
	private CardInfo cardInfo;

	public PayOrder getOrder() {
		return getPayOrder();
	}

	public PayConfig getPayConfig() {
		return (PayConfig) getBasicInfo();
	}

	public PayConfig getConfig() {
		return getPayConfig();
	}

	public void setPayConfig(PayConfig config) {
		setBasicInfo(config);
	}

	public CardInfo getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(CardInfo info) {
		cardInfo = info;
	}

	public void onPayResult(PayResult result) {
		setPayResult(result);
	}
}
