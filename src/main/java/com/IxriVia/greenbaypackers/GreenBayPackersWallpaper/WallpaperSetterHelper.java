package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * This build prefers no chooser and has no fallback, so a direct setStream is the last resort.
 */
public final class WallpaperSetterHelper {
	public static boolean isChooserPreferred() {
		return false;
	}

	public static boolean hasFallback() {
		return false;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	public static void showFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
