/*
 * Parses a page of wall messages into MsgItem objects and hands them to DatabaseManager under the
 * message type given at construction. isFirstPage reads the request's own parameters to decide
 * whether this page starts the list. parse returns the raw JSON, so the caller gets the answer
 * unchanged.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.MsgModel;
import com.quaviro.starapp.database.MsgNode;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the answer's messages ("data": [{id, text}]) under its message type; the first page
 * replaces the type's stored messages.
 */
public class GetWallListTask extends BaseHttpTask
{
    private int mMsgType;

    public GetWallListTask(Context context, HttpUtils_2 httpInfo, int msgtype)
    {
        super(context, httpInfo);
        mMsgType = msgtype;
    }

    @Override
    protected Object parse(JSONObject json) throws JSONException
    {
        JSONArray array = json.optJSONArray("data");
        List<MsgItem> items = new ArrayList<MsgItem>();
        for (int i = 0; null != array && i < array.length(); i++)
        {
            // getJSONObject and getLong throw JSONException on a non-object entry or a missing id,
            // which parse passes on instead of skipping the entry.
            JSONObject obj = array.getJSONObject(i);
            MsgNode node = new MsgNode();
            node.setMsg(new MsgModel(obj.getLong("id"), obj.optString("text"), null));
            items.add(new MsgItem(node));
        }
        DatabaseManager.getInstance().insertMsgItems(items, isFirstPage(), mMsgType);
        return json;
    }

    /** A first page carries no maxId or sinceId cursor and no offset past 0. */
    private boolean isFirstPage()
    {
        // Splits the text form of mParams at '&'; for example "offset=20&count=10" has an offset
        // past 0 and is not a first page, while "offset=0&count=10" is.
        for (String param : mHttpInfo.mParams.toString().split("&"))
        {
            if (param.startsWith("maxId=") || param.startsWith("sinceId=")
                    || (param.startsWith("offset=") && !"offset=0".equals(param)))
            {
                return false;
            }
        }
        return true;
    }
}
