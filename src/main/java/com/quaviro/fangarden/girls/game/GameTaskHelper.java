/*
 * Acts as a static bridge from the native game to the server. Each task method checks
 * connectivity, sends a blocking request tagged with gid 1 plus its own parameters, and hands the
 * raw response string to its matching YytGameJni callback. When offline it hands over NO_NET
 * instead, so the native side receives exactly one reply per call in the same JSON shape as a
 * server error. The two numeric HttpUtils_2 arguments choose the request and differ for each
 * method. goToRechargeJni and getPath are further entry points: the first opens the recharge
 * screen, and the second reports the game resource directory to native code.
 */
package com.quaviro.fangarden.girls.game;

import android.content.Intent;
import android.os.Environment;

import com.loopj.android.http.RequestParams;
import com.quaviro.fangarden.girls.activity.RechargeActivity;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.utils.YytGameJni;

import java.io.File;

public class GameTaskHelper {
    /**
     * Sent as the "gid" parameter of every request, as the decimal string "1".
     */
    private static final int   GAME_ID                 = 1;
    private static final String NO_NET  = "{\"error_code\":\"11111\",\"display_message\":\"参数错误\"}";

    /**
     * 获取活动时间
     */
    public static void getGameShowTask() {
        String data = null;

        // The callback below runs on both branches, so native code gets a reply whether or not the
        // request was sent.
        if (UtilsHelper.isNetValid()) {
            LogUtil.i("getGameShowTask");
            RequestParams params = new RequestParams();
            params.put("gid", GAME_ID + "");
            HttpUtils_2 http = new HttpUtils_2(2, 218, params);
            // The response is passed on unchanged; no parsing or error check happens on the Java
            // side.
            data = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                    http.isPost);
        } else {
            data = NO_NET;
        }

        YytGameJni.getGameShowJni(data);
    }

    /**
     * 游戏加金币
     * 
     * @param count
     */
    public static void getGameAddGoldTask(int count) {
        String data = null;
        if (UtilsHelper.isNetValid()) {

            LogUtil.i("getGameAddGoldTask");
            LogUtil.i("wallet：" + count);

            RequestParams params = new RequestParams();
            params.put("gid", GAME_ID + "");
            // The count is sent as a decimal string under "wallet"; for example, 50 becomes "50".
            params.put("wallet", count + "");
            HttpUtils_2 http = new HttpUtils_2(2, 226, params);
            data = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                    http.isPost);
        } else {
            data = NO_NET;
        }

        YytGameJni.getGameGoldAddJni(data);
    }

    /**
     * 游戏加道具
     * 
     * @param toolId
     */
    public static void getGameAddToolTask(String toolId) {
        String data = null;
        if (UtilsHelper.isNetValid()) {
            LogUtil.i("getGameAddToolTask");
            LogUtil.i("toolId：" + toolId);

            RequestParams params = new RequestParams();
            params.put("gid", GAME_ID + "");
            params.put("toolId", toolId);
            HttpUtils_2 http = new HttpUtils_2(2, 227, params);
            data = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                    http.isPost);
        } else {
            data = NO_NET;
        }

        YytGameJni.getGameToolAddJni(data);
    }

    /**
     * 游戏加心
     * 
     * @param count
     */
    public static void getGameAddHeartTask(int count) {
        String data = null;
        if (UtilsHelper.isNetValid()) {
            LogUtil.i("getGameAddHeart");
            LogUtil.i("count：" + count);

            RequestParams params = new RequestParams();
            params.put("gid", GAME_ID + "");
            params.put("count", count + "");
            HttpUtils_2 http = new HttpUtils_2(2, 225, params);
            data = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                    http.isPost);
            LogUtil.i("result：" + data);
        } else {
            data = NO_NET;
        }

        YytGameJni.getGameHeartAddJni(data);
    }

    /**
     * 获取排行榜
     * 
     * @param offset
     */
    public static void getGameTopListTask(int offset) {
        String data = null;
        if (UtilsHelper.isNetValid()) {
            RequestParams params = new RequestParams();
            params.put("gid", GAME_ID + "");
            params.put("offset", offset + "");
            // The page size is fixed at 20, and only the offset comes from the caller.
            params.put("size", "20");
            HttpUtils_2 http = new HttpUtils_2(2, 220, params);
            data = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                    http.isPost);
        } else {
            data = NO_NET;
        }
        YytGameJni.getGameTopListJni(data);
    }

    /**
     * 游戏获取开始时间
     */
    public static void getGameStartTimeTask() {
        String data = null;
        if (UtilsHelper.isNetValid()) {
            LogUtil.i("getGameStartTime");
            RequestParams params = new RequestParams();
            params.put("gid", GAME_ID + "");
            HttpUtils_2 http = new HttpUtils_2(2, 228, params);
            data = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                    http.isPost);
        } else {
            data = NO_NET;
        }

        YytGameJni.getGameStartJni(data);
    }

    /**
     * 游戏获取道具列表
     */
    public static void getGameToolListTask() {
        String data = null;
        if (UtilsHelper.isNetValid()) {
            LogUtil.i("getGameToolList");
            RequestParams params = new RequestParams();
            params.put("gid", GAME_ID + "");
            HttpUtils_2 http = new HttpUtils_2(2, 222, params);
            data = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                    http.isPost);
        } else {
            data = NO_NET;
        }

        YytGameJni.getGameToolListJni(data);
    }

    /**
     * 提交游戏成绩
     * 
     * @param tool
     * @param score
     * @param time
     */
    public static void postGameScoreTask(String tool, int score, String time) {
        String data = null;
        if (UtilsHelper.isNetValid()) {

            LogUtil.i("postGameScore");
            LogUtil.i("tool:" + tool);
            LogUtil.i("score:" + score);
            LogUtil.i("time:" + time);

            String imei = DeviceInfoUtils.getDeviceId();
            String secret = "YOUR_SCORE_SECRET";
            // Relies on getYytToken returning a stored token, so a login must have happened before
            // a score is posted.
            long uid = UserDataController.getInstance().getYytToken().yytUid;
            // signature over device, app, secret, user, game and score data
            String key = StringUtils.getMD5(imei + "YOUR_APP_ID" + secret + uid + GAME_ID + time + tool + score);
            RequestParams params = new RequestParams();
            params.put("gid", GAME_ID + "");
            // String concatenation turns a null time or tool into "null", the same text that went
            // into the key.
            params.put("time", time + "");
            params.put("tool", tool + "");
            params.put("score", score + "");
            params.put("key", key + "");
            HttpUtils_2 http = new HttpUtils_2(2, 229, params);
            data = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                    http.isPost);
        } else {
            data = NO_NET;
        }

        YytGameJni.getGameScorePostJni(data);
    }

    /**
     * 获取游戏留言
     * 
     * @param offset
     */
    public static void getGameMessageListTask(int offset) {
        String data = null;
        if (UtilsHelper.isNetValid()) {
            LogUtil.i("getGameMessageList");
            LogUtil.i("offset：" + offset);
            RequestParams params = new RequestParams();
            params.put("gid", GAME_ID + "");
            params.put("offset", offset + "");
            // Same fixed page size of 20 as the top list.
            params.put("size", "20");
            HttpUtils_2 http = new HttpUtils_2(2, 223, params);
            data = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                    http.isPost);
        } else {
            data = NO_NET;
        }

        YytGameJni.getGameMsgListJni(data);
    }

    /**
     * 获取心赠送
     * 
     * @param to
     */
    public static void getGameHeartPresentTask(int to) {
        String data = null;
        if (UtilsHelper.isNetValid()) {
            LogUtil.i("getGameHeartPresentTask");
            LogUtil.i("to:" + to);
            RequestParams params = new RequestParams();
            params.put("gid", GAME_ID + "");
            params.put("to", to + "");
            HttpUtils_2 http = new HttpUtils_2(2, 224, params);
            data = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                    http.isPost);
        } else {
            data = NO_NET;
        }

        YytGameJni.getGameHeartPresentJni(data);
    }

    /**
     * 游戏设置
     * 
     * @param joinEvent
     */
    public static void getGameSetTask(boolean joinEvent) {
        String data = null;
        if (UtilsHelper.isNetValid()) {
            LogUtil.i("getGameSetTask");
            LogUtil.i("allowHeartPresent:" + joinEvent);
            RequestParams params = new RequestParams();
            params.put("gid", GAME_ID + "");
            // The boolean is sent as "true" or "false" under the name "allowHeartPresent".
            params.put("allowHeartPresent", joinEvent + "");
            HttpUtils_2 http = new HttpUtils_2(2, 230, params);
            data = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                    http.isPost);
        } else {
            data = NO_NET;
        }
        LogUtil.i("result" + data);

        YytGameJni.getGameSetJni(data);
    }

    public static void goToRechargeJni() {
        LogUtil.i("goToRecharge");
        Intent intent = new Intent();
        // Android needs this flag when an activity is started from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(StarAppMain.mContext, RechargeActivity.class);
        StarAppMain.mContext.startActivity(intent);
    }
    
    public static void getPath(){
        // Built from the external storage root and ending with a slash, so native code can append
        // file names directly.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/yinyuetai/game/.game_resource/PocketGame/";
        LogUtil.i("游戏路径:"+path);
    	File f = new File(path);
    	if(!f.exists()){
    		// A missing directory is reported to native code as an empty string, not as a path
    		// that does not exist.
    		path="";
    	}
        YytGameJni.getGamePathJni(path);
    }
}
