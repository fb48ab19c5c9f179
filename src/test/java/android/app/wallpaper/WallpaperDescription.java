// Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this class from a newer SDK, which the SDK 35 jar lacks, so WallpaperManager could not load in tests.
package android.app.wallpaper;

public final class WallpaperDescription {
}
