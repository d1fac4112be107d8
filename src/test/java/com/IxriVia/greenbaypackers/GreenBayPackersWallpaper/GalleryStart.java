/*
 * Shows the started app without a device. It reuses Gallery170122Test.startGallery, so every
 * thumbnail has loaded before output begins. Native graphics mode makes decoded bitmaps hold real
 * pixels, so getPixel returns actual colours and drawing the decor view renders the real window.
 * The screenshot bitmap matches the decor view's laid-out size.
 */
package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here, prints what the gallery shows and saves its window
 * as target/gallery.png. Run: mvn test -Dtest=GalleryStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryStart {
	@Test
	public void start() throws Exception {
		Gallery170122 gallery = Gallery170122Test.startGallery();
		System.out.println("Title: " + gallery.getActionBar().getTitle());
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		for (int i = 0; i < recycler.getChildCount(); i++) {
			View cell = recycler.getChildAt(i);
			Bitmap photo = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
			// Masking with 0xFFFFFF drops the alpha byte, so %06X prints just RRGGBB.
			System.out.printf("Cell %d at (%d, %d): %dx%d photo, colour #%06X%n", i + 1, (int) cell.getX(), (int) cell.getY(),
					photo.getWidth(), photo.getHeight(), photo.getPixel(0, 0) & 0xFFFFFF);
		}
		View window = gallery.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The path is relative to the working directory, so target must already exist there.
		// Try-with-resources closes the stream even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window saved as target/gallery.png");
	}
}
