package com.zenbevio.secure.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Loads logos on a background thread, one request at a time: a file already cached under the
 * request's md5 is decoded, else it is downloaded from getLogoUrl() first. The listener is told on
 * the main thread.
 */
public class ImageLoader implements Runnable {
	private final HttpDownloader downloader;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LinkedBlockingQueue<ImageRequest> queue = new LinkedBlockingQueue<ImageRequest>();
	private ImageLoadListener listener;
	private String cachePath = "";
	private Thread thread;

	public ImageLoader(Context context) {
		downloader = new HttpDownloader(context);
	}

	public void setListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public synchronized void start() {
		if (thread == null) {
			thread = new Thread(this, "ImageLoader");
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void addRequest(ImageRequest request) {
		queue.offer(request);
	}

	public synchronized void quit() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	@Override
	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				final ImageRequest request = queue.take();
				if (!request.isAvailable()) {
					continue;
				}
				File file = new File(cachePath + request.getIconMd5());
				if (!file.exists() && request.getLogoUrl() != null) {
					file.getParentFile().mkdirs();
					downloader.download(request.getLogoUrl(), file);
				}
				request.bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
				mainHandler.post(new Runnable() {
					public void run() {
						if (listener == null) {
							return;
						}
						if (request.bitmap != null) {
							listener.onImageLoaded(request);
						} else {
							listener.onImageLoadFailed(request);
						}
					}
				});
			}
		} catch (InterruptedException e) {
			// quit()
		}
	}
}
