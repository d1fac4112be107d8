/*
 * Shows one gallery photo on its own screen. The base onCreate sets the layout, then the action
 * bar is set up and the asset path is built from the intent's position. The shared ImageLoader
 * either returns a cached drawable at once or decodes it in the background. In the second case an
 * ImageLoadRequest later shows the drawable, but only if the view's tag still names this asset.
 */
package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of the gallery, the one at the "index_position" extra, filling the screen.
 */
public class Gallery170122_Content extends AndromoActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate calls setActivityContentView, so findViewById below only works after it.
		super.onCreate(savedInstanceState);
		setupActionBar();

		int position = getIntent().getIntExtra("index_position", 0);
		// A missing extra gives position 0, the first entry of the photo-file array.
		String assetName = "Gallery170122" + "/gallery_843530_627311_170122/" + getResources().getStringArray(R.array.Gallery170122_photo_files)[position];
		ImageView photo = findViewById(R.id.photo);
		// The tag must name the asset before the load starts, because ImageLoadRequest shows the
		// drawable only while the tag still equals that name.
		photo.setTag(assetName);
		BitmapDrawable bd = ImageLoader.getInstance(this).loadDrawable(assetName, new ImageLoadRequest(photo, assetName));
		if (bd != null) {
			photo.setImageDrawable(bd);
			// A cache hit leaves no load pending, so the tag is cleared at once.
			photo.setTag(null);
		}
	}

	@Override
	protected boolean isHomeActivity() {
		return false;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery170122_activity_title);
	}

	@Override
	protected void setActivityContentView() {
		setContentView(R.layout.photo_content_main);
	}
}
