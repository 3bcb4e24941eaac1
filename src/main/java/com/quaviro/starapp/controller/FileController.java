/*
 * Stores app settings and per-user data in several SharedPreferences files, and owns the image
 * cache, image fetcher and download cache. It is a lazily built singleton. Most getters read
 * preferences directly. Some values (statistics, daily-show flags, fan clubs, package counts,
 * shake-music state) are cached in fields after their first read and written back on change.
 * `loadImage` builds the image cache on its first call. The `save*` and `download*` calls run on a
 * `DiskTask`, which calls the given `ITaskListener` from its background thread. `logOut` wipes
 * most stores, nulls the instance and resets the image cache, so `getInstance` builds a fresh
 * object afterwards.
 */
package com.quaviro.starapp.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.weibo.sdk.android.MyAccessToken;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.database.ImagePackageModel;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.OfficialThemeItem;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.DeviceInfoUtilsV1;
import com.quaviro.starapp.httputils.DownloadCache;
import com.quaviro.starapp.task.DownLoadTask;
import com.quaviro.starapp.task.DownloadFileTask;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.androidpn.client.XmppUtil;
import com.quaviro.tools.imagecache.BitmapParams;
import com.quaviro.tools.imagecache.ImageCache;
import com.quaviro.tools.imagecache.ImageFetcher;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class FileController {
	//文件目录
	private static final String IMAGE_CACHE_DIR = "images";

	private static final String PREFS_APP = "app_data";
	private static final String PREFS_THEME_APP = "app_theme_data";
	private static final String PREFS_KEY_ADMINID = "key_adminid";
	
	private static final String PREFS_OAUTH = "weibo_oauth";
	private static final String USER_TOKEN = "user_access_token";

	private static final String PREFS_USER = "user_info";
	private static final String USER_UID = "user_id";
	private static final String USER_TYPE = "user_type";
	private static final String USER_BIND = "user_is_bind";
	
	private static final String MOBILE_BIND = "mobile_bind";

	private static final String PHONE_UID = "phone_uid";
	private static final String PHONE_TOKEN = "phone_token";

	private static final String STAR_PACKAGE_NUM_LIST = "star_package_num_list";
	private static final String STAR_IPACKAGE_NUM_LIST = "star_ipackage_num_list";
	
	private static final String PREFS_ALL_USER = "all_user_info";
	private static final String ALL_USER_UID = "all_user_uid";
	private static final String ALL_USER_INFO = "all_user_info";
	
	//fanclubs
	private static final String FANCLUB_LIST = "fanclub_list";
	
	private static final String GUIDE_SHOW = "guide_need_shown";
	private static final String APPID_SHOW = "appid_need_shown";
	
	//user Cards
	private static final String PIC_IN_WALL_KEY = "pic_in_wall_header";
	private static final String PIC_IN_PERSON_KEY = "pic_in_person_header";
	private static final String MY_FAN_KEY = "my_fan_list";
	private static final String MY_FRIEND_KEY = "my_firend_list";
	private static final String RANK_LIST_KEY = "rank_list";
	private static final String VERIFIED_LIST_KEY = "verified_list";
	private static final String STAR_LIST_KEY = "star_list";
	
	//daily show
	private final static String DAILY_OVER_TIME = "daily_over_time";
	private final static String DAILY_SHOW_CODE = "last_daily_show_code";
	
	//shake music state
	private static final String SHAKE_MUSIC_STATE = "shake_music_state";
	
	/**
	 * Daily-show cache: `null` until `checkOverTime` or `setLastShowTime` fills it from or into
	 * `DAILY_OVER_TIME`.
	 */
	private Boolean mOverTime = null;
	private String mDailyLast;
	
	/**
	 * Only `initImageCache` sets this to true, and `closeCache` resets it; the fetcher lifecycle
	 * methods do nothing while it is false.
	 */
	private boolean mHasInitCahce = false;
	private SharedPreferences mPreferences, mOfficialThemePreferences;
	private SharedPreferences mWeiboSP, mMobileBindSP;
	private SharedPreferences mUserSP, mAllUserSP;
	private SharedPreferences mMultiAccountSP;
	private ImageCache mImageCache;
	private ImageFetcher mImageFetcher;
	
	private DownloadCache mDownloadCache;
	/**
	 * Maps a package id to its last known item count, kept apart for video packages and image
	 * packages. Each map stays `null` until it is seeded or loaded.
	 */
	private HashMap<Long,Integer> mVPackageNum;
	private HashMap<Long,Integer> mIPackageNum;
	
	private HashMap<Integer,String> mFanclubs;
	
	/**
	 * Three-state cache: `null` means the preference has not been read yet.
	 */
	private Boolean mShakeMusicOn = null;
	
	/**
	 * Statistics counter for `mStatisticsMonth`; a month change forces a re-read in
	 * `getStatistics`.
	 */
	private Long mStatistics = null;
	private String mStatisticsMonth;
	public final String CONFIG_STATISTICS = "STATISTICS_";
	
	/**
	 * Task codes passed to `DiskTask.execute`; each one selects a branch in `doInBackground`.
	 */
	private final int DOWNLOAD_AUDIO = 1;
	private final int DOWNLOAD_IMAGE = 2;
	private final int SAVE_CP_IMAGE = 3;
	private final int SAVE_CP_IMAGE_SHARE = 4;
	private final int SAVE_PIC_IMAGE = 5;
	private final int DOWNLOAD_OFFICIAL_THEME_IMAGE = 6;
	private final int DOWNLOAD_GIF_IMAGE = 7;

	/**
	 * `volatile` so the double-checked locking in `getInstance` publishes a fully built object.
	 */
	private static volatile FileController mInstance;

	private FileController() {
		// `StarAppMain.mContext` must already be set, because the first `getInstance` call runs
		// this constructor.
		Context context = StarAppMain.mContext;
		mPreferences = context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);
		mOfficialThemePreferences = context.getSharedPreferences(PREFS_THEME_APP, Context.MODE_PRIVATE);
		
		mWeiboSP = context.getSharedPreferences(PREFS_OAUTH, Context.MODE_PRIVATE);
		mMobileBindSP = context.getSharedPreferences(MOBILE_BIND, Context.MODE_PRIVATE);
		
		// `mAllUserSP` and `mMultiAccountSP` open the same `PREFS_ALL_USER` file, so search
		// history and the multi-account data share one store.
		mAllUserSP = context.getSharedPreferences(PREFS_ALL_USER, Context.MODE_PRIVATE);
		mUserSP = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
		mMultiAccountSP = context.getSharedPreferences(PREFS_ALL_USER, Context.MODE_PRIVATE);
	}

	public static FileController getInstance() {
		if (mInstance == null) {
			synchronized (FileController.class) {
				if (mInstance == null) {
					mInstance = new FileController();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Search history for the current user is one string of terms joined by ";", oldest first, with
	 * the newest term appended last. Any earlier copy of `searchText` is removed first. For
	 * example, stored "a;c;b" plus "c" is rebuilt as "a;b;" and saved as "a;b;c". When 10 older
	 * terms remain, the oldest is dropped before appending, so at most 10 terms are kept.
	 */
	public void putSearchText(String searchText) {
		String searchTextStrings = mAllUserSP.getString("SEARCH" + UserDataController.getInstance().getYytToken().yytUid, null);
		Editor editor = mAllUserSP.edit();
		if (searchTextStrings == null) {
			editor.putString("SEARCH" + UserDataController.getInstance().getYytToken().yytUid, searchText);
		} else {
			String[] searchArray = searchTextStrings.split(";");
			String searchTextStringsTemp = "";
			int count = 0;
			for (int i=0; i<searchArray.length; i++) {
				if (!searchText.equals(searchArray[i])) {
					searchTextStringsTemp = searchTextStringsTemp.trim() + searchArray[i] + ";";
					count++;
				}
				
			}
			// Here `count` is the number of kept older terms. Dropping index 0 removes the oldest
			// term, making room for the new one.
			if (10 == count) {
				searchArray = searchTextStringsTemp.split(";");
				searchTextStringsTemp = "";
				for (int j=1; j<searchArray.length; j++) {
					searchTextStringsTemp = searchTextStringsTemp.trim() + searchArray[j] + ";";
				}
			}
			searchTextStrings = searchTextStringsTemp.trim();
			editor.putString("SEARCH" + UserDataController.getInstance().getYytToken().yytUid, searchTextStrings + searchText);
		}
		editor.commit();
	}
	
	/**
	 * Splits the stored history and reverses it, so the most recent term comes first. It returns
	 * `null` when nothing is stored or the string is empty.
	 */
	public String[] getSearchText() {
		String searchTextStrings = mAllUserSP.getString("SEARCH" + UserDataController.getInstance().getYytToken().yytUid, null);
		String[] searchArray = null;
		int num = 0;
		if (searchTextStrings != null && searchTextStrings.length() > 0) {
			String[] searchArrayTemp = searchTextStrings.split(";");
			searchArray = new String[searchArrayTemp.length + 1];
			for (int i=(searchArrayTemp.length-1); i>=0; i--) {
				searchArray[num] = searchArrayTemp[i];
				num++;
			}
		}
		return searchArray;
	}
	
	public void clearSearchText() {
		Editor editor = mAllUserSP.edit();
		editor.remove("SEARCH" + UserDataController.getInstance().getYytToken().yytUid);
		editor.commit();
	}
	
	/**
	 * The open id itself is the preference key. `logOut` clears this file, so invite records do
	 * not outlive a logout.
	 */
	public void putInviteRecord(String openId) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(openId, true);
		editor.commit();
	}
	
	public boolean getInviteRecord(String openId) {
		return mPreferences.getBoolean(openId, false);
	}
	
	public void putClearRecord(boolean clears) {
		Editor editor = mPreferences.edit();
		editor.putBoolean("CLEAR_CACHE", clears);
		editor.commit();
	}
	
	/**
	 * The default is `true` when the flag has never been written.
	 */
	public boolean getClearCache() {
		return mPreferences.getBoolean("CLEAR_CACHE", true);
	}
	
	public void putUid(String uids) {
		Editor editor = mPreferences.edit();
		editor.putString(PHONE_UID, uids);
		editor.commit();
	}
	
	public String getUid() {
		return mPreferences.getString(PHONE_UID, "");
	}
	
	public void putToken(String tokens) {
		Editor editor = mPreferences.edit();
		editor.putString(PHONE_TOKEN, tokens);
		editor.commit();
	}
	
	public String getToken() {
		String tokens = mPreferences.getString(PHONE_TOKEN, "");
		return tokens;
	}
	
	/**
	 * Keeps up to 10 account ids in one ";"-joined string, oldest first, using the same
	 * move-to-end and cap logic as `putSearchText`. Empty fragments are skipped. The `admin`
	 * string is then stored under a key equal to the id text, which `getAccountAdmin` reads back.
	 */
	public void putAccount(Long account_Id, String admin) {
		String uidStrings  = mMultiAccountSP.getString(ALL_USER_UID, null);
		String uid = String.valueOf(account_Id);
		Editor editor = mMultiAccountSP.edit();
		if (uidStrings == null) {
			editor.putString(ALL_USER_UID, uid);
		} else {
			String[] uidArray = uidStrings.split(";");
			String uidStringsTemp = "";
			int count = 0;
			for (int i=0; i<uidArray.length; i++) {
				if (!Utils.isEmpty(uidArray[i])) {
					if (!uid.equals(uidArray[i])) {
						uidStringsTemp = uidStringsTemp.trim() + uidArray[i] + ";";
						count++;
					}
				}
			}
			if (10 == count) {
				uidArray = uidStringsTemp.split(";");
				uidStringsTemp = "";
				for (int j=1; j<uidArray.length; j++) {
					uidStringsTemp = uidStringsTemp.trim() + uidArray[j] + ";";
				}
			}
			uidStrings = uidStringsTemp.trim();
			editor.putString(ALL_USER_UID, uidStrings + uid);
		}
		editor.remove(uid);
		editor.putString(uid, admin);
		editor.commit();
	}
	
	/**
	 * Reverses the stored id list so the most recently added account is first. It returns `null`
	 * when the list is missing or empty.
	 */
	public String[] getAccout() {
		String uidStrings  = mMultiAccountSP.getString(ALL_USER_UID, null);
		String[] uidArray = null;
		int num = 0;
		if (uidStrings != null && uidStrings.length() > 0) {
			String[] uidArrayTemp = uidStrings.split(";");
			uidArray = new String[uidArrayTemp.length];
			for (int i=uidArrayTemp.length-1; i>=0; i--) {
				uidArray[num] = uidArrayTemp[i];
				num++;
			}
		}
		return uidArray;
	}
	
	public String getAccountAdmin(String uid) {
		return mMultiAccountSP.getString(uid, "");
	}
	
	public void putLoginOut(long uid) {
		Editor editor = mMultiAccountSP.edit();
		editor.putBoolean("LOGIN_OUT" + String.valueOf(uid), true);
		editor.commit();
	}
	
	public boolean getLoginOut(String uid) {
		boolean loginOut = mMultiAccountSP.getBoolean("LOGIN_OUT" + uid, false);
		return loginOut;
	}
	
	/**
	 * Keys are suffixed with the account id. `getUserInfo` finds them only when its `String` uid
	 * equals this `Long` printed in decimal.
	 */
	public void putUserInfo(Long account_Id, YytAuthInfo info) {
		Editor editor = mMultiAccountSP.edit();
		editor.putString(USER_TOKEN + account_Id, info.yytToken);
		editor.putLong(USER_UID + account_Id, info.yytUid);
		editor.putString(USER_TYPE + account_Id, info.logType);
		editor.putBoolean(USER_BIND + account_Id, info.isBindYyt);
		editor.commit();
	}
	
	/**
	 * Returns `null` when no token is stored for the uid. `isLogin` is set to true only for bound
	 * accounts; otherwise it is left as the new object holds it.
	 */
	public YytAuthInfo getUserInfo(String uid) {
		YytAuthInfo info = null;
		String token = mMultiAccountSP.getString(USER_TOKEN + uid, "");
		
		if (!Utils.isEmpty(token)) {
			info = new YytAuthInfo();
			info.yytToken = token;
			info.yytUid = mMultiAccountSP.getLong(USER_UID + uid, 0);
			info.logType = mMultiAccountSP.getString(USER_TYPE + uid, "");
			info.isBindYyt = mMultiAccountSP.getBoolean(USER_BIND + uid, false);
			if (info.isBindYyt) {
				info.isLogin = true;
			}
		}
		
		return info;
	}
	
	public void putSinaAccessToken(String access_token, String expires_in, String sinaUid, Long uid) {
		Editor editor = mMultiAccountSP.edit();
		editor.putString("SINA_TOKEN" + uid, access_token);
		editor.putString("SINA_EXPIRES" + uid, expires_in);
		editor.putString("SINA_UID" + uid, sinaUid);
		editor.commit();
	}
	
	/**
	 * The map always holds the three keys; missing values come back as "".
	 */
	public HashMap<String, String> getSinaAccessToken(Long uid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_token", mMultiAccountSP.getString("SINA_TOKEN" + uid, ""));
		map.put("expires_in", mMultiAccountSP.getString("SINA_EXPIRES" + uid, ""));
		map.put("uid", mMultiAccountSP.getString("SINA_UID" + uid, ""));
		return map;
	}
	
	/**
	 * Token and Sina keys are removed only when a token exists for the uid. The uid is then
	 * dropped from the account list together with its admin entry, which is keyed by the uid
	 * itself. The rest is rejoined without a trailing ";". For example, "1;2;3" minus "2" becomes
	 * "1;3". Removing the only account stores "", which `getAccout` treats as no accounts.
	 */
	public void clearUserInfo(String uid) {
		
		String info = mMultiAccountSP.getString(USER_TOKEN + uid, null);
		String allUid  = mMultiAccountSP.getString(ALL_USER_UID, null);
		Editor editor = mMultiAccountSP.edit();
		if (info != null) {
			editor.remove(USER_TOKEN + uid);
			editor.remove("SINA_TOKEN" + uid);
			editor.remove("SINA_EXPIRES" + uid);
			editor.remove("SINA_UID" + uid);
		}
		if (allUid != null) {
			String[] allUidArray = allUid.split(";");
			String[] uidArray = null;
			int num = 0;
			if (allUidArray != null && allUidArray.length > 0) {
				uidArray = new String[allUidArray.length];
				for (int i=0; i<allUidArray.length; i++) {
					if (!uid.equals(allUidArray[i])) {
						uidArray[num] = allUidArray[i];
						num++;
					} else {
						editor.remove(allUidArray[i]);
					}
				}
				String currentUid = "";
				for (int j=0; j<num; j++) {
					if (j == (num-1)) {
						currentUid = currentUid.trim() + uidArray[j];
						
					} else {
						currentUid = currentUid.trim() + uidArray[j] + ";";
					}
				}
				editor.putString(ALL_USER_UID, currentUid);
			}
		}
		editor.commit();
	}
	
	/**
	 * The counter is kept per month under "STATISTICS_" plus the current month, and it is cached
	 * in memory for that month after its first read.
	 */
	public long getStatistics() {
		if (mStatistics == null || !Utils.getCurrentMonth().equals(mStatisticsMonth)) {
			mStatisticsMonth = Utils.getCurrentMonth();
			mStatistics = mPreferences.getLong(CONFIG_STATISTICS + mStatisticsMonth, 0L);
		}
		return mStatistics;
	}
	/**
	 * Caches the value in memory and writes it under the key for the current month.
	 */
	private void setStatistics(long data){
		mStatistics = data;
		mPreferences.edit().putLong(CONFIG_STATISTICS + Utils.getCurrentMonth(), mStatistics).commit();
	}
	/**
	 * Non-positive amounts are ignored. Amounts are also dropped when the network type is Wi-Fi or
	 * none, so only other connection types are counted. The total is re-read through
	 * `getStatistics` first, so a month change starts again from that month's stored value,
	 * usually 0.
	 */
	public void addStatistics(long data){
		if (data > 0) {
			String as = DeviceInfoUtilsV1.getAs();
			if (DeviceInfoUtilsV1.NETWORK_TYPE_WIFI.equals(as) || DeviceInfoUtilsV1.NETWORK_TYPE_NONE.equals(as)) {
				return;
			}
			mStatistics = getStatistics() + data;
			setStatistics(mStatistics);
		}
		
	}
	
	/**
	 * Keyed by the current user's uid, so each account has its own flag.
	 */
	public void putOrder(boolean order) {
		Editor editor = mPreferences.edit();
		editor.putBoolean("ORDER" + UserDataController.getInstance().getYytToken().yytUid, order);
		editor.commit();
	}
	
	public boolean getOrder() {
		boolean orders = mPreferences.getBoolean("ORDER" + UserDataController.getInstance().getYytToken().yytUid, false);
		return orders;
	}
	
	/**
	 * `synchronized` plus the flag makes the cache and fetcher get built once until `closeCache`
	 * resets the flag. The memory cache gets 12% of app memory, and disk entries go under the
	 * "images" directory.
	 */
	private synchronized void initImageCache() {
		if (!mHasInitCahce) {
			Context context = StarAppMain.mContext;
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(0.12f); // Set memory cache to 12% of app memory
			
			mImageFetcher = new ImageFetcher(context);
			mImageCache = new ImageCache(context, cacheParams);
			mImageFetcher.addImageCache(mImageCache);
			mHasInitCahce = true;
			LogUtil.i("initImageCache end");
		}
	}

	public void logOut() {
		LogUtil.i("logOut");
		
		// `Editor.clear()` is applied before the puts when the commit runs. The guide and app-id
		// values read here therefore survive while every other key in the app file is wiped.
		Editor editor = mPreferences.edit();
		boolean guideShown = mPreferences.getBoolean(GUIDE_SHOW, true);
		editor.clear();
		editor.putBoolean(GUIDE_SHOW, guideShown);
		String appids = mPreferences.getString(APPID_SHOW, "");
		editor.putString(APPID_SHOW, appids);
		editor.commit();
		editor = mWeiboSP.edit();
		editor.clear();
		editor.commit();
		editor = mMobileBindSP.edit();
		editor.clear();
		editor.commit();
		editor = mUserSP.edit();
		editor.clear();
		editor.commit();
		// This also drops the image fetcher and download cache and resets the XMPP connection flag
		// through `closeCache`.
		closeCache();
		if (mVPackageNum != null) {
			mVPackageNum.clear();
			mVPackageNum = null;
		}
		if (mIPackageNum != null) {
			mIPackageNum.clear();
			mIPackageNum = null;
		}
		if (mFanclubs != null) {
			mFanclubs.clear();
			mFanclubs = null;
		}
		
		// The theme file and the multi-account file are not cleared, so saved accounts and theme
		// entries outlive logout. After this the object is unusable, and callers must fetch a new
		// one through `getInstance`.
		mPreferences = null;
		mWeiboSP = null;
		mMobileBindSP = null;
		mUserSP = null;
		mInstance = null;
	}

	/**
	 * Rebuilds the Weibo token from preferences. It returns it only when the session is still
	 * valid, and in that case also pushes it, with the stored uid, into `UserDataController`. A
	 * missing or expired token gives `null`.
	 */
	public MyAccessToken readAccessToken() {
		MyAccessToken token = null;
		String access_token = mWeiboSP.getString("access_token", "");
		
		if (!Utils.isEmpty(access_token)) {
			token = new MyAccessToken();
			token.setToken(access_token);
			token.setExpiresTime(mWeiboSP.getLong("expires_in", 0));
			token.setRefreshToken(mWeiboSP.getString("refresh_token", ""));
			if (token.isSessionValid()) {
				UserDataController.getInstance().setWeiboToken(token, readWeiboUid());
				return token;
			}
		}
		
		return null;
	}

	public String readWeiboUid() {
		return mWeiboSP.getString("uid", "");
	}

	/**
	 * A `null` token is ignored and the stored token is left as it is.
	 */
	public void saveAccessToken(MyAccessToken token, String uid) {
		if (token != null) {
		    Editor editor = mWeiboSP.edit();
		    editor.putString("access_token", token.getToken());
		    editor.putLong("expires_in", token.getExpiresTime());
		    editor.putString("refresh_token", token.getRefreshToken());
		    editor.putString("uid", uid);
		    editor.commit();
		}
	}
	
	public void saveMobileNum(String num) {
		Editor editor = mMobileBindSP.edit();
		editor.putString("mobilenum", num);
		editor.commit();
	}
	
	public String getMobileNum() {
		return mMobileBindSP.getString("mobilenum", "");
	}
	
	/**
	 * Reads the single current-user token from the user file, using unsuffixed keys. This is
	 * separate from the per-account copies written by `putUserInfo`. It returns `null` when no
	 * token is stored.
	 */
	public YytAuthInfo readYytToken() {
		YytAuthInfo token = null;
		String access_token = mUserSP.getString(USER_TOKEN, "");
		
		if (!Utils.isEmpty(access_token)) {
			token = new YytAuthInfo();
			token.yytToken = access_token;
			token.yytUid = mUserSP.getLong(USER_UID, 0);
			token.logType = mUserSP.getString(USER_TYPE, "");
			token.isBindYyt = mUserSP.getBoolean(USER_BIND, false);
			if (token.isBindYyt) {
				token.isLogin = true;
			}
		}
		
		return token;
	}
	
	public void saveYytToken(YytAuthInfo token) {
		Editor editor = mUserSP.edit();
		editor.putString(USER_TOKEN, token.yytToken);
		editor.putLong(USER_UID, token.yytUid);
		editor.putString(USER_TYPE, token.logType);
		editor.putBoolean(USER_BIND, token.isBindYyt);
		editor.commit();
	}
	
	public void guideShown(boolean shown) {
		Editor editor = mPreferences.edit();
		
		editor.putBoolean(GUIDE_SHOW, shown);
		editor.commit();
	}
	
	public boolean guideNeedShow() {
		return mPreferences.getBoolean(GUIDE_SHOW, true);
	}
	
	public void appid(String appid) {
		Editor editor = mPreferences.edit();
		
		editor.putString(APPID_SHOW, appid);
		editor.commit();
	}
	
	public String getAppid() {
		return mPreferences.getString(APPID_SHOW, "");
	}
	
	/**
	 * A `null` or empty map is ignored and the old list is kept. The caller's map becomes the
	 * cache itself, not a copy. It is saved as "id-name;" pairs, for example {12→"Rock"} gives
	 * "12-Rock;".
	 */
	public void setFanclub(HashMap<Integer,String> items) {
		if (items==null || items.size()==0) {
			return;
		}
		
		if (mFanclubs != null) {
			mFanclubs.clear();
		}
		mFanclubs = items;
		StringBuilder result = new StringBuilder();
		Editor editor = mPreferences.edit();	
		Set<Entry<Integer, String>> list = mFanclubs.entrySet();
		for(Entry<Integer, String> entry: list) {
			result.append(entry.getKey() + "-");
			result.append(entry.getValue() + ";");
		}
		editor.putString(FANCLUB_LIST, result.toString());
		editor.commit();
	}
	
	/**
	 * Returns only the names, in `HashMap` iteration order, or `null` when nothing is loaded.
	 */
	public ArrayList<String> getFanclubs() {
		if (mFanclubs == null || mFanclubs.size()==0) {
			return null;
		} else {
			ArrayList<String> fcs = new ArrayList<String>(mFanclubs.values());
			return fcs;
		}
	}
	
	/**
	 * Linear search by name. It returns 0 for an empty name, when no list is loaded, or when the
	 * name is not found.
	 */
	public int getFanclubId(String name) {
		if (Utils.isEmpty(name)) {
			return 0;
		}
		if (mFanclubs == null || mFanclubs.size()==0) {
			return 0;
		} else {
			Set<Entry<Integer, String>> list = mFanclubs.entrySet();
			for(Entry<Integer, String> entry: list) {
				if (entry.getValue().equals(name)) {
					return entry.getKey();
				}
			}
			return 0;
		}
	}
	
	/**
	 * Loads the fan club list from preferences only when it is not already in memory. Each entry
	 * is split at its first "-", so names may contain "-" but ids may not. It returns `false` only
	 * when nothing is stored.
	 */
	public boolean initFanclub() {
		if (mFanclubs == null) {
			String list = mPreferences.getString(FANCLUB_LIST, "");
			if (Utils.isEmpty(list)) {
				return false;
			}
			mFanclubs = new HashMap<Integer, String>();
			String fList[] = list.split(";");
			for (String item : fList) {
				if (!Utils.isEmpty(item)) {
					int index = item.indexOf("-");
					if (index != -1) {
						int id = Integer.parseInt(item.substring(0, index));
						mFanclubs.put(id, item.substring(index+1, item.length()));
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Seeds a count map only while it is empty. Once it holds entries, `hasShow` is true and the
	 * whole list is skipped, so later calls never overwrite counts. Use `setLastPackageNum` to
	 * update a single package.
	 */
	public void setPackageNum(List<ImagePackageModel> value, boolean isImagePackage) {
		if (value==null || value.size()==0) {
			return;
		}
		boolean hasShow = false;
		if (isImagePackage) {
			if (mIPackageNum == null) {
				mIPackageNum = new HashMap<Long,Integer>();
			} else {
				hasShow = (mIPackageNum.size() > 0);
			}
			LogUtil.e("setPackageNum image:" + hasShow);
			for (ImagePackageModel item: value) {
				if (!mIPackageNum.containsKey(item.getId()) && !hasShow) {
					mIPackageNum.put(item.getId(), item.getImageCount());
				}
			}
		} else {
			if (mVPackageNum == null) {
				mVPackageNum = new HashMap<Long,Integer>();
			} else {
				hasShow = (mVPackageNum.size() > 0);
				
			}
			LogUtil.e("setPackageNum video:" + hasShow);
			for (ImagePackageModel item: value) {
				if (!mVPackageNum.containsKey(item.getId()) && !hasShow) {
					mVPackageNum.put(item.getId(), item.getImageCount());
				}
			}
		}
	}
	
	/**
	 * Each non-empty map is written as "id-count;" pairs under its own key. Empty or `null` maps
	 * leave their stored value untouched.
	 */
	public void savePackageNum() {
		if (mVPackageNum != null && mVPackageNum.size() > 0) {
			StringBuilder result = new StringBuilder();
			Set<Entry<Long, Integer>> list = mVPackageNum.entrySet();
			for(Entry<Long, Integer> entry: list) {
				result.append(entry.getKey() + "-");
				result.append(entry.getValue() + ";");
			}
			Editor editor = mPreferences.edit();
			editor.putString(STAR_PACKAGE_NUM_LIST, result.toString());
			editor.commit();
			LogUtil.i("savePackageNum:" + result.toString());
		}
		
		if (mIPackageNum != null && mIPackageNum.size() > 0) {
			StringBuilder result = new StringBuilder();
			Set<Entry<Long, Integer>> list = mIPackageNum.entrySet();
			for(Entry<Long, Integer> entry: list) {
				result.append(entry.getKey() + "-");
				result.append(entry.getValue() + ";");
			}
			Editor editor = mPreferences.edit();
			editor.putString(STAR_IPACKAGE_NUM_LIST, result.toString());
			editor.commit();
			LogUtil.i("savePackageNum:" + result.toString());
		}
		
	}
	
	/**
	 * Overwrites or adds the count for one package, creating the map if needed. It is kept in
	 * memory only until `savePackageNum` runs.
	 */
	public void setLastPackageNum(long id, int num, boolean isImagePackage) {
		LogUtil.i("setLastPackageNum:" + id);
		if (isImagePackage) {
			if (mIPackageNum == null) {
				mIPackageNum = new HashMap<Long,Integer>();
			}
			mIPackageNum.put(id, num);
		} else {
			if (mVPackageNum == null) {
				mVPackageNum = new HashMap<Long,Integer>();
			}
			mVPackageNum.put(id, num);
		}
	}
	
	/**
	 * Returns true for an unknown package or an empty map. Otherwise it is true only when `num` is
	 * greater than the stored count. For example, stored 5 with num 6 gives true, and num 5 gives
	 * false.
	 */
	public boolean checkLastPackageNum(long id, int num, boolean isImagePackage) {
		boolean result = true;
		LogUtil.i("checkLastPackageNum:" + id);
		
		if (isImagePackage) {
			if (mIPackageNum!=null && mIPackageNum.size()!=0) {
				if (mIPackageNum.containsKey(id)) {
					LogUtil.i("num:" + id);
					result = (num > mIPackageNum.get(id));
				}
			}
		} else {
			if (mVPackageNum!=null && mVPackageNum.size()!=0) {
				if (mVPackageNum.containsKey(id)) {
					LogUtil.i("num:" + id);
					result = (num > mVPackageNum.get(id));
				}
			}
		}
		return result;
	}
	
	/**
	 * Both maps are loaded only when the video map is still `null`, so an existing video map also
	 * skips reloading the image map. Entries without "-" are skipped. It always returns true.
	 */
	public boolean initPackageNum() {
		String result = null;
		if (mVPackageNum == null) {
			result = mPreferences.getString(STAR_PACKAGE_NUM_LIST, "");
			if (!Utils.isEmpty(result)) {
				mVPackageNum = new HashMap<Long, Integer>();
				String list[] = result.split(";");
				for (String item : list) {
					if (!Utils.isEmpty(item)) {
						int index = item.indexOf("-");
						if (index != -1) {
							long id = Long.parseLong(item.substring(0, index));
							int num = Integer.parseInt(item.substring(index+1, item.length()));
							mVPackageNum.put(id, num);
						}
					}
				}
			}
		
			result = mPreferences.getString(STAR_IPACKAGE_NUM_LIST, "");
			if (!Utils.isEmpty(result)) {
				mIPackageNum = new HashMap<Long, Integer>();
				String list[] = result.split(";");
				for (String item : list) {
					if (!Utils.isEmpty(item)) {
						int index = item.indexOf("-");
						if (index != -1) {
							long id = Long.parseLong(item.substring(0, index));
							int num = Integer.parseInt(item.substring(index+1, item.length()));
							mIPackageNum.put(id, num);
						}
					}
				}
			}
		
			LogUtil.i("initPackageNum:" + result);
		}
		
		return true;
	}
	
	public void setAdminId(long id) {
		Editor editor = mPreferences.edit();
		editor.putLong(PREFS_KEY_ADMINID, id);
		editor.commit();
	}
	
	public long getAdminId() {
		return mPreferences.getLong(PREFS_KEY_ADMINID, 0);
	}
	
	public void setShakeMusic(boolean isOn) {
		mShakeMusicOn = isOn;
		Editor editor = mPreferences.edit();
		editor.putBoolean(SHAKE_MUSIC_STATE, isOn);
		editor.commit();
	}
	
	//defualt is on
	public boolean getShakeMusic() {
		if (mShakeMusicOn == null) {
			mShakeMusicOn = mPreferences.getBoolean(SHAKE_MUSIC_STATE, true);
		}
		return mShakeMusicOn;
	}
	
	/**
	 * Maps a type code to a preference key: 3 and 4 for images, 11 to 15 for user lists. Any other
	 * code gives `null`. The same table backs both `saveImgPath` and `getImgPath` and the user-id
	 * lists.
	 */
	private String getKeyName(int type) {
		String result = null;
		if (type == 3) {
			result = PIC_IN_WALL_KEY;
		} else if (type == 11) {
			result = MY_FAN_KEY;
		} else if (type == 12) {
			result = MY_FRIEND_KEY;
		} else if (type == 13) {
			result = RANK_LIST_KEY;
		} else if (type == 14) {
			result = VERIFIED_LIST_KEY;
		} else if (type == 15) {
			result = STAR_LIST_KEY;
		} else if (type == 4) {
			result = PIC_IN_PERSON_KEY;
		}
		
		return result;
	}

	public void saveImgPath(int type, String data) {
		Editor editor = mPreferences.edit();
		editor.putString(getKeyName(type), data);
		editor.commit();
	}
	
	public void saveDownloadThemeImgPath(String key, String data) {
		mOfficialThemePreferences.edit().clear();
		if (Utils.isEmpty(key) || Utils.isEmpty(data)) {
			return;
		}
		Editor editor = mOfficialThemePreferences.edit();
		editor.putString(key, data);
		editor.commit();
	}
	
	/**
	 * Compares only the part after the last "/" with the names of files in the theme directory.
	 * For example, "themes/night.png" matches a file named "night.png". A name without "/" or an
	 * empty directory gives `false`.
	 */
	public boolean getDownloadThemeImgPath(String themeName) {
		if (themeName == null || SaveUtils.mSaveThemeDir == null) {
			return false;
		}
		int index = themeName.lastIndexOf("/");
		if (index == -1) {
			return false;
		}
		File[] list = SaveUtils.mSaveThemeDir.listFiles();
		if (list == null || list.length == 0) {
			return false;
		}
		themeName = themeName.substring(index+1,themeName.length());
		if (themeName != null) {
			for (File f : list) {
				if (f.exists() && f.isFile() && themeName.trim().equals(f.getName().trim())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Each stored key becomes one item whose theme URL is that key. It returns `null` when the
	 * theme file has no entries.
	 */
	public ArrayList<OfficialThemeItem> cloneDownloadThemeImgPath() {
		ArrayList<OfficialThemeItem> localThemeList = null;
		Map<String, ?> map = mOfficialThemePreferences.getAll();
		if (map != null &&map.size() > 0) {
			localThemeList = new ArrayList<OfficialThemeItem>();
			Set<String> keys = map.keySet();
			for (String key : keys) {
				if (!Utils.isEmpty(key)) {
					OfficialThemeItem item = new OfficialThemeItem();
					item.setThemeUrl(key);
					localThemeList.add(item);
				}
			}
		}
		return localThemeList;
	}

	public String getImgPath(int type) {
		return mPreferences.getString(getKeyName(type), "");
	}
	
	/**
	 * True only when trying is allowed and `code` differs from the last stored code. The stored
	 * code is read once and cached in `mDailyLast`.
	 */
	public boolean canDailyShow(String code) {
		if (canTry()) {
			if (mDailyLast==null) {
				mDailyLast = mPreferences.getString(DAILY_SHOW_CODE, "");
			}

			return !mDailyLast.equals(code);

		}
		
		return false;
	}
	
	/**
	 * VIP users may always try; other users may try only while the over-time flag is false.
	 */
	public boolean canTry() {
		if (UserDataController.getInstance().isVip()) {
			return true;
		} else {
			return !checkOverTime();
		}
	}
	
	private boolean checkOverTime() {
		if (mOverTime == null) {
			mOverTime = mPreferences.getBoolean(DAILY_OVER_TIME, false);
		}
		return mOverTime;
	}

	/**
	 * A `null` flag or an empty code leaves that value unchanged. Both the cache fields and the
	 * preferences are updated together.
	 */
	public void setLastShowTime(Boolean over, String code) {
		Editor editor = mPreferences.edit();
		
		if (over != null) {
			mOverTime = over;
			editor.putBoolean(DAILY_OVER_TIME, over);
		}
		
		if (!Utils.isEmpty(code)) {
			mDailyLast = code;
			editor.putString(DAILY_SHOW_CODE, code);
		}
		editor.commit();
	}
	
	/**
	 * Stores the uids as "uid;" entries under the key for `type`. Types with no key are ignored.
	 */
	public void saveUsers(int type, List<UserModel> list) {
		if (getKeyName(type) != null) {
			StringBuilder builder = new StringBuilder();
			for (UserModel user : list) {
				builder.append(user.getUid() + ";");
			}

			Editor editor = mPreferences.edit();
			LogUtil.i("saveUsers type:" + type + "," + builder.toString());
			editor.putString(getKeyName(type), builder.toString());
			editor.commit();
		}
	}
	
	/**
	 * Returns `null` for unknown types or empty data. Each non-empty fragment is parsed as a
	 * `long`.
	 */
	public ArrayList<Long> getUserIds(int type) {
		ArrayList<Long> list = null;
		if (getKeyName(type) != null) {
			String ids = mPreferences.getString(getKeyName(type), "");
			if (!Utils.isEmpty(ids)) {
				String idList[] = ids.split(";");
				list = new ArrayList<Long>();
				for (int i=0; i<idList.length; i++) {
					if (!Utils.isEmpty(idList[i])) {
						list.add(Long.parseLong(idList[i]));
					}
				}
			}
			
		}
		return list;
	}
	
	/**
	 * These lifecycle calls do nothing until `loadImage` has built the fetcher. `onPause` also
	 * flushes the cache to disk.
	 */
	public void pasuseWork(boolean pause) {
		if (mHasInitCahce) {
			mImageFetcher.setPauseWork(pause);
		}
	}
	public void onResume() {
		if (mHasInitCahce) {
			mImageFetcher.setExitTasksEarly(false);
		}
	}

	public void onPause() {
		if (mHasInitCahce) {
			mImageFetcher.setExitTasksEarly(true);
			mImageFetcher.flushCache();
		}
		
	}

	/**
	 * Resetting the flag lets the next `loadImage` rebuild the fetcher. `mImageCache` itself is
	 * not nulled here.
	 */
	public void closeCache() {
		if (mImageFetcher != null) {
			mImageFetcher.closeCache();
			mImageFetcher = null;
		}
		if (mDownloadCache != null) {
			mDownloadCache = null;
		}
		mHasInitCahce = false;
		XmppUtil.setXmppCon(false);

	}
	
	/**
	 * The fan club list is dropped from memory only. Its preference copy remains, so `initFanclub`
	 * can reload it.
	 */
	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
		if (mImageFetcher != null) {
			mImageFetcher.clearCache();
		}
		if (mDownloadCache != null) {
			mDownloadCache.clearCache();
		}
		if (mFanclubs != null) {
			mFanclubs.clear();
			mFanclubs = null;
		}

	}

	public void clearMemCache() {
		if (mImageCache != null) {
			mImageCache.clearMemCache();
		}
	}
	
	/**
	 * The image cache is set up before the empty-data check, so even a call with no URL builds it.
	 * It returns `false` for a `null` view or empty data, and otherwise returns the fetcher's
	 * result.
	 */
	public boolean loadImage(ImageView imageView, String data, int type) {
		if (imageView == null) {
			return false;
		}
		initImageCache();
		if (Utils.isEmpty(data)) {
			return false;
		}
		
		return mImageFetcher.loadImage(data, imageView, new BitmapParams(type));
	}
	
	public boolean loadImage(ImageView imageView, String data, int type, boolean is2Cut) {
		if (imageView == null) {
			return false;
		}
		initImageCache();
		if (Utils.isEmpty(data)) {
			return false;
		}
		
		return mImageFetcher.loadImage(data, imageView, new BitmapParams(type, is2Cut));
	}
	
	/**
	 * For alarm files, the download-cache key is the path with `DownloadFileTask.SAVE_PREFIX`
	 * added, unless it is already there. This matches the key `downloadFile` uses. It returns
	 * `null` for empty input.
	 */
	public String getDownloadFile(String data, boolean isAlarm) {
		String result = null;
		if (Utils.isEmpty(data)) {
			return result;
		}
		if (mDownloadCache == null) {
			mDownloadCache = new DownloadCache(UtilsHelper.getContext());
		}
		String filePath = data;
		if (isAlarm) {
			if (!data.startsWith(DownloadFileTask.SAVE_PREFIX)) {
				filePath = DownloadFileTask.SAVE_PREFIX + data;
			}
		} 
		result = mDownloadCache.getFilePath(filePath);
		return result;
	}
	
	public void downloadFile(String data, ITaskListener listener, boolean isAlarm) {
		String filePath = data;
		if (isAlarm) {
			if (!data.startsWith(DownloadFileTask.SAVE_PREFIX)) {
				filePath = DownloadFileTask.SAVE_PREFIX + data;
			}
		}
		// The prefixed path goes to the audio branch of `DiskTask`, which strips the prefix again
		// before reporting a cache hit.
		new DiskTask(listener, filePath).execute(DOWNLOAD_AUDIO);
	}
	
	public void saveImage(String data, ITaskListener listener) {
		new DiskTask(listener, data).execute(DOWNLOAD_IMAGE);
	}
	
	public void saveGif(String data, ITaskListener listener) {
		new DiskTask(listener, data).execute(DOWNLOAD_GIF_IMAGE);
	}
	
	public void saveOfficialThemeImage(String data, ITaskListener listener) {
		new DiskTask(listener, data).execute(DOWNLOAD_OFFICIAL_THEME_IMAGE);
	}
	
	/**
	 * A `null` bitmap or listener means no task runs and no callback is made. The bitmap is
	 * recycled once `writeBitmapToFile` has run, so the caller must not reuse it.
	 */
	public void saveCPBitmap(Bitmap bitmap, ITaskListener listener) {
		if (bitmap == null || listener == null) {
			return;
		}
		new DiskTask(listener, bitmap).execute(SAVE_CP_IMAGE);
	}
	
	public void saveCPBmpForShare(Bitmap bitmap, ITaskListener listener, int type, ShareEntity info) {
		if (bitmap == null || listener == null) {
			return;
		}
		// The share type is set on `info` before the task starts, because the task hands this same
		// object back to the listener.
		info.setShareType(type);
		new DiskTask(listener, bitmap, info).execute(SAVE_CP_IMAGE_SHARE);
	}
	
	public void saveStikerForWallShare(ITaskListener listener, int type, ShareEntity info) {
		if (listener == null) {
			return;
		}
		info.setShareType(type);
		new DiskTask(listener, info).execute(SAVE_PIC_IMAGE);
	}
	
	/**
	 * Checks the fetcher's path first, then the image cache's. It returns `null` whenever the
	 * fetcher has not been built.
	 */
	public String getImagePath(String data) {
		String filePath = null;
		if (mImageFetcher != null) {
			filePath = mImageFetcher.getFilePath(data);
			if (Utils.isEmpty(filePath) && mImageCache != null) {
				filePath = mImageCache.getFilePath(data);
			}
		}
		return filePath;
	}
	
	/**
	 * Runs one disk or download job off the UI thread, chosen by the task code passed to
	 * `execute`. The listener is called from `doInBackground`, on the background thread. Its first
	 * argument is 0 on success and 1 on failure, and each branch passes its own fixed second
	 * value.
	 */
	class DiskTask extends AsyncTask<Integer, Void, Void> {
		private ITaskListener mListener;
		private String mUrl;
		private Bitmap mBitmap;
		private ShareEntity mShareEntity;
		
		public DiskTask(ITaskListener listener, String url) {
			mListener = listener;
			mUrl = url;
		}
		
		public DiskTask(ITaskListener listener, Bitmap bitmap) {
			mListener = listener;
			mBitmap = bitmap;
		}
		
		public DiskTask(ITaskListener listener, ShareEntity info) {
			mListener = listener;
			mShareEntity = info;
		}
		
		public DiskTask(ITaskListener listener, Bitmap bitmap, ShareEntity info) {
			mListener = listener;
			mBitmap = bitmap;
			mShareEntity = info;
		}
		
		@Override
		protected Void doInBackground(Integer... params) {
			if (params[0] == DOWNLOAD_OFFICIAL_THEME_IMAGE) {
				String filePath = FileController.this.saveOfficialThemeBitmap(mUrl);
				if (filePath != null) {
					mListener.onTaskFinish(0, 148, filePath);
				} else {
					mListener.onTaskFinish(1, 148, null);
				}
			} else if (params[0] == DOWNLOAD_AUDIO) {
				LogUtil.i("dowmload audio:" + mUrl);
				if (!Utils.isEmpty(mUrl)) {					
					if (mDownloadCache == null) {
						mDownloadCache = new DownloadCache(UtilsHelper.getContext());
					}
					if (mDownloadCache.existDiskCache(mUrl)) {	// 判断是否在缓存里面
						mUrl = mUrl.replace(DownloadFileTask.SAVE_PREFIX, "");
						mListener.onTaskFinish(0, 55, mUrl);
					} else if (UtilsHelper.isNetValid()) {
						DownloadFileTask task = new DownloadFileTask(mUrl,mDownloadCache);
						task.excute(mListener);
					} else {
						mListener.onTaskFinish(1, 55, null);
					}
				}
			} else if (params[0] == DOWNLOAD_IMAGE) {
				String filePath = FileController.this.saveBitmap(mUrl);
				if (filePath != null) {
					mListener.onTaskFinish(0, 148, filePath);
				} else {
					mListener.onTaskFinish(1, 148, null);
				}
			} else if (params[0] == SAVE_CP_IMAGE) {
				if (mBitmap == null) {
					mListener.onTaskFinish(1, 149, null);
				}
				String filePath = writeBitmapToFile(mBitmap);
				if (!Utils.isEmpty(filePath)) {
					mListener.onTaskFinish(0, 149, filePath);
				} else {
					mListener.onTaskFinish(1, 149, null);
				}
			} else if (params[0] == SAVE_CP_IMAGE_SHARE) {
				if (mBitmap == null) {
					mListener.onTaskFinish(1, 150, null);
				}
				String filePath = writeBitmapToFile(mBitmap);
				if (!Utils.isEmpty(filePath)) {
					mShareEntity.setThumbnailPic(filePath);
					mListener.onTaskFinish(0, 150, mShareEntity);
				} else {
					mListener.onTaskFinish(1, 150, null);
				}
			} else if (params[0] == SAVE_PIC_IMAGE) {
				if (mShareEntity != null) {
					String filePath = FileController.this.saveBitmap(mShareEntity.getThumbnailPic());
					mShareEntity.setThumbnailPic(filePath);
					if (filePath != null) {
						mListener.onTaskFinish(0, 151, mShareEntity);
					} else {
						mListener.onTaskFinish(1, 151, null);
					}
				}
				
			} else if (params[0] == DOWNLOAD_GIF_IMAGE) {
				LogUtil.i("dowmload gif:" + mUrl);
				if (!Utils.isEmpty(mUrl)) {					
					if (mDownloadCache == null) {
						mDownloadCache = new DownloadCache(UtilsHelper.getContext());
					}
					if (mDownloadCache.existDiskCache(mUrl)) {	// 判断是否在缓存里面
						mListener.onTaskFinish(0, 56, mUrl);
					} else if (UtilsHelper.isNetValid()) {
						DownLoadTask task = new DownLoadTask(UtilsHelper.getContext(), mUrl, mDownloadCache);
						task.excute(mListener);
					} else {
						mListener.onTaskFinish(1, 56, null);
					}
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Compresses at quality 75, in the image cache's default format, to a new path from
	 * `SaveUtils`. It returns that path only if `compress` reports success, and `null` otherwise.
	 * The bitmap is recycled in the `finally` block on every path once it gets past the first
	 * check.
	 */
	private String writeBitmapToFile(Bitmap bitmap) {
		String result = null;
		if (bitmap == null || bitmap.isRecycled()) {
			return result;
		}
		OutputStream os = null;
		try {
			result = SaveUtils.createSaveCPPath();
			os = new BufferedOutputStream(new FileOutputStream(result), 8192);
			if (bitmap.compress(ImageCache.DEFAULT_COMPRESS_FORMAT, 75, os)) {
				return result;
			}
		} catch (final IOException e) {
			LogUtil.e("IOException:" + e.getMessage());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (final IOException e) {
					LogUtil.e("IOException:" + e.getMessage());
				}
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		result = null;
		return result;
	}
	
	/**
	 * Copies an already cached image file byte by byte into the theme directory; it never
	 * downloads. It returns the new file's path only when the copy finishes. It returns `null`
	 * when the fetcher is not built, the image is not in the disk cache, or an I/O error occurs.
	 */
	private String saveOfficialThemeBitmap(String data) {
		File outFile = SaveUtils.createSaveThemePath(data);
		String result = null;
		if (outFile != null) {
			LogUtil.i("saveBitmap:" + outFile.getAbsolutePath());

			if (mImageFetcher != null) {
				final String cachePath = getImagePath(data);				
				InputStream is = null;
				OutputStream os = null;
				BufferedInputStream bis = null;
				try {
					if (!Utils.isEmpty(cachePath) && Utils.isExist(cachePath)) {
						LogUtil.i("Disk cache hit");
						is = new FileInputStream(cachePath);
						if (is != null) {
							try {
								bis = new BufferedInputStream(is,
										8192);
								os = new BufferedOutputStream(
										new FileOutputStream(outFile),
										8192);
								int b;
								while ((b = bis.read()) != -1) {
									os.write(b);
								}
								os.flush();
								result = outFile.getAbsolutePath();
								return result;
							} catch (Exception e) {
								LogUtil.e("saveBitmap error 0- " + e);
							} finally {
								if (os != null) {
									try {
										os.close();
									} catch (Exception e) {
										LogUtil.e("saveBitmap error 1- " + e);
									}
								}
							}
						}
					}
				} catch (IOException e) {
					LogUtil.e("saveBitmap error 2- " + e);
				} finally {
					if (bis != null) {
						try {
							bis.close();
						} catch (final IOException e) {
							LogUtil.e("saveBitmap error 3- " + e);
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Same copy-from-cache logic as `saveOfficialThemeBitmap`, but the target path comes from
	 * `SaveUtils.createSavePath`.
	 */
	private String saveBitmap(String data) {
		File outFile = SaveUtils.createSavePath(data);
		String result = null;
		if (outFile != null) {
			LogUtil.i("saveBitmap:" + outFile.getAbsolutePath());

			if (mImageFetcher != null) {
				final String cachePath = getImagePath(data);				
				InputStream is = null;
				OutputStream os = null;
				BufferedInputStream bis = null;
				try {
					if (!Utils.isEmpty(cachePath) && Utils.isExist(cachePath)) {
						LogUtil.i("Disk cache hit");
						is = new FileInputStream(cachePath);
						if (is != null) {
							try {
								bis = new BufferedInputStream(is,
										8192);
								os = new BufferedOutputStream(
										new FileOutputStream(outFile),
										8192);
								int b;
								while ((b = bis.read()) != -1) {
									os.write(b);
								}
								os.flush();
								result = outFile.getAbsolutePath();
								return result;
							} catch (Exception e) {
								LogUtil.e("saveBitmap error 0- " + e);
							} finally {
								if (os != null) {
									try {
										os.close();
									} catch (Exception e) {
										LogUtil.e("saveBitmap error 1- " + e);
									}
								}
							}
						}
					}
				} catch (IOException e) {
					LogUtil.e("saveBitmap error 2- " + e);
				} finally {
					if (bis != null) {
						try {
							bis.close();
						} catch (final IOException e) {
							LogUtil.e("saveBitmap error 3- " + e);
						}
					}
				}
			}
		}
		return result;
	}
}
