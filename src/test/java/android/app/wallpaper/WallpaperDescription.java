/*
 * Empty stand-in for an API 36 class: Robolectric 4.18.1's WallpaperManager shadow names it, and
 * without it WallpaperManager fails to load on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
