/*
 * Adapter for a list of banks to choose from. Each row shows the name, logo, a suspended badge and
 * a radio icon marking selectedCode. Banks that BankCardSuspend reports by code and card type get
 * the badge, a gray name and a greyscale logo. Logos come from the BankCardCacheManager resource
 * id when available. Otherwise a LogoLoadRequest is queued on an ImageLoader started on the first
 * getView, and the bitmap is matched back to its ImageView by the tag code + icon_md5.
 */
package com.zenbevio.secure.banklist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.domain.BankCardCacheManager;
import com.zenbevio.secure.domain.BankCardItem;
import com.zenbevio.secure.domain.BankCardSuspend;
import com.zenbevio.secure.util.ImageLoadListener;
import com.zenbevio.secure.util.ImageLoader;
import com.zenbevio.secure.util.ImageRequest;
import com.zenbevio.secure.util.PayUtils;

import java.io.File;
import java.util.List;

public class BankItemAdapter extends BaseAdapter implements ImageLoadListener {

	public LayoutInflater inflater;
	public List items;
	public Context context;
	/**
	 * Set through setSelectedCode and compared with TextUtils.equals, so null on both sides also
	 * counts as a match.
	 */
	String selectedCode = "";
	int mode = 0;
	float scale;
	private ImageLoader logoLoader;
	private ViewGroup listParent;
	/**
	 * Fetched once in the constructor from the application context.
	 */
	private final BankCardCacheManager logoCache;

	public BankItemAdapter(Context context, List items, float scale) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.scale = scale;
		this.logoCache = BankCardCacheManager.get(context.getApplicationContext());
	}

	/**
	 * The cache goes in the banklogo folder under the app cache dir, with a trailing slash, set
	 * before start. This runs from the first getView.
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
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getBankCardItem(arg0);
	}

	/**
	 * The null check covers only a null list. An out-of-range position still throws from List.get.
	 */
	public BankCardItem getBankCardItem(int arg0) {
		return items == null ? null : (BankCardItem) items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {

		// The parent is kept for the tag lookup in onImageLoaded.
		listParent = arg2;
		if (logoLoader == null) {
			startLogoLoader();
		}
		return buildView(arg0, arg1, arg2);
	}

	private View buildView(int arg0, View arg1, ViewGroup arg2) {
		BankCardItem bank = (BankCardItem) items.get(arg0);
		BankItemHolder holder = null;

		if (arg1 == null) {
			holder = new BankItemHolder();

			// The row is inflated against the parent without attaching, so its root takes layout
			// params from the item layout.
			arg1 = inflater.inflate(R.layout.ll_stand_bank_item, arg2, false);

			holder.itemLayout = (RelativeLayout) arg1
					.findViewById(R.id.item_layout);
			holder.logoView = (ImageView) arg1.findViewById(R.id.bank_logo);
			holder.nameView = (TextView) arg1.findViewById(R.id.bank_code);
			holder.selectIcon = (ImageView) arg1.findViewById(R.id.select_icon);
			holder.suspendBadge = (TextView) arg1
					.findViewById(R.id.bank_code_suspend);

			arg1.setTag(holder);
		} else {
			holder = (BankItemHolder) arg1.getTag();
		}

			holder.nameView.setText(bank.getName());

			// Both branches set the badge and the name colour, so a recycled row never keeps the
			// previous bank's state.
			if (isSuspended(bank)) {
				holder.suspendBadge.setVisibility(View.VISIBLE);
				holder.nameView.setTextColor(Color.GRAY);
			} else {
				holder.suspendBadge.setVisibility(View.GONE);
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.ll_stand_darkgray));
			}

			// 加载logo
			int resId = logoCache.getLogoByCode(bank.getCode());
			// A resource logo clears the tag, so a pending download cannot later paint over it.
			// For a suspended bank the resource drawable is greyed with PayUtils.applyGrayscale
			// first.
			if (resId != 0) {
				holder.logoView.setTag("");
				if (!isSuspended(bank)) {
					holder.logoView.setBackgroundResource(resId);
				} else {
					Drawable drawable = context.getResources().getDrawable(resId);
					PayUtils.applyGrayscale(drawable);
					holder.logoView.setBackgroundDrawable(drawable);
				}
			} else {
				// The old background is cleared, so a recycled row shows no previous logo while
				// the download runs.
				holder.logoView.setBackgroundResource(0);
				loadLogo(bank, holder.logoView);
			}

			// Only the row whose code equals selectedCode gets the selected radio, and every other
			// row resets to normal.
			if (TextUtils.equals(bank.getCode(), selectedCode)) {
				holder.selectIcon.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.ll_stand_radio_selected));
			} else {
				holder.selectIcon.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.ll_stand_radio_normal));
			}

		return arg1;

	}

	public boolean isSuspended(BankCardItem card) {
		return BankCardSuspend.isSuspend(card.getCode(), card.getCardType());
	}

	/**
	 * Only stores the code. Rows change when getView next runs for them.
	 */
	public void setSelectedCode(String bankcode) {
		selectedCode = bankcode;
	}

	/**
	 * The tag uses the item's own icon_md5, which LogoLoadRequest also copies, so the pair matches
	 * when the bitmap returns.
	 */
	private void loadLogo(BankCardItem bank, ImageView imageView) {

		String logoUrl = logoCache.getLogoUrlByCode(bank.getCode());
		String icon_md5 = bank.icon_md5;
		String bankcode = bank.getCode();

		imageView.setTag(bankcode + icon_md5);
		logoLoader.addRequest(new LogoLoadRequest(this, bank, logoUrl));
	}

	@Override
	public void onImageLoaded(ImageRequest imageRequest) {
		// Null bitmaps are ignored. If the bank is suspended when the bitmap arrives, the
		// downloaded logo is greyed too.
		if (imageRequest.bitmap != null) {
			String md5 = imageRequest.getIconMd5();
			String bankcode = ((LogoLoadRequest) imageRequest).getBankCode();
			
			BankCardItem bankCard = ((LogoLoadRequest) imageRequest).item;

			if (listParent != null) {
				ImageView iv = (ImageView) listParent
						.findViewWithTag(bankcode + md5);
				if (iv != null) {
					BitmapDrawable drawable = new BitmapDrawable(
							imageRequest.bitmap);
					if (isSuspended(bankCard)) {
						PayUtils.applyGrayscale(drawable);
					}
					iv.setBackgroundDrawable(drawable);
				}
			}
		}

	}

	@Override
	public void onImageLoadFailed(ImageRequest imageRequest) {

	}

	/**
	 * Quits the loader if it was started. The field stays set, so getView will not start another.
	 */
	public void stopLogoLoader() {
		if (logoLoader != null) {
			logoLoader.quit();
		}
	}

}
