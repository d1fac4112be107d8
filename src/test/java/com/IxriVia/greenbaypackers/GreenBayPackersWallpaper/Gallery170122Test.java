/*
 * Robolectric tests for the launcher gallery: the grid, opening a photo and sharing one.
 * startGallery builds whatever activity the package's launch intent names, then polls until the
 * thumbnails arrive. The polling is needed because ImageLoader decodes on its own thread and only
 * posts results to the main looper, which Robolectric runs only when idled. chooseFromContextMenu
 * is also used by the wallpaper tests.
 */
package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class Gallery170122Test {
	/** Starts the launcher screen as a launcher would and lets its thumbnails arrive. */
	static Gallery170122 startGallery() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws if the launch activity is not a Gallery170122, so a wrong launcher
		// fails here rather than later.
		Gallery170122 gallery = (Gallery170122) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Gallery170122.class), launch).setup().get();
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// The sleep gives the decoding thread time, and idle runs the posted callbacks that cache
		// drawables and set them. After 500 tries (about 5 s) it returns anyway and the assertions
		// decide.
		for (int i = 0; i < 500 && !loaded(recycler); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return gallery;
	}

	static boolean loaded(RecyclerView recycler) {
		for (int i = 0; i < recycler.getChildCount(); i++) {
			if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		// With no children yet, loaded is false, so an empty grid before layout does not count as
		// loaded.
		return recycler.getChildCount() > 0;
	}

	@Test
	public void galleryShowsEveryPhotoInTheComputedGrid() throws Exception {
		Gallery170122 gallery = startGallery();
		assertEquals("Gallery", gallery.getActionBar().getTitle());
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		assertEquals(6, recycler.getChildCount());
		for (int i = 0; i < 6; i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			// The expected widths assume test photos that widen by 10 px per position: cell 0 is
			// 100 px and cell 5 is 150 px. The width therefore proves each cell holds its own
			// photo in order.
			assertEquals(100 + 10 * i, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		}
	}

	@Test
	public void tappingAPhotoOpensItOnTheContentScreen() throws Exception {
		Gallery170122 gallery = startGallery();
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// Tapping cell 1 should start the content screen with index_position 1.
		recycler.getChildAt(1).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery170122_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));

		Gallery170122_Content content = Robolectric.buildActivity(Gallery170122_Content.class, started).setup().get();
		assertEquals("Gallery", content.getActionBar().getTitle());
		ImageView photo = content.findViewById(R.id.photo);
		// 110 px is the photo at position 1, matching 100 + 10 * 1 from the grid test.
		assertEquals(110, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		// AndromoActivity handles android.R.id.home by calling finish, which the next line checks.
		assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
		assertTrue(content.isFinishing());
	}

	@Test
	public void sharingAPhotoHandsOutAUriThatReadsAsThatPhoto() throws Exception {
		Gallery170122 gallery = startGallery();
		// Item index 1 of the context menu is share. The started activity is a chooser whose
		// EXTRA_INTENT holds the ACTION_SEND intent.
		chooseFromContextMenu(gallery, 2, 1);
		Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		String provider = "content://com.IxriVia.greenbaypackers.GreenBayPackersWallpaper.provider.FileAssetProvider/";
		// The URI path is the asset path itself, and file names count from 1: position 2 is
		// photo3.jpg.
		assertEquals(provider + "Gallery170122/gallery_843530_627311_170122/photo3.jpg", uri.toString());

		ContentResolver resolver = gallery.getContentResolver();
		byte[] photo = gallery.getAssets().open("Gallery170122/gallery_843530_627311_170122/photo3.jpg").readAllBytes();
		// FileAssetProvider strips the leading slash and opens the asset's descriptor, so the
		// resolver must return the exact asset bytes.
		assertArrayEquals(photo, resolver.openInputStream(uri).readAllBytes());
		// openFd fails on a missing asset, and the provider turns that IOException into
		// FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(Uri.parse(provider + "Gallery170122/missing.jpg")));
	}

	/** Long-presses the cell at position and picks the context menu's item at itemIndex. */
	static void chooseFromContextMenu(Gallery170122 gallery, int position, int itemIndex) {
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// performLongClick returns true only if a listener consumed the press, here by showing the
		// context menu dialog.
		assertTrue(recycler.getChildAt(position).performLongClick());
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, itemIndex, 0);
		// Idling runs whatever the chosen item posted to the main looper before the caller checks
		// the results.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
