/*
 * Loads URL images into ImageViews. loadImage tries the ImageCache memory first; otherwise a
 * two-thread pool runs fetch, which waits while work is paused, reads or downloads the disk file,
 * decodes it and stores the bitmap in memory. The result is posted to the main thread and set only
 * if the view still wants that URL, which mWanted tracks. setPauseWork and setExitTasksEarly steer
 * waiting fetches through mPauseLock.
 */
package com.quaviro.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Puts images from URLs into ImageViews: from memory at once, otherwise in the background from
 * the disk cache or, failing that, fetched from the URL into the disk cache.
 */
public class ImageFetcher {
	/**
	 * Static, so all fetchers share these two threads and at most two images load at once.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * The last URL asked for each view; weak keys let a discarded view drop out, and every access
	 * synchronizes on the map itself.
	 */
	private final Map<ImageView, String> mWanted = new WeakHashMap<ImageView, String>();
	private final Object mPauseLock = new Object();
	private ImageCache mImageCache;
	private boolean mPauseWork;
	private volatile boolean mExitTasksEarly;

	public ImageFetcher(Context context) {
	}

	public void addImageCache(ImageCache cache) {
		mImageCache = cache;
	}

	/**
	 * Returns true when the image was shown at once from memory; otherwise it is fetched in the
	 * background and shown when it arrives, if the view still wants it.
	 */
	public boolean loadImage(final String url, final ImageView imageView, BitmapParams params) {
		// The cache is read once, so a later closeCache does not change what this request uses.
		final ImageCache cache = mImageCache;
		Bitmap bitmap = cache == null ? null : cache.getBitmapFromMemCache(url);
		synchronized (mWanted) {
			// Recorded even on a memory hit, so an older background fetch for this view will not
			// replace the image shown here.
			mWanted.put(imageView, url);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return true;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap fetched = fetch(cache, url);
				if (fetched == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (mWanted) {
							// A view reused for a newer URL in the meantime fails this check, so a
							// late result never shows the wrong picture.
							if (url.equals(mWanted.get(imageView))) {
								imageView.setImageBitmap(fetched);
							}
						}
					}
				});
			}
		});
		return false;
	}

	private Bitmap fetch(ImageCache cache, String url) {
		synchronized (mPauseLock) {
			// The loop rechecks after each wakeup, and a set exit flag ends the wait because
			// setExitTasksEarly notifies.
			while (mPauseWork && !mExitTasksEarly) {
				try {
					mPauseLock.wait();
				} catch (InterruptedException e) {
					// An interrupted wait gives up on this image.
					return null;
				}
			}
		}
		// Checked again after waiting, since exit may have been set while paused; with no cache
		// there is nowhere to put the file.
		if (mExitTasksEarly || cache == null) {
			return null;
		}
		File file = cache.getDiskFile(url);
		// An existing file is used without downloading; a failed download leaves nothing to
		// decode.
		if (!file.exists() && !download(url, file)) {
			return null;
		}
		// decodeFile gives null for a file it cannot decode, and only decoded bitmaps enter
		// memory.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap != null) {
			cache.addBitmapToMemCache(url, bitmap);
		}
		return bitmap;
	}

	private static boolean download(String url, File file) {
		// Bytes go to a .part file first and are renamed only when complete, so the name from
		// getDiskFile never points at a half-written image.
		File part = new File(file.getPath() + ".part");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 counts as a failure, and no file is written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return part.renameTo(file);
		} catch (Exception e) {
			part.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public void setPauseWork(boolean pause) {
		synchronized (mPauseLock) {
			mPauseWork = pause;
			// Only unpausing wakes the waiters; a pause takes effect when a fetch next checks the
			// flag.
			if (!pause) {
				mPauseLock.notifyAll();
			}
		}
	}

	/**
	 * While set, waiting and new fetches stop before fetching.
	 */
	public void setExitTasksEarly(boolean exit) {
		mExitTasksEarly = exit;
		// Notifies under the lock so paused fetches wake up, see the flag and return null.
		synchronized (mPauseLock) {
			mPauseLock.notifyAll();
		}
	}

	/**
	 * Files are written whole as they arrive, so nothing is left pending to write.
	 */
	public void flushCache() {
	}

	/**
	 * Drops the memory cache and stops using the cache.
	 */
	public void closeCache() {
		if (mImageCache != null) {
			mImageCache.clearMemCache();
			// After this, loadImage finds no cache: nothing comes from memory and fetch returns
			// null, while the files on disk stay.
			mImageCache = null;
		}
	}

	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
	}

	public String getFilePath(String url) {
		return mImageCache == null ? null : mImageCache.getFilePath(url);
	}
}
