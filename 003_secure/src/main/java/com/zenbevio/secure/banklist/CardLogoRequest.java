/*
 * Logo download request for one bound card, queued by BankCardAdapter. It carries the URL and icon
 * MD5 the adapter got from its cache, plus the card. onImageLoaded reads the bank code and MD5
 * back to rebuild the view tag.
 */
package com.zenbevio.secure.banklist;

import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.util.ImageRequest;

class CardLogoRequest extends ImageRequest {

	public String logoUrl;
	public String bankCode;
	public String iconMd5;
	final BankCardAdapter adapter;
	public BankCard card;

	public CardLogoRequest(BankCardAdapter adapter, BankCard card,
            String logoUrl, String iconMd5) {
		this.adapter = adapter;
		this.card = card;
		// The bank code is read from the card when the request is built.
		this.bankCode = card.getBank_code();
		this.logoUrl = logoUrl;
		this.iconMd5 = iconMd5;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public String getLogoUrl() {
		return logoUrl;
	}

	public String getBankCode() {
		return bankCode;
	}

	@Override
	public String getIconMd5() {
		return iconMd5;
	}
}
