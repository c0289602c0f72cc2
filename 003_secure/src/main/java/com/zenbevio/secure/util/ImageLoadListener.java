package com.zenbevio.secure.util;

/** Told on the main thread when an ImageLoader request has its bitmap, or has none. */
public interface ImageLoadListener {
	void onImageLoaded(ImageRequest request);

	void onImageLoadFailed(ImageRequest request);
}
