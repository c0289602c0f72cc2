/*
 * Logo download request for one bank item, queued by BankItemAdapter. Unlike CardLogoRequest, it
 * takes the bank code and icon MD5 from the item's own fields rather than from the cache.
 */
package com.zenbevio.secure.banklist;

import com.zenbevio.secure.domain.BankCardItem;
import com.zenbevio.secure.util.ImageRequest;

class LogoLoadRequest extends ImageRequest {

	public String logoUrl;
	public String bankCode;
	public String iconMd5;
	final BankItemAdapter adapter;
	public BankCardItem item;

	public LogoLoadRequest(BankItemAdapter adapter, BankCardItem item,
            String logoUrl) {
		this.adapter = adapter;
		this.item = item;
		this.bankCode = item.bankcode;
		this.logoUrl = logoUrl;
		// This MD5 matches the tag loadLogo set, since both come from item.icon_md5.
		this.iconMd5 = item.icon_md5;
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
