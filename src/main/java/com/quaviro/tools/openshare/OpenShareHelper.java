/*
 * Shares content to Sina Weibo, Tencent Weibo, Renren and the WeChat timeline from an Activity,
 * and reports progress to a caller-supplied Handler as integer message codes. initShareAPI must
 * run first: it stores the Activity and Handler and builds one client per service. share routes by
 * a type number (1, 2, 3 or 5); when no session exists it starts authorize instead and drops that
 * share. The SDK callbacks credit share statistics and post 1103 on success, 1104 on failure and
 * 1105 when they restart login. The Sina text, link, API object and entity are kept in fields so
 * that onTaskFinish can finish a share that first had to fetch a picture.
 */
package com.quaviro.tools.openshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutShareUrlParam;
import com.renn.rennsdk.param.UploadPhotoParam;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.TencentUtil;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.weibo.sdk.android.MyAccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.newver.SsoHandler;
import com.weibo.sdk.android.newver.WeiboNew;
import com.weibo.sdk.android.oldver.WeiboOld;
import com.weibo.sdk.android.util.Utility;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * Implements ITaskListener so that TaskHelper and FileController results for the Sina picture
 * fetch come back through onTaskFinish.
 */
public class OpenShareHelper implements ITaskListener {
	private static String TAG = "yyt";

	public static final int WEIBO_REQUEST = 0x80CD;
	public static final int WEIBO_MAX_LENGTH = 140;
	public static final int RENREN_MAX_LENGTH = 240;
	/**
	 * Reloaded from ShareConfig by share, isOauth and inviteUser, and replaced by
	 * MySinaAuthListener after a login, so it is only a cached copy of the stored token.
	 */
	private MyAccessToken mSinaAccessToken;

	/**
	 * initShareAPI fills only one SDK pair: mSsoNew with mWeiboNew, or mSsoOld with mWeiboOld,
	 * chosen by useNewWeibSdk.
	 */
	private SsoHandler mSsoNew;
	private com.weibo.sdk.android.oldver.SsoHandler mSsoOld;
	private WeiboNew mWeiboNew;
	private WeiboOld mWeiboOld;

	private RennClient mRenrenClient;
	private IWXAPI mWeixinApi;
	/**
	 * Target of every status message; clear() sets it to null, and from then on callbacks skip
	 * posting and authorize does nothing.
	 */
	private Handler mHandler;
	private Activity mContext;
	private WXShareListener mWXShareListener;
	/**
	 * Message id of the last Sina share; the task-55 branch of onTaskFinish uses it to credit the
	 * share.
	 */
	private long msgId;
	private ShareStatisticsUtil mShareStatistics;

	private String mPackageName;

	/**
	 * WeChat music thumbnail, decoded once from mWXBitmapResId, scaled to 150x150 and reused by
	 * later music shares until clear() recycles it.
	 */
	private Bitmap mWXBitmap;
	private int mWXBitmapResId;

	/**
	 * Sets the listener for WeChat share alerts and the thumbnail resource for music shares.
	 */
	public void setWXShareListener(WXShareListener listener, int resId) {
		mWXShareListener = listener;
		mWXBitmapResId = resId;
	}

	/**
	 * Package names ending in "suju" or "exo" get false and use the old SDK classes. Example:
	 * "com.a.exo" gives false, "com.a.star" gives true.
	 */
	public static boolean useNewWeibSdk(String pkgName) {
		return !(pkgName.endsWith("suju") || pkgName.endsWith("exo"));
	}

	/**
	 * Must run before authorize, share, logout or isOauth, since they use the fields set here. If
	 * the old SDK setup throws, the exception is swallowed and mSsoOld stays null.
	 */
	public void initShareAPI(Activity context, Handler handler) {
		mContext = context;
		ShareConfig.initSharedSp(mContext);
		mHandler = handler;
		mPackageName = mContext.getPackageName();
		if (!useNewWeibSdk(mPackageName)) {
			try {
				mWeiboOld = WeiboOld.getInstance(Config.mWeiboParam.getApp_key(), Config.mWeiboParam.getApp_url());
				mSsoOld = new com.weibo.sdk.android.oldver.SsoHandler(mContext, mWeiboOld);
			} catch (Exception e) {
			}

		} else {
			mWeiboNew = WeiboNew.getInstance(Config.mWeiboParam.getApp_key(), Config.mWeiboParam.getApp_secret(),
					Config.mWeiboParam.getApp_url(), Config.mWeiboParam.getApp_scope());
			mSsoNew = new SsoHandler(mContext, mWeiboNew);
		}
		// 人人网
		mRenrenClient = RennClient.getInstance(mContext.getApplicationContext());
		// The Renren client comes from getInstance on the application context, so it can outlive
		// this Activity; the scope string lists the permissions requested at login.
		mRenrenClient.init(Config.RENREN_APP_ID, Config.RENREN_APP_KEY, Config.RENREN_APP_SECRET);
		mRenrenClient
				.setScope("read_user_blog read_user_photo read_user_status read_user_album read_user_comment read_user_share publish_blog publish_share send_notification photo_upload status_update create_album publish_comment publish_feed");

		// 微信
		mWeixinApi = WXAPIFactory.createWXAPI(mContext, Config.WEIXIN_APP_ID, true);
		// Registering the app id must come before sendReq, or the WeChat client does not accept
		// the requests sent from WeiXinShareRunnable.
		mWeixinApi.registerApp(Config.WEIXIN_APP_ID);
		mShareStatistics = new ShareStatisticsUtil(mContext);
	}

	/**
	 * 1.新浪微博 2.腾讯微博 3.人人
	 */
	public void authorize(int shareType) {
		// Each branch needs mHandler: Sina and Tencent logins are posted to it, and Renren login
		// only starts when it is non-null. The listeners post 1101 on success and 1102 on cancel
		// or failure; Renren uses a 200 ms delay, the others 50 ms.
		switch (shareType) {
		case 1:
			if (mHandler != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						if (!useNewWeibSdk(mPackageName)) {
							mSsoOld.authorize(new MySinaAuthListener());
						} else {
							mSsoNew.authorize(new MySinaAuthListener(), mPackageName);
						}
					}
				});
			}
			break;
		case 2:
			if (mHandler != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						oauthTecentWeibo();
					}
				});
			}
			break;
		case 3:
			if (mHandler != null) {
				// The listener is set again on each call, so only the latest one gets the Renren
				// login result.
				mRenrenClient.setLoginListener(new RennClient.LoginListener() {
					@Override
					public void onLoginSuccess() {
						if (mHandler != null) {
							mHandler.sendEmptyMessageDelayed(1101, 200);
						}
					}

					@Override
					public void onLoginCanceled() {
						if (mHandler != null) {
							mHandler.sendEmptyMessageDelayed(1102, 200);
						}
					}
				});
				// Login runs directly on the calling thread, unlike the Sina and Tencent flows,
				// which are posted.
				mRenrenClient.login(mContext);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only types 1, 2, 3 and 5 are handled; any other number does nothing and posts no message.
	 */
	public void share(int shareType, ShareEntity shareEntity) {
		switch (shareType) {
		case 1:
			mSinaAccessToken = ShareConfig.getSina_token();
			// Without a valid stored session this starts login and returns; the entity is not
			// kept, so the caller must call share again once login has posted 1101.
			if (mSinaAccessToken == null || !mSinaAccessToken.isSessionValid()) {
				authorize(1);
				return;
			}

			// These fields carry state into onTaskFinish, which reads them if the picture has to
			// be fetched first.
			sinaAPI = new StatusesAPI(mSinaAccessToken.getSinaToken());
			sinaContent = shareEntity.getContent();
			sinaUrl = shareEntity.getUrl();
			msgId = shareEntity.getMsgId();
			videoUrl = shareEntity.getVideoUrl();
			// Leaves room for the link, which is appended later. Example: a link of length 20
			// allows 120 units of text, so longer content is cut to substring(0, 120).
			if (Config.getStringLength(sinaContent) > WEIBO_MAX_LENGTH - Config.getStringLength(sinaUrl)) {
				sinaContent = sinaContent.substring(0, (int) (WEIBO_MAX_LENGTH - Config.getStringLength(sinaUrl)));
			}
			// Picture order: the original picture wins over the thumbnail, and Config.AD_PIC_URL
			// is the fallback when both are empty.
			String picThumbnail = shareEntity.getThumbnailPic();

			if (!Utils.isEmpty(shareEntity.getOrgPic())) {
				picThumbnail = shareEntity.getOrgPic();
			}
			if (StringUtils.isEmpty(picThumbnail)) {
				picThumbnail = Config.AD_PIC_URL;
			}

			// With no picture at all, the entity is stored and a picture fetch is started; the
			// post goes out later from onTaskFinish.
			if (StringUtils.isEmpty(picThumbnail)) {
				shareSinaEntity = shareEntity;
				TaskHelper.getWeiBoSharePic(StarAppMain.mContext, this);
				return;
			}
			LogUtil.i("picThumbnail" + picThumbnail);
			// A video URL takes priority: the text and the video URL are posted with no picture,
			// and sinaUrl is not appended.
			if (!Utils.isEmpty(videoUrl)) {
				sinaAPI.update(sinaContent + videoUrl, null, null, new MyRequestListener(shareEntity.getMsgId()));
				return;
			}
			// An "http" prefix means a remote picture, posted by URL. Anything else is read as a
			// comma-separated list of local paths, and only the first one is uploaded.
			if (picThumbnail.startsWith("http")) {
				sinaAPI.uploadUrlText(sinaContent + sinaUrl, picThumbnail, "", "", new MyRequestListener(
						shareEntity.getMsgId()));
			} else {

				String[] photoArray = UtilsHelper.strToArray(picThumbnail, ",");
				// An empty path list ends the share silently, with no status message.
				if (photoArray == null || photoArray.length < 1) {
					return;
				}

				sinaAPI.upload(sinaContent + sinaUrl, photoArray[0], "", "", new MyRequestListener(
						shareEntity.getMsgId()));
			}
			break;
		case 2:
			// The token is read from persistent storage without an expiry check;
			// TencentHttpCallback detects an expired token and restarts login.
			String accessToken = TencentUtil.getSharePersistent(mContext, "ACCESS_TOKEN");
			AccountModel accountModel = new AccountModel(accessToken);
			WeiboAPI weiboAPI = new WeiboAPI(accountModel);

			String tecentContent = shareEntity.getContent();
			String tecentUrl = shareEntity.getUrl();
			String tencentVideoUrl = shareEntity.getVideoUrl();
			// Same room-for-link truncation as the Sina branch, with the link measured by
			// Config.getStringLength.
			if (Config.getStringLength(tecentContent) > WEIBO_MAX_LENGTH - Config.getStringLength(tecentUrl)) {
				tecentContent = tecentContent.substring(0,
						(int) (WEIBO_MAX_LENGTH - Config.getStringLength(tecentUrl)));
			}
			LogUtil.i("tencentVideoUrl" + tencentVideoUrl);
			// Priority: the video URL first, then an in-memory bitmap, then a picture URL. In the
			// last two cases the text and link are joined with a space.
			if (!Utils.isEmpty(tencentVideoUrl)) {
				weiboAPI.reAddWeibo(mContext, tecentContent, "", tencentVideoUrl, "", "", "", new TencentHttpCallback(
						shareEntity.getMsgId()), null, 4);
			} else {
				if (shareEntity.getBitmapPic() != null) {
					// 带图片
					weiboAPI.addPic(mContext, tecentContent + " " + tecentUrl, "json", 0, 0, shareEntity.getBitmapPic(),
							1, 0, new TencentHttpCallback(shareEntity.getMsgId()), null, 4);
				} else {
					// 带图片链接
					String picThumbnailUrl = shareEntity.getThumbnailPic();

					if (!Utils.isEmpty(shareEntity.getOrgPic())) {
						picThumbnailUrl = shareEntity.getOrgPic();
					}
					if (StringUtils.isEmpty(picThumbnailUrl)) {
						picThumbnailUrl = Config.AD_PIC_URL;
					}
					LogUtil.i("addPicUrl: " + shareEntity.getThumbnailPic());
					weiboAPI.addPicUrl(mContext, tecentContent + " " + tecentUrl, "json", 0, 0, picThumbnailUrl, 1, 0,
							new TencentHttpCallback(shareEntity.getMsgId()), null, 4);
				}
			}
			break;
		case 3:
			// Content and link are joined without a separator, and no length limit is applied. A
			// RennException below is logged and posts 1104.
			String renrenContent = shareEntity.getContent() + shareEntity.getUrl();
			String renrenPicUrl = shareEntity.getThumbnailPic();
			if (!Utils.isEmpty(shareEntity.getOrgPic())) {
				renrenPicUrl = shareEntity.getOrgPic();
			}
			if (Utils.isEmpty(renrenPicUrl)) {
				renrenPicUrl = Config.AD_PIC_URL;
			}
			// When not logged in, login starts and this share is dropped, as in the Sina branch.
			if (mRenrenClient.isLogin()) {
				// An "http" picture is shared as a URL share whose comment is the text; any other
				// value is read as a local file path and uploaded as a photo.
				if (renrenPicUrl.startsWith("http")) {
					PutShareUrlParam param = new PutShareUrlParam();
					param.setComment(renrenContent);
					param.setUrl(renrenPicUrl);
					try {
						mRenrenClient.getRennService().sendAsynRequest(param,
								new RenRenCallBack(shareEntity.getMsgId()));
					} catch (RennException e) {
						LogUtil.e("" + e);
						if (mHandler != null) {
							mHandler.sendEmptyMessageDelayed(1104, 50);
						}
					}

				} else {
					UploadPhotoParam photoParam = new UploadPhotoParam();
					photoParam.setDescription(renrenContent);
					photoParam.setFile(new File(renrenPicUrl));
					try {
						mRenrenClient.getRennService().sendAsynRequest(photoParam,
								new RenRenCallBack(shareEntity.getMsgId()));
					} catch (RennException e) {
						LogUtil.e("" + e);
						if (mHandler != null) {
							mHandler.sendEmptyMessageDelayed(1104, 50);
						}
					}
				}
			} else {
				authorize(3);
			}
			break;
		case 5:
			LogUtil.i("share ShareConfig.WX_GROUP");
			// The alert code separates two failures: 1 means WeChat is not installed, 2 means the
			// installed version does not support the API. With no listener set, either case fails
			// silently.
			if (!mWeixinApi.isWXAppInstalled()) {
				if (mWXShareListener != null) {
					mWXShareListener.showAlertDialogForWX(1);
				}
			} else if (!mWeixinApi.isWXAppSupportAPI()) {
				if (mWXShareListener != null) {
					mWXShareListener.showAlertDialogForWX(2);
				}
			} else {
				// Runs on a new thread because WeiXinShareRunnable downloads thumbnails over the
				// network.
				new Thread(new WeiXinShareRunnable(shareEntity)).start();
			}
			break;
		}
	}

	/**
	 * Clears both the in-memory state and the stored per-user token, so isOauth returns false for
	 * the type afterwards. Types other than 1 to 3 are ignored.
	 */
	public void logout(int shareType) {
		switch (shareType) {
		case 1:
			ShareConfig.setSina_token(null);

			// Stores empty strings for the current app user instead of deleting the entry.
			FileController.getInstance().putSinaAccessToken("", "", "",
					UserDataController.getInstance().getYytToken().yytUid);
			break;
		case 2:
			TencentUtil.clearSharePersistent(mContext);
			// Empty values overwrite the per-user Tencent token as well as the cleared shared
			// preferences.
			TencentUtil.putTencentAccessToken(mContext, "", "", "", "", "", "", UserDataController.getInstance()
					.getYytToken().yytUid);
			break;
		case 3:
			mRenrenClient.logout();
			break;
		default:
			break;
		}
	}

	/**
	 * Long.parseLong throws NumberFormatException if the app key is not numeric. When SSO is
	 * unavailable, the Authorize activity is opened instead.
	 */
	private void oauthTecentWeibo() {
		// The listener must be registered before AuthHelper.auth starts the SSO flow.
		long appid = Long.parseLong(TencentUtil.getAppKey());
		String appSecret = TencentUtil.getAppSecret();
		LogUtil.i("oauthTecentWeibo:" + appid);
		AuthHelper.register(mContext, appid, appSecret, new OnAuthListener() {
			// 如果手机没有安装腾讯微博，会显示授权页面
			@Override
			public void onWeiBoNotInstalled() {
				LogUtil.i("onWeiBoNotInstalled");
				Intent i = new Intent(mContext, Authorize.class);
				mContext.startActivity(i);
			}

			// 如果手机安装的微博版本不支持SSO，会显示授权页面
			@Override
			public void onWeiboVersionMisMatch() {
				LogUtil.i("onWeiboVersionMisMatch");
				Intent i = new Intent(mContext, Authorize.class);
				mContext.startActivity(i);
			}

			@Override
			public void onAuthFail(int result, String err) {
				LogUtil.i("onAuthFail:" + result + "," + err);
				if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(1102, 50);
				}
			}

			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				LogUtil.i("onAuthPassed:" + name);
				if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(1101, 50);
				}
				// The token is saved twice: under the shared-preference keys read by share and
				// isOauth, and as the per-user record. Authorize time is in seconds, for example
				// 12345678 ms gives "12345".
				TencentUtil.saveSharePersistent(mContext, "ACCESS_TOKEN", token.accessToken);
				TencentUtil.saveSharePersistent(mContext, "EXPIRES_IN", String.valueOf(token.expiresIn));
				TencentUtil.saveSharePersistent(mContext, "OPEN_ID", token.openID);
				TencentUtil.saveSharePersistent(mContext, "REFRESH_TOKEN", "");
				TencentUtil.saveSharePersistent(mContext, "CLIENT_ID", TencentUtil.getAppKey());
				TencentUtil.saveSharePersistent(mContext, "AUTHORIZETIME",
						String.valueOf(System.currentTimeMillis() / 1000L));
				TencentUtil.putTencentAccessToken(mContext, token.accessToken, String.valueOf(token.expiresIn),
						token.openID, "", TencentUtil.getAppKey(), String.valueOf(System.currentTimeMillis() / 1000L),
						UserDataController.getInstance().getYytToken().yytUid);
			}
		});
		AuthHelper.auth(mContext, "");
	}

	/**
	 * Only logs the activity result; Tencent login finishes through the OnAuthListener instead.
	 */
	public void getTecentOauth(int requestCode, int resultCode, Intent data) {
		LogUtil.i("requestCode:" + requestCode + ",resultCode:" + resultCode);
	}

	/**
	 * 檢查是否已經授權
	 */
	public boolean isOauth(int shareType) {
		// Sina needs a stored token with a valid session; Tencent only needs a non-empty stored
		// token; Renren gives false if initShareAPI has not created the client.
		boolean result = false;
		switch (shareType) {
		case 1:
			mSinaAccessToken = ShareConfig.getSina_token();
			LogUtil.e("-----------isOauth---mSinaAccessToken-----" + mSinaAccessToken);
			if (mSinaAccessToken != null && mSinaAccessToken.isSessionValid()) {
				result = true;
			} else {
				result = false;
			}
			break;
		case 2:
			String accessToken = TencentUtil.getSharePersistent(mContext, "ACCESS_TOKEN");
			if (!Utils.isEmpty(accessToken)) {
				result = true;
			} else {
				result = false;
			}
			break;
		case 3:
			if (mRenrenClient != null) {
				result = mRenrenClient.isLogin();
			}
			break;
		default:
			break;
		}
		LogUtil.e("-----------isOauth:" + result);
		return result;
	}

	/**
	 * The hosting Activity must forward onActivityResult here so the Renren SDK can finish a login
	 * started by authorize(3).
	 */
	public void setRenrenResult(int requestCode, int resultCode, Intent data) {
		mRenrenClient.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Example: type "wxshare" and msgId 42 give "wxshare_42_" plus the current milliseconds; a
	 * null type or msgId 0 gives just the milliseconds.
	 */
	private String buildTransaction(final String type, final long msgId) {
		return (type == null || msgId == 0) ? String.valueOf(System.currentTimeMillis()) : type + "_" + msgId + "_"
				+ System.currentTimeMillis();
	}

	/**
	 * Call when the helper is no longer needed; callbacks still pending then find mHandler null
	 * and post nothing.
	 */
	public void clear() {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.recycle();
			mHandler = null;
		}
		// Recycling the cached music thumbnail and setting it to null makes the next music share
		// decode it again.
		if (mWXBitmap != null && !mWXBitmap.isRecycled()) {
			mWXBitmap.recycle();
			mWXBitmap = null;
		}
		clearObject(mContext);
		clearObject(mSsoNew);
		clearObject(mSsoOld);
		clearObject(mWeiboNew);
		clearObject(mWeiboOld);
		clearObject(mRenrenClient);
		clearObject(mWeixinApi);
		clearObject(mSinaAccessToken);
	}

	private void clearObject(Object obj) {
	}

	/**
	 * Shared by the old and new Sina SSO handlers; the hosting Activity must pass results on
	 * through sinaAuthorizeCallBack for these methods to run.
	 */
	class MySinaAuthListener implements WeiboAuthListener {
		/**
		 * 1101 is posted before the token is checked. The token is saved only when its session is
		 * valid, and a cancel posts 1102.
		 */
		@Override
		public void onComplete(Bundle values) {
			LogUtil.i("onComplete");
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(1101, 50);
			}
			// 从 Bundle 中解析 Token
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			mSinaAccessToken = new MyAccessToken(token, expires_in, uid);
			if (mSinaAccessToken.isSessionValid()) {
				ShareConfig.setSina_token(mSinaAccessToken);

				FileController.getInstance().putSinaAccessToken(token, expires_in, uid,
						UserDataController.getInstance().getYytToken().yytUid);
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			LogUtil.i("onError:" + e.getMessage());
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(1102, 50);
			}
			Log.e(TAG, "授权失败");
		}

		@Override
		public void onCancel() {
			LogUtil.i("onCancel");
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(1102, 50);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			LogUtil.i("onWeiboException:" + e.getMessage());
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(1102, 50);
			}
			Log.e(TAG, "授权失败");
		}

	}

	//后台线程实现发送朋友圈请求
	class WeiXinShareRunnable implements Runnable {
		private ShareEntity mShareEntity;
		private SendMessageToWX.Req mReq = null;

		public WeiXinShareRunnable(ShareEntity shareEntity) {
			mShareEntity = shareEntity;
		}

		@Override
		public void run() {
			LogUtil.i("WeiXinShareRunnable run");
			try {
				String picUrl = mShareEntity.getThumbnailPic();
				String webUrl = mShareEntity.getUrl();
				String des = mShareEntity.getContent();
				String videoUrl = mShareEntity.getVideoUrl();
				WXMediaMessage msg = new WXMediaMessage();
				if (picUrl != null && !"".equals(picUrl)) { // 当网页分享时
					LogUtil.i("WeiXinShareRunnable picUrl:" + picUrl);
					WXWebpageObject webpage = new WXWebpageObject();
					if (webUrl != null && !"".equals(webUrl)) {
						webpage.webpageUrl = webUrl;
					} else {
						webpage.webpageUrl = "http://www.music-share.example";
					}
					LogUtil.i("WeiXinShareRunnable webpageUrl:" + webpage.webpageUrl);
					msg.mediaObject = webpage;
					// The stream is closed by try-with-resources. A failed download only logs, and
					// the message is still sent without a thumbnail.
					try (InputStream in = new URL(mShareEntity.getThumbnailPic()).openStream()) {
						Bitmap bmp = BitmapFactory.decodeStream(in);
						if (bmp != null) {
							// createScaledBitmap can return the source when it already has the
							// target size, so the source is recycled only when a new bitmap was
							// made.
							Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
							if (bmp != thumbBmp && !bmp.isRecycled()) {
								bmp.recycle();
							}
							msg.setThumbImage(thumbBmp);
						}
					} catch (MalformedURLException e) {
						LogUtil.e("" + e);
					} catch (IOException e) {
						LogUtil.e("" + e);
					}
					// Title format is "title:content", for example "Song:Listen now".
					msg.title = mShareEntity.getTitle() + ":" + des;
				} else if (mShareEntity.getBitmapPic() != null) {
					LogUtil.i("WeiXinShareRunnable getBitmapPic");
					// The full bitmap becomes the image, and a 150x150 copy becomes the thumbnail;
					// the caller's bitmap is not recycled here.
					WXImageObject imageObject = new WXImageObject(mShareEntity.getBitmapPic());
					msg.mediaObject = imageObject;
					Bitmap thumbBmp = Bitmap.createScaledBitmap(mShareEntity.getBitmapPic(), 150, 150, true);
					msg.setThumbImage(thumbBmp);
					msg.title = mShareEntity.getTitle() + ":" + des;
				} else if (mShareEntity.getAudioUrl() != null && !"".equals(mShareEntity.getAudioUrl())) {
					LogUtil.i("WeiXinShareRunnable audioUrl:" + mShareEntity.getAudioUrl());
					WXMusicObject musicObject = new WXMusicObject();
					musicObject.musicDataUrl = mShareEntity.getAudioUrl();
					if (webUrl != null && !"".equals(webUrl)) {
						musicObject.musicUrl = webUrl;
						Log.e("test", webUrl);
					} else {
						musicObject.musicUrl = "http://www.music-share.example";
					}
					msg.mediaObject = musicObject;
					// The resource bitmap is decoded only once. The unscaled original is recycled
					// after scaling, so the field ends up holding the 150x150 copy.
					if (mWXBitmap == null) {
						mWXBitmap = ViewUtils.getBitmapByResId(mContext, mWXBitmapResId);
						if (mWXBitmap != null) {
							Bitmap thumbBmp = Bitmap.createScaledBitmap(mWXBitmap, 150, 150, true);
							if (thumbBmp != mWXBitmap && !mWXBitmap.isRecycled()) {
								mWXBitmap.recycle();
								mWXBitmap = null;
							}
							mWXBitmap = thumbBmp;
						}
					}

					msg.setThumbImage(mWXBitmap);
					// Music is the only branch that puts the content in description instead of
					// appending it to the title.
					msg.title = mShareEntity.getTitle();
					msg.description = des;
				} else if (!Utils.isEmpty(videoUrl)) {
					WXVideoObject videoObject = new WXVideoObject();
					videoObject.videoUrl = videoUrl;
					// The message is rebuilt around the video object, and the thumbnail comes from
					// getVideoPic rather than getThumbnailPic.
					msg = new WXMediaMessage(videoObject);
					msg.title = mShareEntity.getTitle() + ":" + des;
					WXWebpageObject webpage = new WXWebpageObject();
					if (webUrl != null && !"".equals(webUrl)) { // 当网页分享时
						webpage.webpageUrl = webUrl;
					} else {
						webpage.webpageUrl = "http://www.music-share.example";
					}
					LogUtil.i("WeiXinShareRunnable webpageUrl:" + webpage.webpageUrl);
					msg.mediaObject = videoObject;
					try (InputStream in = new URL(mShareEntity.getVideoPic()).openStream()) {
						Bitmap bmp = BitmapFactory.decodeStream(in);
						if (bmp != null) {
							Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
							if (bmp != thumbBmp && !bmp.isRecycled()) {
								bmp.recycle();
							}
							msg.setThumbImage(thumbBmp);
						}
					} catch (MalformedURLException e) {
						LogUtil.e("" + e);
					} catch (IOException e) {
						LogUtil.e("" + e);
					}
					LogUtil.i("分享视频标题：" + (mShareEntity.getTitle() + ":" + des) + "videoUrl:" + videoUrl);

				} else {
					WXWebpageObject webpage = new WXWebpageObject();
					if (webUrl != null && !"".equals(webUrl)) { // 当网页分享时
						webpage.webpageUrl = webUrl;
					} else {
						webpage.webpageUrl = "http://www.music-share.example";
					}
					LogUtil.i("WeiXinShareRunnable url:" + webpage.webpageUrl);
					msg.mediaObject = webpage;
					// The thumbnail comes from Config.WX_SHARE_URL, which onTaskFinish can update
					// from the "default" key of a task-186 result.
					try (InputStream in = new URL(Config.WX_SHARE_URL).openStream()) {
						Bitmap bmp = BitmapFactory.decodeStream(in);
						if (bmp != null) {
							Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
							if (bmp != thumbBmp && !bmp.isRecycled()) {
								bmp.recycle();
							}
							msg.setThumbImage(thumbBmp);
						}
					} catch (MalformedURLException e) {
						LogUtil.e("" + e);
					} catch (IOException e) {
						LogUtil.e("" + e);
					}
					msg.title = mShareEntity.getTitle() + ":" + des;
				}
				LogUtil.i("WeiXinShareRunnable SendMessageToWX");
				// The request is stored in a field because the posted Runnable reads it after
				// run() has moved on.
				mReq = new SendMessageToWX.Req();
				LogUtil.i("getMsgId() =" + mShareEntity.getMsgId());
				mReq.transaction = buildTransaction("wxshare", mShareEntity.getMsgId());
				mReq.message = msg;
				// Timeline scene, so the share goes to the user's timeline rather than to a chat.
				mReq.scene = SendMessageToWX.Req.WXSceneTimeline;
				if (mHandler != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							LogUtil.i("WeiXinShareRunnable sendReq");
							mWeixinApi.sendReq(mReq);
							LogUtil.i("WeiXinShareRunnable sendReq end");
							if (mHandler != null) {
								// 1106 is posted right after sendReq returns and does not report
								// whether the share succeeded.
								mHandler.sendEmptyMessage(1106);
							}
						}
					});
				}
			} catch (Exception e) {
				LogUtil.e("WeiXinShareRunnable Exception:" + e);
				LogUtil.e("WeiXinShareRunnable Exception:" + e.getLocalizedMessage());
				LogUtil.e("WeiXinShareRunnable Exception:" + e.getMessage());
			}
			LogUtil.i("WeiXinShareRunnable run end");
		}
	}

	/**
	 * Credits the share under the entity's message id and reports the Renren result to the
	 * handler.
	 */
	class RenRenCallBack implements RennExecutor.CallBack {
		private long dataid;

		public RenRenCallBack(long dataid) {
			this.dataid = dataid;
		}

		@Override
		public void onSuccess(RennResponse response) {
			mShareStatistics.addShareCredit(dataid);
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(1103, 50);
			}
		}

		@Override
		public void onFailed(String errorType, final String errorMessage) {
			LogUtil.e("分享失败：" + errorType + "errorMessage:" + errorMessage);
			if (mHandler != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A message containing "No authentication" clears the session, restarts
						// login and posts 1105; other failures show the message as a toast and
						// post 1104.
						if (errorMessage.contains("No authentication") && mRenrenClient != null) {
							logout(3);
							authorize(3);
							if (mHandler != null) {
								mHandler.sendEmptyMessageDelayed(1105, 50);
							}
						} else {
							StarAppMain.showToast(errorMessage);
							if (mHandler != null) {
								mHandler.sendEmptyMessageDelayed(1104, 50);
							}
						}
					}
				});
			}
		}
	}

	class TencentHttpCallback implements HttpCallback {
		private long dataid;

		public TencentHttpCallback(long dataid) {
			this.dataid = dataid;
		}

		@Override
		public void onResult(Object object) {
			LogUtil.i("object:" + object);
			if (object != null) {
				ModelResult result = (ModelResult) object;
				LogUtil.i("result:" + result.getError_message());
				LogUtil.i("result:" + result.getObj());
				if (result.isExpires()) {
					if (mHandler != null) {
						mHandler.sendEmptyMessageDelayed(1105, 50);
					}
					logout(2);
					authorize(2);
				} else if (result.isSuccess()) {
					mShareStatistics.addShareCredit(dataid);
					if (mHandler != null) {
						mHandler.sendEmptyMessageDelayed(1103, 50);
					}
				} else if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(1104, 50);
				}
			} else if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(1104, 50);
			}
		}

	}

	/**
	 * 微信分享对话框监听器
	 */
	public interface WXShareListener {
		void showAlertDialogForWX(int errorCode);
	}

	private String sinaContent;
	private String sinaUrl;
	private StatusesAPI sinaAPI;
	private String videoUrl;
	private ShareEntity shareSinaEntity;

	@Override
	public void onTaskFinish(int status, int taskId, Object result) {
		if (status == 0) {

			// Task 55 gives a picture address; a cached local file is uploaded at once, otherwise
			// a download starts with this helper as its listener.
			if (taskId == 55) {
				String sinaShare = (String) result;
				String picPath = FileController.getInstance().getDownloadFile(sinaShare, false);
				if (!Utils.isEmpty(picPath)) {
					sinaAPI.upload(sinaContent + sinaUrl, picPath, "", "", new MyRequestListener(msgId));
				} else {
					FileController.getInstance().downloadFile(sinaShare, this, false);
				}
			} else if (taskId == 186) {
				String sinaShare = null;
				JSONObject jsonObject = (JSONObject) result;
				if (jsonObject.has("weibo_share")) {
					// Saving the picture URL into Config.AD_PIC_URL lets later calls to share find
					// a fallback and skip this fetch.
					Config.setAD_PIC_URL(jsonObject.optString("weibo_share"));
					sinaShare = jsonObject.optString("weibo_share");
				}

				if (jsonObject.has("default")) {
					Config.WX_SHARE_URL = jsonObject.optString("default");
				}

				// An "http" value is posted by URL; any other value is passed as a local upload
				// path.
				if (sinaShare != null && sinaShare.startsWith("http")) {
					sinaAPI.uploadUrlText(sinaContent + sinaUrl, sinaShare, "", "", new MyRequestListener(
							shareSinaEntity.getMsgId()));
				} else {
					sinaAPI.upload(sinaContent + sinaUrl, sinaShare, "", "", new MyRequestListener(
							shareSinaEntity.getMsgId()));
				}
			}
		}
	}

	/**
	 * Maps the Sina SDK results onto the handler codes. dataid is the message id credited on
	 * success; inviteUser passes 0.
	 */
	private class MyRequestListener implements RequestListener {
		private long dataid;

		public MyRequestListener(long dataid) {
			this.dataid = dataid;
		}

		@Override
		public void onComplete(String response) {
			LogUtil.e("onComplete");
			if (mHandler != null) {
				// The share is credited only while a handler exists, so a share that finishes
				// after clear() earns no credit.
				mShareStatistics.addShareCredit(dataid);
				mHandler.sendEmptyMessageDelayed(1103, 50);
			}
		}

		@Override
		public void onError(WeiboException e) {
			if (mHandler != null) {
				// The SDK error message is parsed into a bundle; without an "error" key the code
				// falls through to a plain 1104.
				Bundle b = Utility.errorSAX(e.getMessage());
				if (b != null && b.containsKey("error")) {
					String errorcode = b.getString("error_code");
					final String content = b.getString("error");
					LogUtil.e("onError =" + errorcode + "," + content);
					// 20007 only suppresses the toast and still posts 1104. The four codes below
					// instead clear the token, restart login, post 1105 and return without 1104.
					if (errorcode.contains("20007")) {
						// no toast for this error
					} else if (errorcode.contains("21327")) {
						logout(1);
						authorize(1);
						mHandler.sendEmptyMessageDelayed(1105, 50);
						return;
					} else if (errorcode.contains("21319")) {
						logout(1);
						authorize(1);
						mHandler.sendEmptyMessageDelayed(1105, 50);
						return;
					} else if (errorcode.contains("21315")) {
						logout(1);
						authorize(1);
						mHandler.sendEmptyMessageDelayed(1105, 50);
						return;
					} else if (errorcode.contains("21332")) {
						logout(1);
						authorize(1);
						mHandler.sendEmptyMessageDelayed(1105, 50);
						return;
					} else {
						// The toast is posted to the handler so that it runs on that handler's
						// thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								StarAppMain.showToast(content);
							}
						});

					}

				}
				mHandler.sendEmptyMessageDelayed(1104, 50);
			}
		}

		@Override
		public void onIOException(IOException e) {
			LogUtil.e("onIOException");
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(1104, 50);
			}
		}

		@Override
		public void onComplete4binary(ByteArrayOutputStream responseOS) {
			LogUtil.e("onComplete4binary");
		}
	}

	/**
	 * The hosting Activity must forward onActivityResult here. initShareAPI creates at most one of
	 * the two handlers, so at most one receives the result.
	 */
	public void sinaAuthorizeCallBack(int requestCode, int resultCode, Intent data) {
		LogUtil.i("--------是否为空-----");
		if (mSsoNew != null) {
			mSsoNew.authorizeCallBack(requestCode, resultCode, data);
		}
		if (mSsoOld != null) {
			mSsoOld.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Posts a plain status with no picture, using the same token check as share type 1; with no
	 * valid session it starts login and drops the message.
	 */
	public void inviteUser(String message) {
		mSinaAccessToken = ShareConfig.getSina_token();
		if (mSinaAccessToken == null || !mSinaAccessToken.isSessionValid()) {
			authorize(1);
			return;
		}
		sinaAPI = new StatusesAPI(mSinaAccessToken.getSinaToken());
		LogUtil.i("mSinaAccessToken.getSinaToken() ready");
		sinaAPI.update(message, "", "", new MyRequestListener(0));
	}
}
