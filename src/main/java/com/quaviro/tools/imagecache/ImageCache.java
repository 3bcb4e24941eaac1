/*
 * Keeps bitmaps in an LruCache sized in kilobytes and maps each URL to a file named by its MD5 in
 * a cache subdirectory. ImageFetcher reads and fills both through the package-private methods.
 * clearCache empties memory and deletes every file in the directory.
 */
package com.quaviro.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.quaviro.tools.utils.StringUtils;

import java.io.File;

/**
 * Images by URL: decoded bitmaps in memory, and the fetched files on disk in the app's cache
 * directory, one file per URL.
 */
public class ImageCache {
	public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

	private LruCache<String, Bitmap> mMemCache;
	private File mDiskDir;

	public ImageCache(Context context, ImageCacheParams params) {
		mDiskDir = params.mDiskDir;
		mDiskDir.mkdirs();
		// For a 64 MB heap and the default 0.1, the budget is 0.1 × 67108864 / 1024 ≈ 6554 KB; the
		// floor of 1 KB keeps a zero percent from giving a zero-size cache.
		int kb = Math.max(1, Math.round(params.mMemPercent * Runtime.getRuntime().maxMemory() / 1024));
		mMemCache = new LruCache<String, Bitmap>(kb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizes are in KB to match the budget; a bitmap under 1 KB counts as 1, so every
				// entry has a nonzero size.
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	Bitmap getBitmapFromMemCache(String url) {
		return mMemCache.get(url);
	}

	void addBitmapToMemCache(String url, Bitmap bitmap) {
		mMemCache.put(url, bitmap);
	}

	File getDiskFile(String url) {
		// The MD5 of the URL gives each URL a fixed file name with no extension.
		return new File(mDiskDir, StringUtils.getMD5(url));
	}

	/**
	 * The URL's file on disk, null when it is not there.
	 */
	public String getFilePath(String url) {
		File file = getDiskFile(url);
		return file.exists() ? file.getAbsolutePath() : null;
	}

	public void clearCache() {
		clearMemCache();
		// listFiles gives null when the directory is missing or cannot be read, and then nothing
		// is deleted.
		File[] files = mDiskDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public void clearMemCache() {
		mMemCache.evictAll();
	}

	public static class ImageCacheParams {
		private File mDiskDir;
		/**
		 * A tenth of the runtime's maxMemory unless setMemCacheSizePercent changes it before the
		 * ImageCache is built.
		 */
		private float mMemPercent = 0.1f;

		public ImageCacheParams(Context context, String dir) {
			mDiskDir = new File(context.getCacheDir(), dir);
		}

		/**
		 * The share of the app's memory the bitmaps may take.
		 */
		public void setMemCacheSizePercent(float percent) {
			mMemPercent = percent;
		}
	}
}
