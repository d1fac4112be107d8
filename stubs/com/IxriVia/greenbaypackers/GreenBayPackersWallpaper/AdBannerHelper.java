/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no banner and leaves the
 * banner area empty and collapsed.
 */
package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerHelper {
	public static void loadBanner(Activity activity, LinearLayout bannerLayout) {
		if (bannerLayout != null) {
			bannerLayout.removeAllViews();
			bannerLayout.setVisibility(View.GONE);
		}
	}
}
