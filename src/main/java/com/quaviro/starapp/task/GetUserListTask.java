/*
 * Turns a user-list answer into UserModel objects, reusing LogInTask.parseUser for the shared keys
 * and adding each user's credit on top.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands the answer's users ("users": [...], each with the keys CandyGameTaskHelper.parseLoginInfo
 * reads, and credit) as a list of UserModel in the answer's order.
 */
public class GetUserListTask extends BaseHttpTask
{
    public GetUserListTask(Context context, HttpUtils_2 httpInfo)
    {
        super(context, httpInfo);
    }

    @Override
    protected Object parse(JSONObject json)
    {
        JSONArray array = json.optJSONArray("users");
        List<UserModel> users = new ArrayList<UserModel>();
        // A missing or non-array "users" leaves array null, and the loop then yields an empty list
        // instead of failing.
        for (int i = 0; null != array && i < array.length(); i++)
        {
            JSONObject obj = array.optJSONObject(i);
            UserModel user = LogInTask.parseUser(obj);
            // credit is not among parseUser's keys, so it is read here; a missing credit reads as
            // 0.
            user.setCredit(obj.optInt("credit"));
            users.add(user);
        }
        return users;
    }
}
