/*
 * Callback that receives the position of a selected photo.
 */
package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

public interface PhotoClickListener {
	void onPhotoSelected(int position);
}
