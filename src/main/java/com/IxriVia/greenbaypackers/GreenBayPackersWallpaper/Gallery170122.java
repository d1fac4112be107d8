/*
 * Shows a grid of square photo thumbnails read from the app's assets, opens a detail screen when
 * one is tapped, and offers a long-press menu to set the photo as wallpaper or share it. onCreate
 * sizes the thumbnails from the display, picks a grid layout manager and builds a PhotoAdapter,
 * whose view holders report taps back through PhotoClickListener. The context menu stores the
 * adapter position as the menu item id and the action as the group id, and onContextItemSelected
 * decodes both. Setting a wallpaper first needs write access to external storage, so the position
 * waits in pendingItemId until onRequestPermissionsResult. The image is then either streamed
 * straight to WallpaperManager or copied to the public Pictures folder, registered with the media
 * store and handed to a "set as" chooser; a receiver registered in onCreate and unregistered in
 * onDestroy confirms a direct set with a toast.
 */
package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery170122 extends AndromoActivity implements PhotoClickListener {
	/**
	 * Wallpaper actions are offered only when BuildFlags reports no restriction; the nested view
	 * holder reads it too, which is why it is static.
	 */
	private static final boolean isWallpaperEnabled = !BuildFlags.isRestricted();
	private static final boolean isShareEnabled = true;

	private static final AndromoActivity.OptionCheck optionCheck = new AndromoActivity.OptionCheck();

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it is live for the activity's whole
	 * lifetime.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	 * -1 marks the colour as not yet looked up; onCreate fills it from ThemeLookup.
	 */
	int themeColor = -1;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	private int selectedIndex = -1;
	/**
	 * Set to true just before a direct WallpaperManager.setStream call and back to false on
	 * failure or once the receiver has shown its toast, so the success toast appears only for
	 * changes this activity started.
	 */
	private boolean wallpaperPending = false;

	private Uri copyAssetToPictures(int pos, boolean isWallpaper) {
		Uri result = null;
		String assetName = getPhotoAssetPath(pos);
		if (assetName != "") {
			Uri assetUri = Uri.parse(assetName);
			if (assetUri != null) {
				String assetFileName = assetUri.getLastPathSegment();

				String fileLabelPart = assetFileName;
				// The extension keeps its dot and starts at the last one, so "a.b.jpg" gives
				// ".jpg".
				String fileExtensionPart = assetFileName.substring(assetFileName.lastIndexOf("."));
				if (isWallpaper) {
					if (assetFileName != null && !"".equals(assetFileName)) {
						fileExtensionPart = assetFileName.substring(assetFileName.lastIndexOf("."));
					} else                {
						fileExtensionPart = ".jpg";
					}

					fileLabelPart = "wallpaper";
				} else if (assetFileName == null || "".equals(assetFileName)) {
					fileLabelPart = "image";
					fileExtensionPart = ".jpg";
				}
				File destFile = null;
				Uri destUri = null;
				File publicPictures;
				// From API 8 the platform supplies the public Pictures directory; older releases
				// get the same path built by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					publicPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Green Bay Packers Wallpaper");
				} else {
					publicPictures = new File(Environment.getExternalStorageDirectory() + File.separator +
							"Pictures" + File.separator + "Green Bay Packers Wallpaper");
				}

				if (!publicPictures.exists()) {
					publicPictures.mkdirs();
				}

				String destFilePath = publicPictures.getAbsolutePath();
				String fileUri = null;
				if (destFilePath != null) {
					fileUri = uniqueFileName(destFilePath, fileLabelPart, fileExtensionPart);
				}

				if (fileUri != null) {
					destUri = Uri.parse(fileUri);
					if (destUri != null) {
						destFile = new File(destUri.getPath());
					}
				}

				if (destFile != null) {
					try {
						// openFd works only for assets stored uncompressed; for a compressed one
						// it throws an IOException subclass, which ends in the catch below.
						copyStream(getResources().getAssets().openFd(assetName), destFile);

						// request the media scanner to process the newly added file
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				result = destUri;
			}
		}
		return result;
	}

	private static String uniqueFileName(String destFilePath, String fileNamePart, String fileExtension) {
		int fileNameIndex = 0;
		String fileName = fileNamePart + fileExtension;
		File file = new File(destFilePath, fileName);
		while (file.exists()) {
			++fileNameIndex;
			fileName = fileNamePart + fileNameIndex + fileExtension;
			file = new File(destFilePath, fileName);
		}
		return "file://" + destFilePath + File.separator + fileName;
	}

	/**
	 * Copies the asset in 8 KB chunks and closes both streams in finally; an IOException from
	 * copying or closing is printed and then rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor src, File destFile) throws IOException {
		InputStream fs = null;
		OutputStream os = null;
		try {
			byte[] buf = new byte[8192];
			int readBytes;
			fs = new BufferedInputStream(src.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));
			// read returns -1 at the end of the stream; only readBytes are written, because the
			// last chunk is usually shorter than the buffer.
			while ((readBytes = fs.read(buf)) != -1) {
				os.write(buf, 0, readBytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (fs != null) {
					fs.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a grid position to its asset path under the gallery folder, or "" when that array entry
	 * is empty. The position must lie inside R.array.Gallery170122_photo_files, or indexing
	 * throws; the adapter uses the same positions on photo_index_files.
	 */
	private String getPhotoAssetPath(int position) {
		String result = "";
		Resources resources = getResources();
		String[] photoFileNames = resources.getStringArray(R.array.Gallery170122_photo_files);
		String photoFileName = photoFileNames[position];
		if (photoFileName != "") {
			result = "Gallery170122" + "/gallery_843530_627311_170122/" + photoFileNames[position];
		}
		return result;
	}

	/**
	 * Takes one of two paths. Below API 9, when the helper does not prefer a chooser, the asset is
	 * streamed straight into WallpaperManager. Otherwise the asset is copied to Pictures, a
	 * media-store row is found or created for it, and an ACTION_ATTACH_DATA chooser lets the user
	 * pick the app that sets it.
	 */
	private void setAsWallpaper(int position) {
		if (isWallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSetterHelper.isChooserPreferred()) {
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "") {
				try {
					// Raised before setStream so that the wallpaper-changed broadcast this call
					// triggers is recognised by the receiver.
					wallpaperPending = true;
					InputStream fs = getResources().getAssets().open(assetPath);
					WallpaperManager.getInstance(Gallery170122.this).setStream(fs);
					fs.close();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(Gallery170122.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			if (isWallpaperEnabled) {
				String assetName = getPhotoAssetPath(position);
				if (assetName != "") {
					// isWallpaperEnabled is true on this branch, so the copy is named
					// wallpaper*.ext.
					Uri destUri = copyAssetToPictures(position, isWallpaperEnabled);
					File imageFile = new File(destUri.getPath());
					String imageFileName = imageFile.getAbsolutePath();

					Uri wallpaperUri = null;
					// Find the image
					Cursor findCursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] { BaseColumns._ID },
							Media.DATA + "=? ", new String[] { imageFileName }, null);
					// The file is looked up by its absolute path in the DATA column; an existing
					// row is reused, otherwise a row holding only that path is inserted if the
					// file exists, so there is a content Uri to hand out.
					if (findCursor != null && findCursor.moveToFirst()) {
						// The row id is appended to the images collection Uri; id 42, for example,
						// gives EXTERNAL_CONTENT_URI followed by "/42".
						int id = findCursor.getInt(findCursor.getColumnIndex(BaseColumns._ID));
						wallpaperUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(Media.DATA, imageFileName);
						wallpaperUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
					}
					// The cursor is closed whether the row was found or a new one was inserted.
					if (findCursor != null) {
						findCursor.close();
					}

					if (wallpaperUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(wallpaperUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The grant flags let whichever app handles the intent open the content
						// Uri.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							// When no app can take the intent, the helper's fallback is tried
							// first, and only without one is the asset streamed directly as on old
							// releases.
							if (WallpaperSetterHelper.hasFallback()) {
								WallpaperSetterHelper.showFallback(this);
							} else {
								try {
									// try old way as a last resort
									if (assetName != "") {
										try {
											wallpaperPending = true;
											InputStream fs = getResources().getAssets().open(assetName);
											WallpaperManager.getInstance(Gallery170122.this).setStream(fs);
											fs.close();
										} catch (IOException e2) {
											wallpaperPending = false;
											Toast.makeText(Gallery170122.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e2) {
									// ignored
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Supplies one thumbnail cell per entry in photo_index_files; binding asks ImageLoader for the
	 * asset's drawable, and holders pass taps and context menus back to the listener.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		private int thumbnailSize;
		String[] fileNames;
		Resources resources;
		private PhotoClickListener clickListener;
		int photoFilesArrayId = R.array.Gallery170122_photo_index_files;

		public PhotoAdapter(final Context activity, final int thumbnailSize, final PhotoClickListener clickListener) {
			this.inflater = LayoutInflater.from(activity);
			this.imageLoader = ImageLoader.getInstance(activity);
			this.resources = activity.getResources();
			this.fileNames = resources.getStringArray(photoFilesArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}


		@Override
		public int getItemCount() {
			return fileNames.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// Built with the same folder prefix as getPhotoAssetPath, so a position names the
				// same asset directory in both places.
				String assetName = "Gallery170122" + "/" + "gallery_843530_627311_170122" + "/" + fileNames[position];
				ImageLoadRequest loadRequest = new ImageLoadRequest(viewHolder.thumbnail, assetName);
				// The tag records which asset this view is waiting for; when loadDrawable returns
				// a drawable at once, it is shown directly and the tag is cleared.
				viewHolder.thumbnail.setTag(assetName);
				BitmapDrawable bd = imageLoader.loadDrawable(assetName, loadRequest);
				if (bd != null) {
					viewHolder.thumbnail.setImageDrawable(bd);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// attachToRoot is false because RecyclerView attaches the item view itself.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public PhotoViewHolder(View view, int thumbnailSize, final PhotoClickListener clickListener) {
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);
				// isShareEnabled is the constant true, so every holder registers the context-menu
				// listener.
				boolean wallpaperOrShareEnabled = isWallpaperEnabled || isShareEnabled;
				if (wallpaperOrShareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Each thumbnail is a square of the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					// The position is read when the click happens, not when the holder was bound,
					// so it reflects the holder's current binding.
					final int clickedPos = getAdapterPosition();
					clickListener.onPhotoSelected(clickedPos);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu contextMenu, View view,
					ContextMenu.ContextMenuInfo contextMenuInfo) {
				int pos = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (isWallpaperEnabled) {
					// Group 1 marks the wallpaper action and group 3 the share action, and the
					// item id carries the position; onContextItemSelected decodes both values.
					contextMenu.add(1, pos, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (isShareEnabled) {
					contextMenu.add(3, pos, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	protected boolean isHomeActivity() {
		return false;
	}

	@Override
	protected String getActivityType() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery170122_activity_title);
	}

	@Override
	protected void setActivityContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void refreshAds() {
		super.refreshAds();
		// After the base refresh the banner is loaded again into contentAdLayout, the same
		// container onCreate fills.
		AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	protected boolean isOptionSet() {
		return optionCheck.isSet(this, "none");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Called when the Activity is ending.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		this.unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles the wallpaper and share items of a photo's context menu.
	 *
	 * @param item
	 * @return
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu. NO_POSITION means
		// the row was no longer bound when the menu opened.
		final int pos = item.getItemId();
		if (pos != RecyclerView.NO_POSITION) {
			Intent itemIntent;
			switch (item.getGroupId()) {
				case 1:
					if (isWallpaperEnabled) {
						// The code and position are saved before permission is requested, because
						// the result callback receives only the request code.
						pendingRequestCode = pendingRequestCodeWallpaper;
						pendingItemId = pos;
						// here, we need to ask for permission to write to external storage, or we won't be able to save temporary images
						// from the assets!
						if (ContextCompat.checkSelfPermission(Gallery170122.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// When the user has declined before, a dialog explains the request
							// first; only its OK button goes on to ask for the permission.
							if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery170122.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery170122.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};
								new android.app.AlertDialog.Builder(Gallery170122.this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create()
										.show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(Gallery170122.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCodeWallpaper);
							}
						} else {
							// The permission is already held, so the wallpaper is set at once.
							setAsWallpaper(pos);
						}
					}
					break;

				case 2:
					break;

				case 3:
					if (isShareEnabled) {
						if (isShareEnabled) {
							Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("image/jpeg");

							String myShareUrl = null;
							String assetName = getPhotoAssetPath(pos);
							if (assetName != "") {
								// The share Uri is the file provider's authority followed by the
								// asset path, so the receiving app reads the image through that
								// provider rather than from a file.
								myShareUrl = "content://com.IxriVia.greenbaypackers.GreenBayPackersWallpaper.provider.FileAssetProvider/" + assetName;
								share.putExtra(Intent.EXTRA_STREAM, Uri.parse(myShareUrl));
								itemIntent = Intent.createChooser(share, getString(R.string.share_using));
							} else {
								itemIntent = null;
							}
						} else {
							itemIntent = null;
						}

						// Returns true once the share chooser starts; every other case that breaks
						// out of the switch also ends in true below.
						if (itemIntent != null) {
							startActivity(itemIntent);
							return true;
						}
					}
					break;

				default:
					return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}
		// Groups 1 to 3 count as handled even when nothing was started.
		return true;
	}

	/**
	 * Request code and photo position stored by onContextItemSelected and read back when the
	 * permission result arrives.
	 */
	int pendingRequestCode;
	private int pendingItemId;

	/**
	 * Request code for the storage permission asked for before setting a wallpaper;
	 * onRequestPermissionsResult switches on it.
	 */
	public static final int pendingRequestCodeWallpaper = 2;

	/**
	 * Callback for the result from requesting permissions. This method
	 * is invoked for every call on {@link ActivityCompat#requestPermissions(Activity, String[], int)}.
	 * <p>
	 * <strong>Note:</strong> It is possible that the permissions request interaction
	 * with the user is interrupted. In this case you will receive empty permissions
	 * and results arrays which should be treated as a cancellation.
	 * </p>
	 *
	 * @param requestCode  The request code passed in {@link ActivityCompat#requestPermissions(Activity, String[], int)}.
	 * @param permissions  The requested permissions. Never null.
	 * @param grantResults The grant results for the corresponding permissions
	 *                     which is either {@link PackageManager#PERMISSION_GRANTED}
	 *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case pendingRequestCodeWallpaper: {
				// An interrupted request yields empty arrays and counts as refusal; only the first
				// result is checked, because just one permission is requested.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingItemId);
				}
			}
			return;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * At least this many thumbnails fit across the shorter side of the display.
	 */
	public static final int THUMBNAIL_COUNT_PER_DIMENSION = 3;

	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangeReceiver, wallpaperIntentFilter);

		if (themeColor == -1) {
			themeColor = ThemeLookup.getThemeColor(this);
		}
		setupActionBar();

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			recyclerView.setHasFixedSize(true);

			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The size starts as a third of the shorter side; the column count is then rounded up
			// and the size shrunk so the columns fill the width exactly. At 1080x1920: min(360,
			// 640) = 360, 1080/360 = 3 columns, size 360. At 1000x2000: min(333, 666) = 333,
			// 1000/333 = 3 but 3.003 > 3, so 4 columns of 250.
			thumbnailSize = Math.min(display.getWidth()/THUMBNAIL_COUNT_PER_DIMENSION, display.getHeight()/THUMBNAIL_COUNT_PER_DIMENSION);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < ((double)display.getWidth()/thumbnailSize)) {
				++columnCount;
			}
			thumbnailSize = display.getWidth() / columnCount;

			// layoutType is fixed at 1, so the grid manager is used; the other cases give a
			// single-column list.
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutType == 1) {
				// Spacing goes only with the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	/**
	 * Shows a confirmation once the wallpaper has changed after a pending wallpaper request.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only changes made while a direct set was pending raise the toast; the flag is
			// cleared afterwards so later changes stay silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Opens the content screen for the selected photo.
	 */
	@Override
	public final void onPhotoSelected(int position) {
		try {
			// The detail screen is looked up by name; if that class cannot be found, the tap does
			// nothing.
			Class<?> contentClass = Class.forName("com.IxriVia.greenbaypackers.GreenBayPackersWallpaper.Gallery170122_Content");
			Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the tapped position under the "index_position" extra.
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
			// do nothing
		}
	}
}
