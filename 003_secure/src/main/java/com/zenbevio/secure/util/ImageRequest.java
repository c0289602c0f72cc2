package com.zenbevio.secure.util;

import android.graphics.Bitmap;

/** A logo to load: where it is served and the md5 it is cached under. ImageLoader fills bitmap. */
public abstract class ImageRequest {
	public Bitmap bitmap;

	public abstract boolean isAvailable();

	public abstract String getLogoUrl();

	public abstract String getIconMd5();
}
