/*
 * Logs a user in with a blocking HTTP request, stores the returned token and profile, then fetches
 * the user record and publishes either the response JSON or a failure message through ShareData.
 * It also reads an integer login state from a content provider. All members share two static
 * fields: the context set by getInatance, which getUserInfo and query need, and mResult, which
 * parseResult fills and parseLoginInfo then reads. That is why getInatance must be called before
 * the other methods, and why parseLoginInfo may run only right after parseResult has returned
 * true.
 */
package com.quaviro.fangarden.girls.game;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.loopj.android.http.RequestParams;
import com.quaviro.fangarden.ViewMain;
import com.quaviro.fangarden.girls.activity.GameAuthorizeActivity;
import com.quaviro.fangarden.girls.contprovider.ShareData;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.openshare.ShareConfig;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CandyGameTaskHelper {
	/**
	 * Created on the first getInatance call and reused after that.
	 */
	private static CandyGameTaskHelper gameTaskHelper;
	/**
	 * Replaced on every getInatance call; used to start the authorize activity and to reach the
	 * content resolver.
	 */
	private static Context mContext;
	/**
	 * Holds the last parse outcome: a JSONObject on success, an ErrorInfo when the reply has
	 * "error_code", or a String such as "net_empty_data" or the login-failure message.
	 */
	private static Object mResult = null;
	
	public static CandyGameTaskHelper getInatance(Context context) {
		if (gameTaskHelper == null) {
			gameTaskHelper = new CandyGameTaskHelper();
		}
		
		// Runs even when the instance already exists, so the context of the latest caller is the
		// one used.
		CandyGameTaskHelper.mContext = context;
		return gameTaskHelper;
	}
	
	/**
	 * 去登录
	 * @param username
	 * @param password
	 */
	public void gotoLogin(String username,String password){
		RequestParams params = new RequestParams();
    	params.put("username",username);
    	params.put("password", password);
    	HttpUtils_2 http = new HttpUtils_2(1, 10, params);
    	String result = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                http.isPost);
    	if(parseResult(result)){
    		// parseLoginInfo casts mResult to JSONObject, which holds because parseResult returned
    		// true just before.
    		boolean flag = parseLoginInfo();
    		if(flag){
    			// The uid comes from the token that parseLoginInfo just stored; passing false
    			// makes getUserInfo open the authorize screen.
    			getUserInfo(UserDataController.getInstance().getYytToken().yytUid,false);
    		}else{
    			mResult = "亲，您没有登录成功，重新登录";
    			ShareData data = new ShareData();
    			// Clearing before inserting leaves ShareData with only the failure message.
    			data.delete();
    			data.insert((String) mResult);
    			data.query();
    		}
    	}else{
    		mResult = "亲，您没有登录成功，重新登录";
    		ShareData data = new ShareData();
    		data.delete();
    		data.insert((String) mResult);
    		data.query();
    	}
  
	}
	
	/**
	 * Returns the raw response even when parsing fails; exoIn true skips launching
	 * GameAuthorizeActivity.
	 */
	public String getUserInfo(long uid,boolean exoIn) {
    	RequestParams params = new RequestParams();
    	params.put("uid", uid+"");
    	HttpUtils_2 http = new HttpUtils_2(2, 232, params);
    	String result = HttpRequestHelper.getInstance().syncHttpRequest(http.mUrl, http.mAuthValue, http.mParams,
                http.isPost);
    	LogUtil.e("请求：" + http.toString());
		LogUtil.e("result:" + result);
    	ShareData data = new ShareData();
    	// Cleared first so ShareData ends up with exactly one entry, the profile JSON or the
    	// failure message.
    	data.delete();
		if(parseResult(result)){
			data.insert(result);
		}else{
			mResult = "亲，您没有登录成功，重新登录";
			data.insert((String) mResult);
		}
		if(!exoIn){
			Intent intent = new Intent(mContext, GameAuthorizeActivity.class);
			mContext.startActivity(intent);
			// After the authorize screen starts, the other activities tracked by ViewMain are
			// closed.
			ViewMain.exitActivities();
		}
		return result;
    }
	
	/**
	 * Returns true only for a non-empty reply that is not "net_failed", parses as JSON and has no
	 * "error_code". For example, {"error_code":1} sets mResult to an ErrorInfo and returns false,
	 * and malformed JSON returns false with mResult unchanged.
	 */
	private boolean parseResult(String result) {
		boolean ret = false;
		if (!Utils.isEmpty(result)) {
			// a "net_failed" result leaves mResult unchanged
			if (!result.equals("net_failed")) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("error_code")) {
						ErrorInfo error = new ErrorInfo();
						error.fromJson(json);
						mResult = error;
					} else {
						mResult = json;
						ret = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			mResult = "net_empty_data";
		}
		return ret;
	}
	
	/**
	 * Returns true whenever both "access_token" and "user" exist. The user is saved to memory and
	 * the database, and the token is saved to FileController.
	 */
	private static boolean parseLoginInfo() {
		boolean ret = true;
		JSONObject json = (JSONObject) mResult;
		if (json.has("access_token")&&json.has("user")) {
			YytAuthInfo yytAuthInfo = new YytAuthInfo();
			yytAuthInfo.yytToken = json.optString("access_token");
			JSONObject obj = json.optJSONObject("user");
			// If "user" is not an object, no UserModel is stored and yytUid keeps its default.
			if (obj != null) {
				yytAuthInfo.yytUid = obj.optInt("uid");
				UserModel user = new UserModel();
				user.setUid(yytAuthInfo.yytUid);
				user.setNickName(obj.optString("nickName"));
				user.setS_avatar(obj.optString("smallAvatar"));
				user.setL_avatar(obj.optString("largeAvatar"));
				user.setDescription(obj.optString("description"));
				user.setGender(obj.optString("gender"));
				user.setBirthday(obj.optString("birthday"));
				user.setLocation(obj.optString("location"));
				user.setCreatedAt(obj.optString("createdAt"));

				UserDataController.getInstance().addUser(user);
				DatabaseManager.getInstance().insertUser(user);

				String email = obj.optString("email");
				if (!Utils.isEmpty(email)) {
					yytAuthInfo.isBindYyt = true;
					yytAuthInfo.isLogin = true;
				    UserDataController.getInstance().logOut();
				} else {
					yytAuthInfo.isBindYyt = false;
				}
			}
			yytAuthInfo.logType = "YYT";
			// Writes empty Sina token values for this uid and clears ShareConfig's Sina token
			// before the new token is saved.
			FileController.getInstance().putSinaAccessToken("", "", "", yytAuthInfo.yytUid);
			ShareConfig.setSina_token(null);
			
			UserDataController.getInstance().setYytToken(yytAuthInfo);
			FileController.getInstance().saveYytToken(yytAuthInfo);
		} else {
			ret = false;
		}

		return ret;
	}
    
	/**
	 * Returns 0 when the provider gives no cursor or no rows; otherwise returns the "loginState"
	 * value of the first row.
	 */
	public int query() {
		int result = 0;
	    Uri CONTENT_URI = Uri.parse("content://com.taitong.candycrazy.loginState/loginState");
        final String[] PROJECTION = { 
        	"loginState"
        };
        Cursor c = mContext.getContentResolver().query(CONTENT_URI,
                        PROJECTION, null, null, null);
 		       if (c != null && c.moveToFirst()) {

                  // only the first row is read
                  for (int i = 0; i < c.getCount(); i++) {
                	  
                	  c.moveToPosition(i);
                	  result = c.getInt(0);
                	  LogUtil.i("loginState:" + result);
                      break;
                  }
              }
		if (c != null) {
			c.close();
		}
		return result;
  }
}
