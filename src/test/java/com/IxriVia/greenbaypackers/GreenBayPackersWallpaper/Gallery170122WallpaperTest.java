/*
 * Tests the gallery's wallpaper item under each permission state. With storage permission granted,
 * the photo is copied into the public Pictures folder, the media scanner is told, and a set-as
 * chooser starts. Without it, the permission is requested and only a grant continues the flow. A
 * rationale dialog asks first when the system wants one. With no app to take set-as, the bitmap
 * goes straight to WallpaperManager and one toast confirms it. @Before gives each test a fresh
 * gallery whose thumbnails have loaded.
 */
package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

import static com.IxriVia.greenbaypackers.GreenBayPackersWallpaper.Gallery170122Test.chooseFromContextMenu;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery170122WallpaperTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * Index of the wallpaper item in the cell's context menu.
	 */
	private static final int WALLPAPER = 0;

	private Gallery170122 gallery;

	@Before
	public void startGallery() throws Exception {
		gallery = Gallery170122Test.startGallery();
	}

	private File copy(String name) {
		// The folder in public Pictures where the app saves its copies.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Green Bay Packers Wallpaper/" + name);
	}

	private byte[] photo(int position) throws Exception {
		// Asset names count from 1, so position 1 reads photo2.jpg.
		return gallery.getAssets().open("Gallery170122/gallery_843530_627311_170122/photo" + (position + 1) + ".jpg").readAllBytes();
	}

	@Test
	public void grantedWallpaperIsCopiedAndOfferedToSetAs() throws Exception {
		shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
		chooseFromContextMenu(gallery, 1, WALLPAPER);

		assertArrayEquals(photo(1), new FileInputStream(copy("wallpaper.jpg")).readAllBytes());
		// The first broadcast must be the media scan of the new copy.
		Intent scan = shadowOf(gallery.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(copy("wallpaper.jpg").getPath(), scan.getData().getPath());
		// The started activity is a chooser, and EXTRA_INTENT holds the ACTION_ATTACH_DATA intent.
		Intent setAs = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("image/*", setAs.getType());
		// The data is a MediaStore images URI rather than the file path. The read-grant flag lets
		// the receiving app open it.
		assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
		assertNotEquals(0, setAs.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// A later try keeps the earlier copy and numbers its own.
		chooseFromContextMenu(gallery, 2, WALLPAPER);
		// The position 1 copy still occupies wallpaper.jpg, so the position 2 copy (photo3 bytes)
		// is wallpaper1.jpg.
		assertArrayEquals(photo(2), new FileInputStream(copy("wallpaper1.jpg")).readAllBytes());
	}

	@Test
	public void withoutPermissionItIsRequestedAndOnlyAGrantSetsTheWallpaper() throws Exception {
		chooseFromContextMenu(gallery, 3, WALLPAPER);
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		// The request must carry pendingRequestCodeWallpaper so that onRequestPermissionsResult
		// resumes the wallpaper flow.
		assertEquals(Gallery170122.pendingRequestCodeWallpaper, request.requestCode);
		assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);

		// Robolectric records the permission prompt as a started activity. Taking it here means
		// the later null check sees only what the results start.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
		gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		// An empty result, as when the prompt is dismissed, must act like a denial: nothing is
		// started and no file is written.
		gallery.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertFalse(copy("wallpaper.jpg").exists());

		// Only the granted result finishes the pending request for position 3, copying photo4.jpg
		// into wallpaper.jpg.
		gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(photo(3), new FileInputStream(copy("wallpaper.jpg")).readAllBytes());
		assertNotNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void rationaleDialogRequestsOnlyOnOk() {
		// When a rationale is due, a dialog with file_save_permission_request appears instead of a
		// direct request.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		chooseFromContextMenu(gallery, 0, WALLPAPER);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling the rationale dialog must request nothing.
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		chooseFromContextMenu(gallery, 0, WALLPAPER);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK on the dialog sends the request with the wallpaper code.
		assertEquals(Gallery170122.pendingRequestCodeWallpaper, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoSetAsAppTheWallpaperIsSetDirectlyAndConfirmedOnce() {
		shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
		// checkActivities(true) makes intents that no registered activity resolves fail to start.
		// That leaves no set-as app, so the flow sets the wallpaper itself.
		shadowOf(gallery.getApplication()).checkActivities(true);
		chooseFromContextMenu(gallery, 4, WALLPAPER);
		// 140 px is the photo at position 4 (100 + 10 * 4).
		assertEquals(140, shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two WALLPAPER_CHANGED broadcasts must give just one confirmation toast.
		assertEquals(1, shadowOf(gallery.getApplication()).getShownToasts().size());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
