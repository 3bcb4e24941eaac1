/*
 * Parses login-type answers: url type 12 logs the user out; otherwise an answer carrying both
 * access_token and user becomes a YytAuthInfo and a UserModel. The user goes to UserDataController
 * and DatabaseManager. The Sina token is cleared in FileController and ShareConfig, then the auth
 * info is set in UserDataController before FileController saves it. parseUser is shared with
 * GetUserListTask.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.openshare.ShareConfig;
import com.quaviro.tools.utils.Utils;

import org.json.JSONObject;

/**
 * Login, bind and register keep the answer's login ({access_token, user}) as
 * CandyGameTaskHelper.parseLoginInfo does; the logout answer (url type 12) logs the user out.
 */
public class LogInTask extends BaseHttpTask
{
    public LogInTask(Context context, HttpUtils_2 httpInfo)
    {
        super(context, httpInfo);
    }

    @Override
    protected Object parse(JSONObject json)
    {
        // The url type decides the branch before the body is looked at, so a logout answer is
        // never read for a user.
        if (12 == mHttpInfo.mUrlType)
        {
            UserDataController.getInstance().logOut();
        }
        else if (json.has("access_token") && json.has("user"))
        {
            YytAuthInfo yytAuthInfo = new YytAuthInfo();
            yytAuthInfo.yytToken = json.optString("access_token");
            JSONObject obj = json.optJSONObject("user");
            // With no user object, yytUid is never set and no user is stored, yet the token below
            // is still saved.
            if (null != obj)
            {
                UserModel user = parseUser(obj);
                yytAuthInfo.yytUid = user.getUid();
                UserDataController.getInstance().addUser(user);
                DatabaseManager.getInstance().insertUser(user);
                if (!Utils.isEmpty(obj.optString("email")))
                {
                    yytAuthInfo.isBindYyt = true;
                    yytAuthInfo.isLogin = true;
                    UserDataController.getInstance().logOut();
                }
            }
            yytAuthInfo.logType = "YYT";
            // Empty strings go to FileController with the YYT uid, and setSina_token(null) removes
            // all three Sina keys from the share preferences.
            FileController.getInstance().putSinaAccessToken("", "", "", yytAuthInfo.yytUid);
            ShareConfig.setSina_token(null);
            UserDataController.getInstance().setYytToken(yytAuthInfo);
            FileController.getInstance().saveYytToken(yytAuthInfo);
        }
        return json;
    }

    /**
     * A user of an answer, with the keys CandyGameTaskHelper.parseLoginInfo reads.
     */
    static UserModel parseUser(JSONObject obj)
    {
        UserModel user = new UserModel();
        user.setUid(obj.optLong("uid"));
        user.setNickName(obj.optString("nickName"));
        user.setS_avatar(obj.optString("smallAvatar"));
        user.setL_avatar(obj.optString("largeAvatar"));
        user.setDescription(obj.optString("description"));
        user.setGender(obj.optString("gender"));
        user.setBirthday(obj.optString("birthday"));
        user.setLocation(obj.optString("location"));
        user.setCreatedAt(obj.optString("createdAt"));
        return user;
    }
}
