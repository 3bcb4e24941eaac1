/*
 * Saves the packages from a successful answer into the local database during parsing, tagged with
 * the package type given at construction, then passes the untouched JSON on to listeners.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.ImagePackageModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the answer's packages ("data": [{id, type, imageCount, title}]) under its package type.
 */
public class GetStarPackagesTask extends BaseHttpTask
{
    private int mType;

    public GetStarPackagesTask(Context context, HttpUtils_2 httpInfo, int type)
    {
        super(context, httpInfo);
        mType = type;
    }

    @Override
    protected Object parse(JSONObject json) throws JSONException
    {
        JSONArray array = json.optJSONArray("data");
        List<ImagePackageModel> list = new ArrayList<ImagePackageModel>();
        for (int i = 0; null != array && i < array.length(); i++)
        {
            JSONObject obj = array.getJSONObject(i);
            // The id is required, and a missing one aborts parsing before anything is stored;
            // {"id":7,"title":"A"} with type 3 becomes (7, 3, 0, "A").
            list.add(new ImagePackageModel(obj.getLong("id"), obj.optInt("type", mType), obj.optInt("imageCount"),
                    obj.optString("title")));
        }
        // Called even when data is missing, with an empty list.
        DatabaseManager.getInstance().insertPackages(list, mType);
        return json;
    }
}
