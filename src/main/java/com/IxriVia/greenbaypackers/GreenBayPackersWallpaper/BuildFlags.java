package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

public final class BuildFlags {
	/**
	 * This build is not restricted, so the wallpaper action is offered.
	 */
	public static boolean isRestricted() {
		return false;
	}
}
