package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded photo in its view, unless the view has since been bound to another photo.
 */
public class ImageLoadRequest {
	private final ImageView imageView;
	private final String assetName;

	public ImageLoadRequest(ImageView imageView, String assetName) {
		this.imageView = imageView;
		this.assetName = assetName;
	}

	void onLoaded(BitmapDrawable drawable) {
		// The tag holds the asset name while this load is pending.
		if (assetName.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
