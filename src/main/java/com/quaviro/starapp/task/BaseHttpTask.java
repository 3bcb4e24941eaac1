/*
 * Bridges a built HttpUtils_2 request to its listeners: doInBackground sends it through
 * HttpRequestHelper and sorts the answer, and onPostExecute delivers whatever object came back
 * together with mStatus. Subclasses change only parse, which decides the success object and may
 * store data; a JSONException thrown there turns the whole result into the raw body with status 1.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.imagecache.AsyncTask;
import com.quaviro.tools.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one request and hands each listener, on the main thread, (0, url type, the parsed answer)
 * or (1, url type, an ErrorInfo for an error_code answer, "net_failed", "net_empty_data" or the
 * body that is no JSON).
 */
public class BaseHttpTask extends AsyncTask<ITaskListener, Object>
{
    protected Context       mContext;
    protected HttpUtils_2   mHttpInfo;
    /** The id the listeners are told: the request's url type. */
    protected int           mTaskId;
    private ITaskListener[] mListeners;
    /**
     * Stays 1 unless parse returns normally, so every early return reports failure.
     */
    private int             mStatus = 1;

    public BaseHttpTask(Context context, HttpUtils_2 httpInfo)
    {
        mContext = context;
        mHttpInfo = httpInfo;
        mTaskId = httpInfo.mUrlType;
    }

    @Override
    protected Object doInBackground(ITaskListener... listeners)
    {
        // Kept for onPostExecute, which tells these same listeners.
        mListeners = listeners;
        String result;
        if (null != mHttpInfo.mEntity)
        {
            result = HttpRequestHelper.getInstance().syncMultipartPost(mHttpInfo.mUrl, mHttpInfo.mAuthValue,
                    mHttpInfo.mEntity);
        }
        else
        {
            result = HttpRequestHelper.getInstance().syncHttpRequest(mHttpInfo.mUrl, mHttpInfo.mAuthValue,
                    mHttpInfo.mParams, mHttpInfo.isPost);
        }
        // Checked before JSON parsing, so an empty body never reaches new JSONObject.
        if (Utils.isEmpty(result))
        {
            return "net_empty_data";
        }
        try
        {
            JSONObject json = new JSONObject(result);
            // An answer carrying error_code is a failure even with a 2xx status, since
            // HttpRequestHelper returns both kinds of body alike.
            if (json.has("error_code"))
            {
                ErrorInfo error = new ErrorInfo();
                error.fromJson(json);
                return error;
            }
            Object entity = parse(json);
            mStatus = 0;
            return entity;
        }
        catch (JSONException e)
        {
            // A body that is not a JSON object, such as NET_FAILED or a top-level array, reaches
            // listeners unchanged.
            return result;
        }
    }

    /**
     * What the listeners get for a successful answer; runs in the background.
     */
    protected Object parse(JSONObject json) throws JSONException
    {
        return json;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        for (ITaskListener listener : mListeners)
        {
            if (null != listener)
            {
                listener.onTaskFinish(mStatus, mTaskId, result);
            }
        }
    }
}
