/*
 * Maps download keys to files under two app-private directories, the cache directory for ordinary
 * downloads and the files directory for saved copies, naming each file by the MD5 of its address
 * so any key yields a fixed file name.
 */
package com.quaviro.starapp.httputils;

import android.content.Context;

import com.quaviro.starapp.task.DownloadFileTask;
import com.quaviro.tools.utils.StringUtils;

import java.io.File;

/**
 * Downloaded files (audio, gifs) on disk, one file per key. A key starting with
 * DownloadFileTask.SAVE_PREFIX is a saved copy (an alarm's song): it lives apart and clearCache
 * keeps it.
 */
public class DownloadCache
{
    private File mCacheDir;
    private File mSaveDir;

    public DownloadCache(Context context)
    {
        mCacheDir = new File(context.getCacheDir(), "download");
        mSaveDir = new File(context.getFilesDir(), "download_saved");
        // Both directories are made up front so callers can write to getFile results directly; a
        // failed mkdirs is not reported.
        mCacheDir.mkdirs();
        mSaveDir.mkdirs();
    }

    /**
     * The file the key is kept in, whether or not it exists yet.
     */
    public File getFile(String key)
    {
        if (key.startsWith(DownloadFileTask.SAVE_PREFIX))
        {
            // The prefix is stripped before hashing, so SAVE_PREFIX + address and the bare address
            // get the same file name in different directories.
            return new File(mSaveDir, StringUtils.getMD5(key.substring(DownloadFileTask.SAVE_PREFIX.length())));
        }
        return new File(mCacheDir, StringUtils.getMD5(key));
    }

    public boolean existDiskCache(String key)
    {
        return getFile(key).exists();
    }

    /**
     * The cached file's path, null when the key is not cached.
     */
    public String getFilePath(String key)
    {
        File file = getFile(key);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Deletes every cached file except the saved copies.
     */
    public void clearCache()
    {
        // listFiles gives null when the directory cannot be read, which leaves nothing to delete.
        File[] files = mCacheDir.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                file.delete();
            }
        }
    }
}
