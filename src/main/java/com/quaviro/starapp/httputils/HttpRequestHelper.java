/*
 * Turns each request into one blocking HttpURLConnection exchange: the public methods build the
 * body bytes, and send writes them, reads the whole answer as UTF-8 and always disconnects. Any
 * IOException along the way becomes NET_FAILED, so callers tell a failure from an answer by that
 * string alone. The helper holds no per-request state, and one shared instance is used.
 */
package com.quaviro.starapp.httputils;

import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.EntityUtils;

/**
 * Sends a request to the app's server on the calling thread and returns the answer's body, or
 * NET_FAILED when no answer came.
 */
public class HttpRequestHelper
{
    public static final String NET_FAILED = "net_failed";

    private static HttpRequestHelper mInstance;

    public static synchronized HttpRequestHelper getInstance()
    {
        if (null == mInstance)
        {
            mInstance = new HttpRequestHelper();
        }
        return mInstance;
    }

    /**
     * The parameters go in the query of a GET, or as a form body of a POST.
     */
    public String syncHttpRequest(String url, String authValue, RequestParams params, boolean isPost)
    {
        try
        {
            // The form is the same urlencoded text either way; with no params it is empty, so a
            // GET keeps its url unchanged, while params a=1 on a GET turn url into url?a=1.
            String form = null == params ? "" : EntityUtils.toString(params.getEntity(null));
            if (isPost)
            {
                return send(url, authValue, "application/x-www-form-urlencoded", form.getBytes("UTF-8"));
            }
            return send(form.length() == 0 ? url : url + "?" + form, authValue, null, null);
        }
        catch (IOException e)
        {
            return NET_FAILED;
        }
    }

    /**
     * Posts the multipart body, as an upload does.
     */
    public String syncMultipartPost(String url, String authValue, MultipartEntity entity)
    {
        try
        {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            entity.writeTo(body);
            // The entity is written out in full first, and its Content-Type, which carries the
            // multipart boundary, must go out with exactly these bytes.
            return send(url, authValue, entity.getContentType().getValue(), body.toByteArray());
        }
        catch (IOException e)
        {
            return NET_FAILED;
        }
    }

    private String send(String url, String authValue, String contentType, byte[] body) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            connection.setRequestProperty("Authorization", authValue);
            // A null body marks a GET: no output is opened, so the request goes out with the
            // default method.
            if (null != body)
            {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // An error answer's body (the error_code JSON) is returned like any other.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream gives null when an error answer has no body; that counts as no
            // answer.
            if (null == in)
            {
                return NET_FAILED;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;)
            {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        }
        finally
        {
            connection.disconnect();
        }
    }
}
