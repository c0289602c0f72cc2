/*
 * List adapter for the user's bound bank cards. Each row shows the bank name and logo, a
 * background and label by card type, the full and masked number, the bound phone and the agreement
 * number. A logo comes from a BankCardCacheManager resource id when one exists. Otherwise a
 * CardLogoRequest is queued on an ImageLoader started on the first getView, with its disk cache
 * under the app cache dir. onImageLoaded finds the row by the tag bank code + MD5 under the last
 * parent and paints the bitmap. stopLogoLoader quits the loader.
 */
package com.zenbevio.secure.banklist;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.domain.BankCard;
import com.zenbevio.secure.domain.BankCardCacheManager;
import com.zenbevio.secure.domain.BankCardSuspend;
import com.zenbevio.secure.util.ImageLoadListener;
import com.zenbevio.secure.util.ImageLoader;
import com.zenbevio.secure.util.ImageRequest;
import com.zenbevio.secure.util.PayUtils;

import java.io.File;
import java.util.List;

public class BankCardAdapter extends BaseAdapter implements ImageLoadListener {

	public LayoutInflater inflater;
	/**
	 * This is a raw List of BankCard. getCount and getItem treat null as empty, but getItemId and
	 * buildView index it without a check.
	 */
	public List            cards;
	public Context         context;

	private BankCardCacheManager  logoCache ;
	private ImageLoader            logoLoader;
	/**
	 * This is the last parent passed to getView, searched by tag in onImageLoaded.
	 */
	private ViewGroup              listParent;

	public BankCardAdapter(Context context, List cards) {
		this.cards = cards;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * The cache path is the banklogo folder in the app cache dir with a trailing slash, and it is
	 * set before start. This runs once, from the first getView.
	 */
	protected void startLogoLoader() {
		logoLoader = new ImageLoader(context);
		logoLoader.setListener(this);
		String dataFolder = new File(context.getCacheDir(), "banklogo")
				.getAbsolutePath();
		logoLoader.setCachePath(dataFolder + "/");
		logoLoader.start();
	}

	@Override
	public int getCount() {
		return cards == null ? 0 : cards.size();
	}

	@Override
	public Object getItem(int arg0) {
		return cards == null ? null : (BankCard) cards.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id comes from the card, not the position.
		return ((BankCard) cards.get(arg0)).getId();
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {

		// The parent is updated on every call. The cache and loader are created only on the first
		// call.
		listParent = arg2;
		if (logoCache == null) {
			logoCache = BankCardCacheManager.get(context.getApplicationContext());
		}
		if (logoLoader == null) {
			startLogoLoader();
		}
		return buildView(arg0, arg1);
	}

	private View buildView(int arg0, View arg1) {
		BankCard card = (BankCard) cards.get(arg0);
		CardItemHolder holder = null;

		// A new row is inflated and its views cached in a CardItemHolder. A recycled row takes its
		// holder from the tag.
		if (arg1 == null) {
			holder = new CardItemHolder();
			arg1 = inflater.inflate(R.layout.ll_stand_card_item, null);
			
			holder.cardBackground = (RelativeLayout) arg1
					.findViewById(R.id.ll_stand_bank_card_bg);
			holder.bankIcon = (TextView) arg1.findViewById(R.id.ll_stand_bank_icon);
			holder.bankName = (TextView) arg1.findViewById(R.id.ll_stand_bank_name);
			
			holder.cardType = (TextView) arg1.findViewById(R.id.ll_stand_card_type);
			holder.cardNo = (TextView) arg1.findViewById(R.id.ll_stand_card_no);
			holder.cardNoMasked = (TextView) arg1
					.findViewById(R.id.ll_stand_card_no_interception);

			holder.bindPhone = (TextView) arg1.findViewById(R.id.ll_stand_bind_phone);
			
			holder.agreementNo = (TextView)arg1.findViewById(R.id.ll_stand_agreement_no);
			arg1.setTag(holder);
		} else {
			holder = (CardItemHolder) arg1.getTag();
		}

		holder.bankName.setText(card.getBank_name());

		// 加载logo
		int resId = logoCache.getLogoByCode(card.getBank_code());
		// A known resource clears the tag, so a download still pending for this view no longer
		// matches and cannot repaint it. Without one, the bank name stands in as text and a
		// download is queued.
		if (resId != 0) {
			holder.bankIcon.setTag("");
			holder.bankIcon.setText("");
			holder.bankIcon.setBackgroundResource(resId);
		} else {
			holder.bankIcon.setText(card.getBank_name());
			holder.bankIcon.setBackgroundResource(0);
			loadLogo(card, holder.bankIcon);
		}

		// 设置背景图
		if("1".equals(card.getCard_type())){
			// 信用卡背景图
			holder.cardBackground.setBackgroundResource(R.drawable.ll_stand_bg_bank_card);
		}else{
			// 借记卡背景图
			holder.cardBackground.setBackgroundResource(R.drawable.ll_stand_bg_bank_debit_card);
		}
		
		// Only "0" is labelled 借记卡; any other value, null included, reads 信用卡.
		String cardType = "0".equals(card.getCard_type())?"借记卡":"信用卡";
        holder.cardType.setText(cardType);
		holder.cardNo.setText(card.getCard_no());
		// The fixed prefix is joined with PayUtils.getLastFour. For example, a number ending 1234
		// shows "**** **** **** 1234".
		holder.cardNoMasked.setText("**** **** **** " + PayUtils.getLastFour(card.getCard_no()));
		holder.bindPhone.setText(card.getBind_phone());
		holder.agreementNo .setText(card.getAgreementno());

		return arg1;

	}

	/**
	 * The view is tagged with the bank code plus the cached icon MD5 for this code and card type.
	 * The request carries the same pair, so onImageLoaded can find the view again.
	 */
	private void loadLogo(BankCard bank, TextView textView) {

		String bankcode = bank.getBank_code();
		String cardtype = bank.getCard_type();
		String logoUrl = logoCache.getLogoUrlByCode(bankcode);
		String md5 = logoCache.getIconMD5(bankcode, cardtype);

		textView.setTag(bankcode + md5);
		logoLoader.addRequest(new CardLogoRequest(this, bank, logoUrl, md5));
	}

	/**
	 * Same test as isSuspended: BankCardSuspend by bank code and card type.
	 */
	public boolean isUnderMaintenance(BankCard card) {
		return isSuspended(card);
	}

	public boolean isSuspended(BankCard card) {
		return BankCardSuspend.isSuspend(card.getBank_code(), card.getCard_type());
	}


	@Override
	public void onImageLoaded(ImageRequest imageRequest) {
		// Null bitmaps are ignored. The tag lookup covers only views under the last parent, so a
		// row rebound to another card or cleared by a resource logo is left alone.
		if (imageRequest.bitmap != null) {
			String md5 = imageRequest.getIconMd5();
			String bankcode = ((CardLogoRequest) imageRequest).getBankCode();
			
			BankCard bankCard = ((CardLogoRequest) imageRequest).card;

			if (listParent != null) {
				View tv = listParent.findViewWithTag(bankcode + md5);
				if (tv != null) {
					BitmapDrawable drawable = new BitmapDrawable(
							imageRequest.bitmap);
						tv.setBackgroundDrawable(drawable);
				}
			}
		}

	}

	@Override
	public void onImageLoadFailed(ImageRequest imageRequest) {
	}



	/**
	 * Quits the loader if one was started. The field is not cleared, so a later getView will not
	 * start a new loader.
	 */
	public void stopLogoLoader() {
		if (logoLoader != null) {
			logoLoader.quit();
		}
	}

}
