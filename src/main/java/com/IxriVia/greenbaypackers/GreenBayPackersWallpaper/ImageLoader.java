package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Decodes photos from the assets off the main thread and keeps them for later requests.
 */
public final class ImageLoader {
	private static ImageLoader instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Executor executor = Executors.newSingleThreadExecutor();
	/**
	 * Read and written on the main thread only.
	 */
	private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();

	private ImageLoader(Context context) {
		this.context = context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached drawable at once. Otherwise it returns null and hands the drawable to the
	 * request on the main thread once it is decoded.
	 */
	public BitmapDrawable loadDrawable(final String assetName, final ImageLoadRequest request) {
		BitmapDrawable cached = cache.get(assetName);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = context.getAssets().open(assetName);
					final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
					in.close();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							cache.put(assetName, drawable);
							request.onLoaded(drawable);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
