/*
 * Builds the multipart body for a file upload and gives it to BaseHttpTask as request info, with
 * the url type each constructor picks. entity is shared with UploadWallBgImageTask.
 */
package com.quaviro.starapp.task;

import android.content.Context;
import android.graphics.Rect;

import com.quaviro.starapp.httputils.HttpUtils_2;

import java.io.File;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Uploads a picture (url type 52, with its crop as "point" +left+top and "size" widthxheight when
 * a Rect is given) or an audio file (53) as the multipart part "file".
 */
public class UploadFileTask extends BaseHttpTask
{
    public UploadFileTask(Context context, String path, Rect rect)
    {
        // Only this constructor can add a crop; its url type is always 52.
        super(context, new HttpUtils_2(2, 52, entity(path, rect), null));
    }

    public UploadFileTask(Context context, String path, boolean isAudio)
    {
        // No crop is sent here, whatever kind of file is uploaded.
        super(context, new HttpUtils_2(2, isAudio ? 53 : 52, entity(path, null), null));
    }

    static MultipartEntity entity(String path, Rect rect)
    {
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("file", new FileBody(new File(path)));
        if (null != rect)
        {
            // For a Rect with left 10, top 20, right 110 and bottom 70 this sends point "+10+20"
            // and size "100x50".
            entity.addPart("point", new StringBody("+" + rect.left + "+" + rect.top, ContentType.TEXT_PLAIN));
            entity.addPart("size", new StringBody(rect.width() + "x" + rect.height(), ContentType.TEXT_PLAIN));
        }
        return entity;
    }
}
