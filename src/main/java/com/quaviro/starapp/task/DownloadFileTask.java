/*
 * Downloads one address into the file DownloadCache assigns to its key, blocking the calling
 * thread, and reports the outcome to a single listener. Bytes go into a ".part" sibling that is
 * renamed into place only after a 200 answer has been read to its end, so the key's own file only
 * appears once the whole body is written.
 */
package com.quaviro.starapp.task;

import com.quaviro.starapp.httputils.DownloadCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an audio file into the download cache on the calling thread, then tells the listener
 * (0, 55, url) or (1, 55, null). A key starting with SAVE_PREFIX fetches the same address and keeps
 * the file as a saved copy.
 */
public class DownloadFileTask
{
    public static final String SAVE_PREFIX = "saved:";

    private String mKey;
    private DownloadCache mCache;
    private int mTaskId;

    public DownloadFileTask(String url, DownloadCache cache)
    {
        this(url, cache, 55);
    }

    protected DownloadFileTask(String url, DownloadCache cache, int taskId)
    {
        mKey = url;
        mCache = cache;
        mTaskId = taskId;
    }

    public void excute(ITaskListener listener)
    {
        // A key SAVE_PREFIX + address fetches the bare address, while getFile(mKey) still sees the
        // prefix and picks the saved directory.
        String url = mKey.startsWith(SAVE_PREFIX) ? mKey.substring(SAVE_PREFIX.length()) : mKey;
        File file = mCache.getFile(mKey);
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try
                {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1)
                    {
                        out.write(buffer, 0, n);
                    }
                }
                finally
                {
                    out.close();
                    in.close();
                }
                // A failed rename falls through to the failure report, which deletes the partial
                // file.
                if (part.renameTo(file))
                {
                    listener.onTaskFinish(0, mTaskId, url);
                    return;
                }
            }
        }
        catch (Exception e)
        {
            // reported below
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
        // Reached on a non-200 answer, on any exception and on a failed rename; the part file is
        // dropped and the listener gets status 1 with no url.
        part.delete();
        listener.onTaskFinish(1, mTaskId, null);
    }
}
