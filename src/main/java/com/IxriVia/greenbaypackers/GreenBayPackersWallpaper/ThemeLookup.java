/*
 * Resolves the current theme's colorPrimary attribute to a colour int.
 */
package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeLookup {
	/**
	 * Returns the theme's primary color.
	 */
	public static int getThemeColor(Context context) {
		TypedValue value = new TypedValue();
		// If the attribute cannot be resolved, value.data keeps its initial 0.
		context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
		return value.data;
	}
}
