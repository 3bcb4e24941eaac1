/*
 * Builds and launches the app's network requests. Each public static method packs its arguments
 * into a RequestParams, or into a multipart entity for picture uploads, and wraps them in an
 * HttpUtils_2 with an integer request code. It then creates the matching task subclass and starts
 * it with the caller's ITaskListener. Most methods run on one shared pool of seven threads that
 * initExecutor creates on first use, while a few call execute directly. Most started tasks are
 * recorded under their Context in mTaskMap by addTask, so cancelTask(context) can cancel and
 * forget them together; results reach callers only through the listener.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;
import android.graphics.Rect;

import com.loopj.android.http.RequestParams;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.AccountUpdateInfo;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.entity.PayOrderItem;
import com.quaviro.starapp.entity.UploadMsgInfo;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.starapp.httputils.DeviceInfoUtilsV1;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.task.ApnsBindTask;
import com.quaviro.starapp.task.BaseHttpTask;
import com.quaviro.starapp.task.CandyGameInfoTask;
import com.quaviro.starapp.task.CandyGameRankTask;
import com.quaviro.starapp.task.CommonResourceTask;
import com.quaviro.starapp.task.CommonSuccessTask;
import com.quaviro.starapp.task.DeleteBoxInfoTask;
import com.quaviro.starapp.task.DeleteChatTask;
import com.quaviro.starapp.task.DeleteDiscussTask;
import com.quaviro.starapp.task.EditAcountTask;
import com.quaviro.starapp.task.GameResourceTask;
import com.quaviro.starapp.task.GetAlarmClockTask;
import com.quaviro.starapp.task.GetApnsServerTask;
import com.quaviro.starapp.task.GetAuthCodeTask;
import com.quaviro.starapp.task.GetBoxInfoTask;
import com.quaviro.starapp.task.GetChatContactsTask;
import com.quaviro.starapp.task.GetChatTask;
import com.quaviro.starapp.task.GetCollectionListTask;
import com.quaviro.starapp.task.GetCommentTask;
import com.quaviro.starapp.task.GetDailyInfoTask;
import com.quaviro.starapp.task.GetDeleteComment;
import com.quaviro.starapp.task.GetFanclubTask;
import com.quaviro.starapp.task.GetMealTicketsPriceTask;
import com.quaviro.starapp.task.GetMemberInfoTask;
import com.quaviro.starapp.task.GetOfficialThemeTask;
import com.quaviro.starapp.task.GetPayAlipayInfoTask;
import com.quaviro.starapp.task.GetPayOrderCreateTask;
import com.quaviro.starapp.task.GetPayOrderViewTask;
import com.quaviro.starapp.task.GetPaySaleListTask;
import com.quaviro.starapp.task.GetPaymentRecordsTask;
import com.quaviro.starapp.task.GetPersonMsgTask;
import com.quaviro.starapp.task.GetRadioListTask;
import com.quaviro.starapp.task.GetSearchTask;
import com.quaviro.starapp.task.GetSearchWeiboTask;
import com.quaviro.starapp.task.GetShareResultTask;
import com.quaviro.starapp.task.GetSignInfoTask;
import com.quaviro.starapp.task.GetStarImageTask;
import com.quaviro.starapp.task.GetStarListTask;
import com.quaviro.starapp.task.GetStarNewsTask;
import com.quaviro.starapp.task.GetStarPackagesTask;
import com.quaviro.starapp.task.GetStarTracesTask;
import com.quaviro.starapp.task.GetTimeTask;
import com.quaviro.starapp.task.GetTopicListTask;
import com.quaviro.starapp.task.GetTradeNoTask;
import com.quaviro.starapp.task.GetUnikeyTask;
import com.quaviro.starapp.task.GetUserInfoTask;
import com.quaviro.starapp.task.GetUserListTask;
import com.quaviro.starapp.task.GetWallListTask;
import com.quaviro.starapp.task.GetWeiBoSharePicTask;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.starapp.task.LiveTask;
import com.quaviro.starapp.task.LogInTask;
import com.quaviro.starapp.task.MobileBindOKTask;
import com.quaviro.starapp.task.MobileBindTask;
import com.quaviro.starapp.task.MobileRegisterTask;
import com.quaviro.starapp.task.MobileResetPasswordTask;
import com.quaviro.starapp.task.MobileUNBindTask;
import com.quaviro.starapp.task.MsgOperateTask;
import com.quaviro.starapp.task.PostChatTask;
import com.quaviro.starapp.task.PostCommentTask;
import com.quaviro.starapp.task.ProductStatusTask;
import com.quaviro.starapp.task.ReadMessageTask;
import com.quaviro.starapp.task.ShakeFuncTask;
import com.quaviro.starapp.task.ShareAddCreditTask;
import com.quaviro.starapp.task.SignInTask;
import com.quaviro.starapp.task.SuggestionsListTask;
import com.quaviro.starapp.task.TopCommentsMsgTask;
import com.quaviro.starapp.task.TopMsgTask;
import com.quaviro.starapp.task.UnreadCountTask;
import com.quaviro.starapp.task.UpdateAppTask;
import com.quaviro.starapp.task.UploadFileTask;
import com.quaviro.starapp.task.UploadTask;
import com.quaviro.starapp.task.UploadWallBgImageTask;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.imagecache.AsyncTask;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.utils.EncodeUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class TaskHelper
{
    /**
     * Marks an absent maxId or sinceId. The paging methods add those parameters only when they
     * differ from -1, and loadComment sends no cursor at all when maxId is -1.
     */
    public static final int INVALID_ID          = -1;
    /**
     * Zero is treated as no id: several methods return false without sending when uid, id or msgId
     * equals it. loadUserInfo also rejects negatives, because it tests DEFAULT_ID >= uid.
     */
    public static final int DEFAULT_ID          = 0;
    // 20条数据
    public static final int PAGE_COUNT          = 20;
    // 120条数据
    public static final int TRACE_COUNT         = 120;
    // 50条数据
    public static final int UPDATE_PAGE_COUNT   = 50;

    /**
     * Page size used instead of PAGE_COUNT when a caller asks for images (isImage true) in
     * loadImageList and the related-list loaders. An image page therefore requests 21 items,
     * against 20 otherwise.
     */
    public static final int IMAGE_COUNT         = 21;

    public static String    login_account       = "";

    // 搜索每页的数据
    public static final String PAGE_COUNT_SEARCH = "10";

    // 每场MV统计开始结束
    public static final String MV_START          = "1";
    /**
     * The four MV codes are compared with reqid in sendMVStatistics. Codes 1 and 2 send only the
     * base fields, 3 adds the buffering fields, 4 adds the finish flag, and any other reqid is not
     * sent.
     */
    public static final String MV_END            = "2";
    // 每场MV统计更换
    public static final String MV_CHANGE        = "3";
    // 每场MV统计完成
    public static final String MV_FINISH        = "4";

    /**
     * Stays null until the first initExecutor call, then holds a fixed pool of seven threads that
     * nothing in this class shuts down. Once seven tasks are running, further tasks wait in the
     * pool's queue instead of starting at once.
     */
    private static ExecutorService LIMITED_TASK_EXECUTOR; // 控制并发数
    /**
     * Maps each caller Context to the tasks started for it. Tasks are held through WeakReference,
     * so the map alone does not keep a finished task reachable. The Context keys themselves stay
     * in the map until cancelTask removes them.
     */
    public static HashMap<Context, ArrayList<WeakReference<AsyncTask>>> mTaskMap = new HashMap<Context, ArrayList<WeakReference<AsyncTask>>>();

    /**
     * Cancels every task still reachable from the context's list by calling cancel(true). A
     * reference whose task was already collected returns null and is skipped. The list is then
     * cleared and the key dropped. A context with no entry is left alone, so calling this twice is
     * harmless.
     */
    public static void cancelTask(Context context)
    {
        if (mTaskMap.containsKey(context))
        {
            ArrayList<WeakReference<AsyncTask>> taskList = mTaskMap.get(context);
            for (WeakReference<AsyncTask> reference : taskList)
            {
                AsyncTask task = reference.get();
                if (task != null)
                {
                    task.cancel(true);
                }
            }
            // Removing the entry means the next addTask for this context starts a fresh list,
            // instead of appending to the list of already cancelled tasks.
            taskList.clear();
            mTaskMap.remove(context);
        }
    }

    /**
     * Creates the shared pool lazily. Every launcher that uses executeOnExecutor calls this right
     * before it, because the field is null until the first call; later calls find it set and do
     * nothing.
     */
    private static void initExecutor()
    {
        if (LIMITED_TASK_EXECUTOR == null)
        {
            LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);
        }
    }

    /**
     * Records a task that has just been started under its context. A null context is ignored, so
     * such tasks, like the statistics request in sendMVStatistics, never enter mTaskMap and cannot
     * be cancelled by cancelTask. The first task for a context creates its list and later ones
     * append, so repeated calls pile up as separate entries.
     */
    private static void addTask(Context context, AsyncTask task)
    {
        if (null != context)
        {
            if (!mTaskMap.containsKey(context))
            {
                ArrayList<WeakReference<AsyncTask>> list = new ArrayList<WeakReference<AsyncTask>>();
                list.add(new WeakReference<AsyncTask>(task));
                mTaskMap.put(context, list);
            }
            else
            {
                mTaskMap.get(context).add(new WeakReference<AsyncTask>(task));
            }
        }
    }

    public static boolean suggest(Context context, ITaskListener listener, String content, String email)
    {
        // Sends feedback text with a contact email under request code 5. Neither value is checked
        // here, and the method always returns true once the task is started.
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("email", email);

        // This build, execute, register sequence repeats through the class. HttpUtils_2 holds the
        // codes and params, and the task is built from it. initExecutor makes sure the pool
        // exists, executeOnExecutor starts the task with the listener, and addTask registers the
        // task only after it has started.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 5, params);
        BaseHttpTask task = new BaseHttpTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    /**
     * @return 始终返回true
     */
    public static boolean getCommonResource(Context context, ITaskListener listener)
    {
        // Unlike most launchers this one calls execute rather than executeOnExecutor, so the task
        // does not run on the shared seven-thread pool and initExecutor is not needed. It is still
        // registered, so cancelTask reaches it.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 6, null);
        CommonResourceTask task = new CommonResourceTask(context, httpInfo);
        task.execute(listener);
        addTask(context, task);
        return true;
    }

    public static boolean checkUpdate(Context context, ITaskListener listener)
    {
        // Sends request code 4 with no params and reports back through UpdateAppTask. It always
        // returns true, so callers learn the outcome only from the listener.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 4, null);
        UpdateAppTask task = new UpdateAppTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }
    public static boolean checkEmail(Context context, ITaskListener listener, String email){
    	// Sends one email address under request code 9. The address is not checked locally, so any
    	// validation result comes back through the listener.
    	RequestParams params = new RequestParams();
        params.put("email", email);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 9, params);
        BaseHttpTask task = new BaseHttpTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    /** 第三方登录接口 */
    public static boolean login(Context context, ITaskListener listener, String optype, String opuid,
            String token)
    {
        // Only opuid is required. When Utils.isEmpty reports it empty, the method returns false
        // before anything is built. optype and token are sent whatever they hold.
        if (Utils.isEmpty(opuid))
        {
            return false;
        }
        RequestParams params = new RequestParams();
        params.put("optype", optype);
        params.put("opuid", opuid);
        params.put("token", token);
        // Third-party login and yytLogin pass 1 as the first HttpUtils_2 argument, while bind,
        // register and logout pass 2. All five are handled by LogInTask.
        HttpUtils_2 httpInfo = new HttpUtils_2(1, 14, params);
        LogInTask task = new LogInTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    /** 登录接口 */
    public static boolean yytLogin(Context context, ITaskListener listener, String username,
            String pwd)
    {
        RequestParams params = new RequestParams();
        params.put("username", username);
        // The password is sent only after EncodeUtils.encoder has processed it, together with a
        // fixed ise value of true. The username is sent as given, and nothing is checked, so the
        // method always returns true.
        params.put("password", EncodeUtils.encoder(pwd));
        params.put("ise", "true");
        HttpUtils_2 httpInfo = new HttpUtils_2(1, 10, params);
        LogInTask task = new LogInTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }
    /** 绑定接口 */
    public static boolean yytBind(Context context, ITaskListener listener, String email,
            String pwd)
    {
        // Binding by email uses the same encoded password and ise fields as yytLogin, but under
        // request code 11. The reply is still handled by LogInTask.
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", EncodeUtils.encoder(pwd));
        params.put("ise", "true");
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 11, params);
        LogInTask task = new LogInTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    /** 注册接口 */
    public static boolean yytRegister(Context context, ITaskListener listener, String email,
            String nickname, String pwd)
    {
        // Registration adds the nickname to the bind fields under request code 13. Email, nickname
        // and password are not checked here, so any validation happens outside this method.
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("nickname", nickname);
        params.put("password", EncodeUtils.encoder(pwd));
        params.put("ise", "true");
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 13, params);
        LogInTask task = new LogInTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }
    /** token授权验证接口 */
    public static boolean checkAccessToken(Context context, ITaskListener listener, String access_token)
    {
        // Sends the token under request code 181 with the plain BaseHttpTask rather than
        // LogInTask, even though it belongs with the account calls.
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 181, params);
        BaseHttpTask task = new BaseHttpTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    /** 退出接口 */
    public static boolean yytLogout(Context context, ITaskListener listener)
    {
        // Logout sends no params under request code 12 and is still routed through LogInTask, like
        // the other account calls.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 12, null);
        LogInTask task = new LogInTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static boolean uploadPicture(Context context, ITaskListener listener, String path,
            Rect rect)
    {
        // An empty path returns false and starts nothing. Otherwise UploadFileTask receives the
        // path and crop Rect directly, with no HttpUtils_2, so building the upload is left to that
        // task.
        if (Utils.isEmpty(path))
        {
            return false;
        }
        UploadFileTask task = new UploadFileTask(context, path, rect);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static boolean uploadFile(Context context, ITaskListener listener, String path,
            boolean isAudio)
    {
        if (Utils.isEmpty(path))
        {
            return false;
        }

        // Same guard as uploadPicture, but the task is built with the isAudio flag instead of a
        // Rect, which selects the other UploadFileTask constructor.
        UploadFileTask task = new UploadFileTask(context, path, isAudio);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static boolean updateUserInfo(Context context, ITaskListener listener,
            AccountUpdateInfo info)
    {
        // A null info returns false. Every field below is optional and is added only when set, so
        // the request carries just the fields the caller filled. Several keys are renamed on the
        // way: nick becomes nickName, avatar becomes avatarPicId, astro becomes star and intro
        // becomes description.
        if (null == info)
        {
            return false;
        }

        RequestParams params = new RequestParams();
        if (!Utils.isEmpty(info.nick))
        {
            params.put("nickName", info.nick);
        }
        if (!Utils.isEmpty(info.gender))
        {
            params.put("gender", info.gender);
        }
        if (!Utils.isEmpty(info.birthday))
        {
            params.put("birthday", info.birthday);
        }
        if (!Utils.isEmpty(info.avatar))
        {
            params.put("avatarPicId", info.avatar);
        }

        if (!Utils.isEmpty(info.location))
        {
            params.put("location", info.location);
        }
        if (!Utils.isEmpty(info.bgImage))
        {
            params.put("bgImage", info.bgImage);
        }
        if (!Utils.isEmpty(info.bgImageId))
        {
            params.put("bgImageId", info.bgImageId);
        }
        // 上传用户背景图和id
        if (!Utils.isEmpty(info.wallBgImage))
        {
            params.put("wallBgImage", info.wallBgImage);
        }
        if (!Utils.isEmpty(info.wallBgImageId))
        {
            params.put("wallBgImageId", info.wallBgImageId);
        }
        if (!Utils.isEmpty(info.astro))
        {
            params.put("star", info.astro);
        }
        // intro is tested only for null, unlike the text fields above. An empty intro is therefore
        // still sent as description.
        if (null != info.intro)
        {
            params.put("description", info.intro);
        }
        // A fanclubId of -1 means not set and is skipped. Any other value, including 0, is sent as
        // text.
        if (-1 != info.fanclubId)
        {
            params.put("fanclubId", "" + info.fanclubId);
        }
        // phone is compared with the strings -1 and 0, and either one leaves it out. Any other
        // value is sent in its text form.
        if (!("-1".equals(info.phone)) && !("0".equals(info.phone)))
        {
            params.put("phone", "" + info.phone);
        }
        // Request code 33 with EditAcountTask. A true return means only that the request was
        // started, not that the account changed.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 33, params);
        EditAcountTask task = new EditAcountTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static boolean loadUserInfo(Context context, ITaskListener listener, long uid,
            boolean update)
    {
        // Rejects uid 0 and every negative uid, because DEFAULT_ID >= uid holds for both. For
        // example, uid -1 returns false here, although followUser would accept it.
        if (DEFAULT_ID >= uid)
        {
            return false;
        }

        RequestParams params = new RequestParams();
        params.put("uid", "" + uid);

        // update selects code 32 instead of 31, while the params stay the same. A refresh and a
        // first load therefore differ only in the request code.
        int urlType = 31;
        if (update)
        {
            urlType = 32;
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        httpInfo.mRelatedId = uid;
        GetUserInfoTask task = new GetUserInfoTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static boolean followUser(Context context, ITaskListener listener, long uid,
            boolean isFollow)
    {
        // Only uid 0 is rejected, and negative ids pass. isFollow true uses code 70 and false uses
        // 71, both with the same uid param.
        if (DEFAULT_ID == uid)
        {
            return false;
        }

        RequestParams params = new RequestParams();
        params.put("uid", "" + uid);

        int urlType = 70;
        if (!isFollow)
        {
            urlType = 71;
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        httpInfo.mRelatedId = uid;
        BaseHttpTask task = new BaseHttpTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static boolean loadUserMsgs(Context context, ITaskListener listener, int urlType,
            long uid, long maxId, long sinceId)
    {
        if (DEFAULT_ID == uid)
        {
            return false;
        }

        RequestParams params = new RequestParams();
        params.put("uid", "" + uid);
        // urlType comes from the caller, so this serves any per-user message list. At most one
        // cursor is sent: a sinceId other than -1 wins, then maxId, and with both -1 only uid and
        // size go out. For example, sinceId 500 with maxId 300 sends just sinceId=500.
        if (INVALID_ID != sinceId)
        {
            params.put("sinceId", "" + sinceId);
        }
        else if (INVALID_ID != maxId)
        {
            params.put("maxId", "" + maxId);
        }
        params.put("size", "" + PAGE_COUNT);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        httpInfo.mRelatedId = uid;
        GetPersonMsgTask task = new GetPersonMsgTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static void operationMsg(Context context, MsgOperation operate,
            ITaskListener... listener)
    {
        // A null operation returns with nothing sent; this method has no return value to report
        // it.
        if (null == operate)
        {
            return;
        }

        RequestParams params = new RequestParams();
        // There are three outcomes. A delete uses code 39 and sends the id as id. Otherwise the id
        // goes as sid, with code 34 for a like and 35 when isLike is false. For example, isDelete
        // false with isLike false sends sid under code 35.
        int urlType = 34;
        if (operate.isDelete)
        {
            urlType = 39;
            params.put("id", "" + operate.getOpId());
        }
        else
        {
            params.put("sid", "" + operate.getOpId());
            if (!operate.isLike)
            {
                urlType = 35;
            }
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        // The MsgOperation itself is handed to MsgOperateTask. The varargs listener array is
        // passed on whole to executeOnExecutor.
        MsgOperateTask task = new MsgOperateTask(context, httpInfo, operate);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /** 喜欢新闻动态 */
    public static void priseNewMsg(Context context, Long newId, ITaskListener listener,
            boolean isFollow)
    {
        // isFollow true selects code 213 and false selects 214. The Long id is turned into text by
        // string concatenation. The task is started with execute, so it does not run on the shared
        // pool.
        RequestParams params = new RequestParams();
        params.put("newsId", newId + "");
        int urlType = 214;
        if (isFollow)
        {
            urlType = 213;
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        TopMsgTask task = new TopMsgTask(context, httpInfo);
        task.execute(listener);
        addTask(context, task);
    }

    /** 喜欢视频 */
    public static void priseVideoMsg(Context context, Long imageId, ITaskListener listener,
            boolean isFollow)
    {
        // Same pattern as priseNewMsg, but with imageId: 215 when isFollow is true and 216
        // otherwise. It is also started with execute rather than on the shared pool.
        RequestParams params = new RequestParams();
        params.put("imageId", imageId + "");
        int urlType = 216;
        if (isFollow)
        {
            urlType = 215;
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        TopMsgTask task = new TopMsgTask(context, httpInfo);
        task.execute(listener);
        addTask(context, task);
    }

    public static void topOperateMsg(Context context, ITaskListener listener, long sId,
            boolean isDelete)
    {
        // isDelete selects code 41 over 40. sId is also stored as mRelatedId, which the
        // comment-topping methods below do not set. The task starts with execute.
        RequestParams params = new RequestParams();
        params.put("sid", String.valueOf(sId));
        int urlType = 40;
        if (isDelete)
        {
            urlType = 41;
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        httpInfo.mRelatedId = sId;
        TopMsgTask task = new TopMsgTask(context, httpInfo);
        task.execute(listener);
        addTask(context, task);
    }

    public static void topCommentsMsg(Context context, ITaskListener listener, long sId, long cId,
            boolean isDelete)
    {
        // The four comment-topping methods send the same sid and cid pair and differ only in their
        // code pairs: 42/43 here, then 44/45, 46/47 and 48/49 below. The odd code of each pair is
        // used when isDelete is true. All four start with execute rather than the shared pool.
        RequestParams params = new RequestParams();
        params.put("sid", String.valueOf(sId));
        params.put("cid", String.valueOf(cId));
        int urlType = 42;
        if (isDelete)
        {
            urlType = 43;
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        TopCommentsMsgTask task = new TopCommentsMsgTask(context, httpInfo);
        task.execute(listener);
        addTask(context, task);
    }

    public static void topNewsCommentsMsg(Context context, ITaskListener listener, long sId,
            long cId, boolean isDelete)
    {
        // Uses code 44, or 45 when isDelete is true; otherwise identical to topCommentsMsg.
        RequestParams params = new RequestParams();
        params.put("sid", String.valueOf(sId));
        params.put("cid", String.valueOf(cId));
        int urlType = 44;
        if (isDelete)
        {
            urlType = 45;
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        TopCommentsMsgTask task = new TopCommentsMsgTask(context, httpInfo);
        task.execute(listener);
        addTask(context, task);
    }

    public static void topImageCommentsMsg(Context context, ITaskListener listener, long sId,
            long cId, boolean isDelete)
    {
        // Uses code 46, or 47 when isDelete is true; otherwise identical to topCommentsMsg.
        RequestParams params = new RequestParams();
        params.put("sid", String.valueOf(sId));
        params.put("cid", String.valueOf(cId));
        int urlType = 46;
        if (isDelete)
        {
            urlType = 47;
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        TopCommentsMsgTask task = new TopCommentsMsgTask(context, httpInfo);
        task.execute(listener);
        addTask(context, task);
    }

    public static void topTraceCommentsMsg(Context context, ITaskListener listener, long sId,
            long cId, boolean isDelete)
    {
        // Uses code 48, or 49 when isDelete is true; otherwise identical to topCommentsMsg.
        RequestParams params = new RequestParams();
        params.put("sid", String.valueOf(sId));
        params.put("cid", String.valueOf(cId));
        int urlType = 48;
        if (isDelete)
        {
            urlType = 49;
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        TopCommentsMsgTask task = new TopCommentsMsgTask(context, httpInfo);
        task.execute(listener);
        addTask(context, task);
    }

    public static boolean uploadNewMsg(Context context, ITaskListener listener, UploadMsgInfo msg)
    {
        // A null msg returns false. text is always sent, and each of the other fields is added
        // only when present.
        if (null == msg)
        {
            return false;
        }

        RequestParams params = new RequestParams();
        params.put("text", msg.content);
        // Picture ids are joined with a semicolon after each one, so ids 11 and 12 become pid
        // 11;12; with a trailing separator. A null or empty list leaves pid out entirely.
        if (null != msg.picId && 0 < msg.picId.size())
        {
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < msg.picId.size(); i++)
            {
                LogUtil.i("pid:" + msg.picId.get(i));
                sBuilder.append(msg.picId.get(i)).append(";");
            }
            params.put("pid", sBuilder.toString());
        }
        if (!Utils.isEmpty(msg.rtId))
        {
            params.put("sid", msg.rtId);
        }
        if (!Utils.isEmpty(msg.audioId))
        {
            params.put("audioId", msg.audioId);
        }

        // Coordinates are sent only together with a non-empty location text. Without mPosInfo,
        // latitude and longitude are dropped even if they are set.
        if (!Utils.isEmpty(msg.mPosInfo))
        {
            params.put("lat", "" + msg.latitude);
            params.put("lng", "" + msg.longitude);
            params.put("location", msg.mPosInfo);
        }
        if (!Utils.isEmpty(msg.alertId))
        {
            params.put("mentions", msg.alertId);
        }

        // Request code 36 with the generic BaseHttpTask. The true return means started, not
        // posted.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 36, params);
        BaseHttpTask task = new BaseHttpTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    /**
     * 文件上传
     */
    public static void uploadPic(Context context, ITaskListener listener, String pathToOurFile,
            Map<String, Integer> map)
    {
        // A null path returns with nothing sent. map is read for left, top, width and height; a
        // missing key is written as the text null by String.valueOf.
        if (pathToOurFile == null)
        {
            return;
        }
        try
        {
            MultipartEntity mpEntity = new MultipartEntity();
            LogUtil.i("point=left:" + String.valueOf(map.get("left")) + ",top:"
                    + String.valueOf(map.get("top")));
            LogUtil.i("size:width:" + String.valueOf(map.get("width")) + ",height:"
                    + String.valueOf(map.get("height")));
            File file = new File(pathToOurFile);
            // A path that does not exist skips all three parts, but the request below is still
            // built and sent with the empty entity.
            if (file.exists())
            {
                ContentBody cbFile = new FileBody(file);
                mpEntity.addPart("file", cbFile);
                // point is written as +left+top and size as widthxheight. For example, left 10,
                // top 20, width 300 and height 200 give point +10+20 and size 300x200.
                mpEntity.addPart(
                        "point",
                        new StringBody("+" + String.valueOf(map.get("left")) + "+"
                                + String.valueOf(map.get("top"))));
                mpEntity.addPart("size", new StringBody(String.valueOf(map.get("width")) + "x"
                        + String.valueOf(map.get("height"))));
            }
            // Uses the HttpUtils_2 constructor that takes a MultipartEntity, with null where
            // RequestParams would go, under upload code 52.
            HttpUtils_2 httpInfo = new HttpUtils_2(2, 52, mpEntity, null);
            UploadTask task = new UploadTask(context, httpInfo);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, task);
        }
        catch (UnsupportedEncodingException e)
        {
            // StringBody's constructor declares UnsupportedEncodingException. If it is thrown, no
            // task is created, so the listener is never called and only a stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * 文件上传，多个路径以逗号分隔
     */
    public static void uploadPic(Context context, ITaskListener listener, String pathToOurFile,
            List<Map<String, Integer>> ResPosList)
    {
        // Paths are split on commas by UtilsHelper.strToArray. A null result returns with nothing
        // sent.
        String[] pathArray = UtilsHelper.strToArray(pathToOurFile, ",");
        if (pathArray == null)
        {
            return;
        }
        try
        {
            MultipartEntity mpEntity = new MultipartEntity();
            int count = 0;
            // Only as many files are sent as there are position maps, because count is the smaller
            // of the path count and the ResPosList size. For example, three paths with two maps
            // upload the first two, each paired with the map at the same index.
            if (pathArray.length <= ResPosList.size())
            {
                count = pathArray.length;
            }
            else
            {
                count = ResPosList.size();
            }
            for (int i = 0; i < count; i++)
            {
                LogUtil.i("上传路径:" + pathArray[i]);
                Map<String, Integer> map = ResPosList.get(i);
                LogUtil.i("point=left:" + String.valueOf(map.get("left")) + ",top:"
                        + String.valueOf(map.get("top")));
                LogUtil.i("size:width:" + String.valueOf(map.get("width")) + ",height:"
                        + String.valueOf(map.get("height")));
                File file = new File(pathArray[i]);
                if (file.exists())
                {
                    ContentBody cbFile = new FileBody(file);
                    // Each file adds its own file, point and size parts under the same part names,
                    // so the entity carries repeated fields in path order. A missing file adds
                    // nothing, and the loop moves on to the next path.
                    mpEntity.addPart("file", cbFile);
                    mpEntity.addPart(
                            "point",
                            new StringBody("+" + String.valueOf(map.get("left")) + "+"
                                    + String.valueOf(map.get("top"))));
                    mpEntity.addPart("size", new StringBody(String.valueOf(map.get("width")) + "x"
                            + String.valueOf(map.get("height"))));
                }
            }
            // All files travel in one request under code 52. If every path is missing, the request
            // is still sent with an empty entity.
            HttpUtils_2 httpInfo = new HttpUtils_2(2, 52, mpEntity, null);
            UploadTask task = new UploadTask(context, httpInfo);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, task);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    public static boolean sendChat(Context context, ITaskListener listener, long uid,
            String audioId, String picId, String content)
    {
        RequestParams params = new RequestParams();
        // pid, audioId and text are each optional, but uid is always sent. A call with all three
        // empty therefore still sends a request carrying only uid. uid is not checked against
        // DEFAULT_ID.
        if (!Utils.isEmpty(picId))
        {
            params.put("pid", picId);
        }
        if (!Utils.isEmpty(audioId))
        {
            params.put("audioId", audioId);
        }
        if (!Utils.isEmpty(content))
        {
            params.put("text", content);
        }
        params.put("uid", "" + uid);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 80, params);
        PostChatTask task = new PostChatTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static boolean loadChats(Context context, ITaskListener listener, long uid, int offset,
            int urlType)
    {
        // Offset paging with a fixed page of 20: callers advance offset themselves, for example 0,
        // 20, 40. The request code is chosen by the caller.
        RequestParams params = new RequestParams();
        params.put("offset", String.valueOf(offset));
        params.put("size", "" + PAGE_COUNT);
        params.put("uid", "" + uid);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        GetChatTask task = new GetChatTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static boolean deleteChats(Context context, ITaskListener listener, long id)
    {
        // Sends the id as uid under code 82. deleteChat below sends it as mid under code 81. Both
        // use DeleteChatTask and store the id as mRelatedId.
        RequestParams params = new RequestParams();
        params.put("uid", "" + id);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 82, params);
        httpInfo.mRelatedId = id;
        DeleteChatTask task = new DeleteChatTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        return true;
    }
    public static boolean deleteChat(Context context, ITaskListener listener, long id)
    {
    	// Sends the id as mid under code 81, with the same task class as deleteChats.
    	RequestParams params = new RequestParams();
    	params.put("mid", "" + id);
    	HttpUtils_2 httpInfo = new HttpUtils_2(2, 81, params);
    	httpInfo.mRelatedId = id;
    	DeleteChatTask task = new DeleteChatTask(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	return true;
    }

    public static boolean deleteDiscuss(Context context, ITaskListener listener, long id,
            int urlType)
    {
        RequestParams params = new RequestParams();
        // Code 61 sends the id under the key id; every other urlType sends it as commentId. A
        // caller adding a new code gets commentId unless this test is extended.
        if (61 == urlType)
        {
            params.put("id", "" + id);
        }
        else
        {
            params.put("commentId", "" + id);
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        httpInfo.mRelatedId = id;
        DeleteDiscussTask task = new DeleteDiscussTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        return true;
    }
    /**
     * 发送消息评论
     */
    public static boolean sendDiscuss(Context context, ITaskListener listener, int urlType,
            String idName, long msgId, String audioId, String content, String alertId,
            long replyID)
    {
        // msgId 0 returns false. audioId, text and mentions are optional. commentId is added only
        // for a positive replyID, so 0 or -1 sends none.
        if (DEFAULT_ID == msgId)
        {
            return false;
        }

        RequestParams params = new RequestParams();
        if (!Utils.isEmpty(audioId))
        {
            params.put("audioId", audioId);
        }
        if (!Utils.isEmpty(content))
        {
            params.put("text", content);
        }
        if (DEFAULT_ID < replyID)
        {
            params.put("commentId", "" + replyID);
        }
        if (!Utils.isEmpty(alertId))
        {
            params.put("mentions", alertId);
        }

        // idName is the key the caller picks for msgId, so one method serves every target the
        // caller's urlType addresses.
        params.put(idName, "" + msgId);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        PostCommentTask task = new PostCommentTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static boolean loadComment(Context context, ITaskListener listener, int urlType,
            String idName, long id, long maxId, boolean isMsg)
    {
        // id 0 returns false. A maxId of -1 sends no cursor. Otherwise isMsg decides whether the
        // value goes as maxId or as offset. For example, maxId 40 with isMsg false sends
        // offset=40.
        if (DEFAULT_ID == id)
        {
            return false;
        }

        RequestParams params = new RequestParams();
        params.put(idName, "" + id);
        if (INVALID_ID != maxId)
        {
            if (isMsg)
            {
                // 消息评论
                params.put("maxId", "" + maxId);
            }
            else
            {
                params.put("offset", "" + maxId);
            }
        }
        params.put("size", "" + PAGE_COUNT);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        GetCommentTask task = new GetCommentTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static boolean loadMsgDetail(Context context, ITaskListener listener, long id)
    {
        if (DEFAULT_ID == id)
        {
            return false;
        }

        // id 0 returns false. Otherwise one message is requested by sid under code 57 through
        // ReadMessageTask.
        RequestParams params = new RequestParams();
        params.put("sid", "" + id);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 57, params);
        ReadMessageTask task = new ReadMessageTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }

    public static void loadDaily(Context context, ITaskListener listener)
    {
        // Fetches with no params under code 62. loadDailyList pages through the same
        // GetDailyInfoTask under code 63.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 62, null);
        GetDailyInfoTask task = new GetDailyInfoTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadDailyList(Context context, ITaskListener listener, int offset)
    {
        RequestParams params = new RequestParams();
        // Offset paging in steps of PAGE_COUNT, with the offset passed through as given.
        params.put("size", "" + PAGE_COUNT);
        params.put("offset", "" + offset);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 63, params);
        GetDailyInfoTask task = new GetDailyInfoTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /** 电台歌曲列表 */
    public static void loadRadiolist(Context context, ITaskListener listener, String control,
            String kbs)
    {
        // control and kbs are both optional. With both empty, the request still goes out under
        // code 50 with no params set.
        RequestParams params = new RequestParams();
        if (!Utils.isEmpty(control))
        {
            params.put("control", control);
        }
        if (!Utils.isEmpty(kbs))
        {
            params.put("kbs", kbs);
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 50, params);
        GetRadioListTask task = new GetRadioListTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getWallList(Context context, ITaskListener listener, int urlType,
            long maxId, long sinceId, int msgtype)
    {
        RequestParams params = new RequestParams();
        // sinceId wins over maxId, and with neither set the newest page is loaded.
        if (sinceId != INVALID_ID)
        {
            params.put("sinceId", "" + sinceId);
        }
        else if (maxId != INVALID_ID)
        {
            params.put("maxId", "" + maxId);
        }

        // Codes 21 and 23 ask for UPDATE_PAGE_COUNT (50) items, and every other code asks for
        // PAGE_COUNT (20).
        if (urlType == 21 || urlType == 23)
        {
            params.put("size", "" + UPDATE_PAGE_COUNT);
        }
        else
        {
            params.put("size", "" + PAGE_COUNT);
        }

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        // msgtype is handed to GetWallListTask. The topic and hot lists below reuse this task with
        // the fixed values 6 and 7.
        GetWallListTask task = new GetWallListTask(context, httpInfo, msgtype);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadStarTraces(Context context, ITaskListener listener, String startDate,
            String endDate)
    {
        // Both dates are required: if Utils.isEmpty reports either one empty, the method returns
        // silently. The range is requested in one call with size TRACE_COUNT (120) rather than in
        // pages.
        if (Utils.isEmpty(startDate) || Utils.isEmpty(endDate))
        {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("size", "" + TRACE_COUNT);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, 100, params);
        GetStarTracesTask task = new GetStarTracesTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadAlarmSonglist(Context context, ITaskListener listener, String offset,
            String size)
    {
        // offset and size arrive as strings, and each is sent only when non-empty. The page size
        // here is therefore the caller's, not PAGE_COUNT.
        RequestParams params = new RequestParams();
        if (!Utils.isEmpty(offset))
        {
            params.put("offset", offset);
        }
        if (!Utils.isEmpty(size))
        {
            params.put("size", size);
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 79, params);
        GetAlarmClockTask task = new GetAlarmClockTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadSalelist(Context context, ITaskListener listener)
    {
        // No params; request code 87 with GetPaySaleListTask.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 87, null);
        GetPaySaleListTask task = new GetPaySaleListTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);

    }

    public static void createOrder(Context context, ITaskListener listener, long productId)
    {
        RequestParams params = new RequestParams();
        if (!Utils.isEmpty(String.valueOf(productId)))
        {
            // The long productId is sent as decimal text under code 88 through
            // GetPayOrderCreateTask.
            params.put("productId", String.valueOf(productId));
        }

        HttpUtils_2 httpInfo = new HttpUtils_2(2, 88, params);
        GetPayOrderCreateTask task = new GetPayOrderCreateTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void tradeAlipay(Context context, ITaskListener listener, PayOrderItem orderItem)
    {
        // Copies the order into the payment fields: product name to subject, description to body,
        // price to total_fee and order id to orderId. Each is skipped when its text is empty.
        RequestParams params = new RequestParams();
        if (!Utils.isEmpty(orderItem.getProductName()))
        {
            params.put("subject", orderItem.getProductName());
        }
        if (!Utils.isEmpty(orderItem.getDescription()))
        {
            params.put("body", orderItem.getDescription());
        }
        if (!Utils.isEmpty(String.valueOf(orderItem.getPrice())))
        {
            params.put("total_fee", String.valueOf(orderItem.getPrice()));
        }
        if (!Utils.isEmpty(String.valueOf(orderItem.getOrderId())))
        {
            params.put("orderId", String.valueOf(orderItem.getOrderId()));
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 89, params);
        GetPayAlipayInfoTask task = new GetPayAlipayInfoTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void orderViewStatus(Context context, ITaskListener listener, String productId)
    {
        // The productId argument is sent under the key orderId, with code 90.
        RequestParams params = new RequestParams();
        if (!Utils.isEmpty(productId))
        {
            params.put("orderId", productId);
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 90, params);
        GetPayOrderViewTask task = new GetPayOrderViewTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getAuthcode(Context context, ITaskListener listener, String phone,
            String type, String productId)
    {
        RequestParams params = new RequestParams();
        // phone, type and productId are each optional, so any combination may be sent under code
        // 91.
        if (!Utils.isEmpty(phone))
        {
            params.put("phone", phone);
        }
        if (!Utils.isEmpty(type))
        {
            params.put("type", type);
        }
        if (!Utils.isEmpty(productId))
        {
            params.put("productId", productId);
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 91, params);
        GetAuthCodeTask task = new GetAuthCodeTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void setMemberInfo(Context context, ITaskListener listener, String name,
            String phone, String code, String street, String postcode, String idcode)
    {
        // Each non-empty argument is sent under a different server key: phone as tel, code as
        // validCode, street as address, postcode as zip and idcode as idCard. name keeps its own
        // key.
        RequestParams params = new RequestParams();
        if (!Utils.isEmpty(name))
        {
            params.put("name", name);
        }
        if (!Utils.isEmpty(phone))
        {
            params.put("tel", phone);
        }
        if (!Utils.isEmpty(code))
        {
            params.put("validCode", code);
        }
        if (!Utils.isEmpty(street))
        {
            params.put("address", street);
        }
        if (!Utils.isEmpty(postcode))
        {
            params.put("zip", postcode);
        }
        if (!Utils.isEmpty(idcode))
        {
            params.put("idCard", idcode);
        }
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 92, params);
        BaseHttpTask task = new BaseHttpTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getMemberInfo(Context context, ITaskListener listener)
    {
        // No params; request code 93 with GetMemberInfoTask.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 93, null);
        GetMemberInfoTask task = new GetMemberInfoTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadVipInfo(Context context, ITaskListener listener)
    {
        // The task is built with a null Context, yet it is registered under the caller's context,
        // so cancelTask(context) can still cancel it.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 94, null);
        BaseHttpTask task = new BaseHttpTask(null, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadVerifyList(Context context, ITaskListener listener)
    {
        RequestParams params = new RequestParams();
        // Asks for TRACE_COUNT (120) entries in one request under code 30. As in loadVipInfo, the
        // task gets a null Context but is registered under the caller's.
        params.put("size", "" + TRACE_COUNT);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, 30, params);
        GetStarListTask task = new GetStarListTask(null, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadStarList(Context context, ITaskListener listener)
    {
        // Code 107 with no params, handled by the same GetStarListTask as loadVerifyList.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 107, null);
        GetStarListTask task = new GetStarListTask(null, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void processTraceTask(Context context, ITaskListener listener, int urlType,
            long traceId)
    {
        // traceId is sent for whatever urlType the caller gives and is also stored as mRelatedId.
        // The task has a null Context, like the star-list loaders.
        RequestParams params = new RequestParams();
        params.put("traceId", "" + traceId);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        httpInfo.mRelatedId = traceId;
        BaseHttpTask task = new BaseHttpTask(null, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void downUserList(Context context, ITaskListener listener, int urlType,
            long userId, int offset)
    {
        // Pages a caller-chosen user list by uid and offset, 20 per page. userId is also stored as
        // mRelatedId.
        RequestParams params = new RequestParams();
        params.put("uid", "" + userId);
        params.put("offset", "" + offset);
        params.put("size", "" + PAGE_COUNT);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        httpInfo.mRelatedId = userId;
        GetUserListTask task = new GetUserListTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void downRankList(Context context, ITaskListener listener, int urlType,
            int offset)
    {
        // Same offset paging as downUserList, but without a uid.
        RequestParams params = new RequestParams();
        params.put("offset", "" + offset);
        params.put("size", "" + PAGE_COUNT);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        GetUserListTask task = new GetUserListTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getRankFirst(Context context, ITaskListener listener, int urlType)
    {
        RequestParams params = new RequestParams();
        // Uses size 1 with no offset, so only the first entry of the chosen ranking is requested.
        params.put("size", "1");

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        GetUserListTask task = new GetUserListTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadPackageList(Context context, ITaskListener listener, int urlType,
            int offset)
    {
        // Delegates with type 0, so callers without a type get the same request as passing 0
        // explicitly.
        loadPackageList(context, listener, urlType, offset, 0);
    }

    public static void loadPackageList(Context context, ITaskListener listener, int urlType,
            int offset, int type)
    {
        // type is both sent as a param and handed to GetStarPackagesTask.
        RequestParams params = new RequestParams();
        params.put("offset", "" + offset);
        params.put("size", "" + PAGE_COUNT);
        params.put("type", "" + type);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        GetStarPackagesTask task = new GetStarPackagesTask(context, httpInfo, type);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadPackageItem(Context context, ITaskListener listener, long packageId)
    {
        // Requests one package by pid under code 109, with the task built for type 0.
        RequestParams params = new RequestParams();
        params.put("pid", "" + packageId);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 109, params);
        GetStarPackagesTask task = new GetStarPackagesTask(context, httpInfo, 0);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadImageList(Context context, ITaskListener listener, int urlType,
            long packageId, int offset, boolean isImage)
    {
        // isImage chooses 21 items per page, otherwise 20. Callers paging by offset need to step
        // by the same size they requested.
        RequestParams params = new RequestParams();
        params.put("offset", "" + offset);
        if (isImage)
        {
            params.put("size", "" + IMAGE_COUNT);
        }
        else
        {
            params.put("size", "" + PAGE_COUNT);
        }
        params.put("packageId", "" + packageId);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        httpInfo.mRelatedId = packageId;
        GetStarImageTask task = new GetStarImageTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }
    public static void loadNewsRelatedList(Context context, ITaskListener listener, int urlType,
            int offset, boolean isImage, long packageId,boolean isPackageId,String yytToken)
    {
    	RequestParams params = new RequestParams();
    	params.put("offset", "" + offset);
    	// Page size follows isImage as in loadImageList, and the token is always sent as
    	// access_token.
    	if (isImage)
    	{
    		params.put("size", "" + IMAGE_COUNT);
    	}
    	else
    	{
    		params.put("size", "" + PAGE_COUNT);
    	}
    	params.put("access_token",""+yytToken);
    	// The same id is sent as "packageId" or as "newsId", depending on isPackageId. The
    	// package form also uses the HttpUtils_2 constructor that takes the flag.
    	if(isPackageId)
    	{
    		params.put("packageId", "" + packageId);
    	}
    	else 
    	{
    		params.put("newsId", "" + packageId);
    	}
    	
    	HttpUtils_2 httpInfo;
    	if(isPackageId)
    	{
    		httpInfo = new HttpUtils_2(2, urlType,isPackageId, params);
    	}
    	else
    	{
    		httpInfo = new HttpUtils_2(2, urlType, params);
    	}
    	
    	// mRelatedId gets the id whichever key it was sent under.
    	httpInfo.mRelatedId = packageId;
    	GetStarImageTask task = new GetStarImageTask(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	addTask(context, task);
    }
    public static void loadTraceRelatedList(Context context, ITaskListener listener, int urlType,
            int offset, boolean isImage, long packageId,boolean isPackageId,String yytToken)
    {
    	// Mirrors loadNewsRelatedList, but uses traceId instead of newsId when isPackageId is
    	// false. The package form again uses the HttpUtils_2 constructor that takes the flag.
    	RequestParams params = new RequestParams();
    	params.put("offset", "" + offset);
    	if (isImage)
    	{
    		params.put("size", "" + IMAGE_COUNT);
    	}
    	else
    	{
    		params.put("size", "" + PAGE_COUNT);
    	}
    	params.put("access_token",""+yytToken);
    	if(isPackageId)
    	{
    		params.put("packageId", "" + packageId);
    	}
    	else 
    	{
    		params.put("traceId", "" + packageId);
    	}
    	
    	HttpUtils_2 httpInfo;
    	if(isPackageId)
    	{
    		httpInfo = new HttpUtils_2(2, urlType,isPackageId, params);
    	}
    	else
    	{
    		httpInfo = new HttpUtils_2(2, urlType, params);
    	}
    	
    	httpInfo.mRelatedId = packageId;
    	GetStarImageTask task = new GetStarImageTask(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	addTask(context, task);
    }
    public static void loadRelatedListByPackageId(Context context, ITaskListener listener, int urlType,
            int offset, boolean isImage, long packageId, String yytToken)
    {
    	// The id is always sent as newsId, with the plain three-argument HttpUtils_2 constructor;
    	// only the page size varies, by isImage.
    	RequestParams params = new RequestParams();
    	params.put("offset", "" + offset);
    	if (isImage)
    	{
    		params.put("size", "" + IMAGE_COUNT);
    	}
    	else
    	{
    		params.put("size", "" + PAGE_COUNT);
    	}
    	params.put("access_token",""+yytToken);
    	params.put("newsId", "" + packageId);
    	HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
    	httpInfo.mRelatedId = packageId;
    	GetStarImageTask task = new GetStarImageTask(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	addTask(context, task);
    }

    public static void loadImageDetail(long imageId, Context context, ITaskListener... listeners)
    {
        // Takes imageId first and a varargs listener list last, and passes the whole array to
        // executeOnExecutor. Code 122 with GetStarImageTask.
        RequestParams params = new RequestParams();
        params.put("imageId", "" + imageId);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, 122, params);
        httpInfo.mRelatedId = imageId;
        GetStarImageTask task = new GetStarImageTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listeners);
        addTask(context, task);
    }

    public static void loadNewsList(Context context, ITaskListener listener, int urlType,
            int offset)
    {
        // Offset paging of 20 for a caller-chosen code.
        RequestParams params = new RequestParams();
        params.put("offset", "" + offset);
        params.put("size", "" + PAGE_COUNT);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        GetStarNewsTask task = new GetStarNewsTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadNewsItem(Context context, ITaskListener listener, long newsId)
    {
        // Requests one news item by newsId under code 128, through the same GetStarNewsTask as the
        // list.
        RequestParams params = new RequestParams();
        params.put("newsId", "" + newsId);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, 128, params);
        GetStarNewsTask task = new GetStarNewsTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadContacts(Context context, ITaskListener listener, int urlType, int offset)
    {
        // Offset paging of 20 for a caller-chosen code.
        RequestParams params = new RequestParams();
        params.put("offset", "" + offset);
        params.put("size", "" + PAGE_COUNT);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        GetChatContactsTask task = new GetChatContactsTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadBoxInfo(Context context, ITaskListener listener, int urlType,
            String msgType, int offset)
    {
        // msgType is sent as type, with offset paging of 20.
        RequestParams params = new RequestParams();
        params.put("offset", "" + offset);
        params.put("size", "" + PAGE_COUNT);
        params.put("type", msgType);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        GetBoxInfoTask task = new GetBoxInfoTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void deleteBoxMsg(Context context, ITaskListener listener, String msgType)
    {
        // Sends only the type under code 83 and reuses DeleteChatTask.
        RequestParams params = new RequestParams();
        params.put("type", msgType);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 83, params);
        DeleteChatTask task = new DeleteChatTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void deleteBoxInfo(Context context, ITaskListener listener, long msgId)
    {
        // Deletes one entry by id under code 145. The id is also stored as mRelatedId.
        RequestParams params = new RequestParams();
        params.put("id", "" + msgId);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 145, params);
        httpInfo.mRelatedId = msgId;
        DeleteBoxInfoTask task = new DeleteBoxInfoTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void deleteComment(Context context, ITaskListener listener, long cId)
    {
    	// Sends cid under code 180 through GetDeleteComment.
    	RequestParams params = new RequestParams();
    	params.put("cid", "" + cId);
    	HttpUtils_2 httpInfo = new HttpUtils_2(2, 180, params);
    	GetDeleteComment task = new GetDeleteComment(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	addTask(context, task);
    }

    public static void sendGroupMsg(Context context, ITaskListener listener, String content)
    {
        // content is sent as msg under code 146 without any check.
        RequestParams params = new RequestParams();
        params.put("msg", content);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 146, params);
        BaseHttpTask task = new BaseHttpTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // xmppdevicetoken绑定
    public static void bindApns(Context context, ITaskListener listener, String deviceToken)
    {
        // This overload sends the token the caller supplies under code 1. The two-argument
        // overload below reads the device's own token and uses code 2.
        RequestParams params = new RequestParams();
        params.put("device_token", deviceToken);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 1, params);
        ApnsBindTask task = new ApnsBindTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // xmppdevicetoken绑定，使用本机的device token
    public static void bindApns(Context context, ITaskListener listener)
    {
        // Reads DeviceInfoUtils.getXmppDeviceToken() at call time and sends it under code 2
        // instead of 1.
        RequestParams params = new RequestParams();
        params.put("device_token", DeviceInfoUtils.getXmppDeviceToken());
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 2, params);
        ApnsBindTask task = new ApnsBindTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 获取xmpp服务器地址
    public static void getApnsServer(Context context, ITaskListener listener)
    {
        // Sends the same device token as bindApns(context, listener) but under code 3, handled by
        // GetApnsServerTask.
        RequestParams params = new RequestParams();
        params.put("device_token", DeviceInfoUtils.getXmppDeviceToken());
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 3, params);
        GetApnsServerTask task = new GetApnsServerTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadUnreadCount(Context context, ITaskListener listener)
    {
        // No params; request code 78 with UnreadCountTask.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 78, null);
        UnreadCountTask task = new UnreadCountTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 意见反馈记录
    public static void loadSuggestionsCount(Context context, ITaskListener listener)
    {
        // Always asks for the first page: offset is fixed at 0 with size 20, so at most one page
        // of records is requested.
        RequestParams params = new RequestParams();
        params.put("offset", "0");
        params.put("size", "" + PAGE_COUNT);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 179, params);
        SuggestionsListTask task = new SuggestionsListTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 手机绑定
    public static void mobileBind(Context context, ITaskListener listener, String phone, String type, String access_token)
    {
        // productId is fixed at 3 here, in mobileBindOk and in mobileChangeBindOk. The
        // access_token argument is sent as a param.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", type);
        params.put("access_token", access_token);
        params.put("productId", "3");
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 184, params);
        MobileBindTask task = new MobileBindTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 手机解绑
    public static void mobileUnBind(Context context, ITaskListener listener, String phone, String pwd, String access_token)
    {
        // pwd is sent as given, whereas the password methods below pass it through
        // EncodeUtils.encoder first.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("access_token", access_token);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 188, params);
        MobileUNBindTask task = new MobileUNBindTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 手机绑定完成
    public static void mobileBindOk(Context context, ITaskListener listener, String phone, String code, String access_token)
    {
        // Confirms the binding with phone, code and token under code 185.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("access_token", access_token);
        params.put("productId", "3");
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 185, params);
        MobileBindOKTask task = new MobileBindOKTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 更换手机号绑定
    public static void mobileChangeBindOk(Context context, ITaskListener listener, String phone, String code, String access_token)
    {
        // Same fields as mobileBindOk, sent under code 193.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("access_token", access_token);
        params.put("productId", "3");
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 193, params);
        MobileBindOKTask task = new MobileBindOKTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 获取重置验证码
	public static void mobileGetResetCode(Context context, ITaskListener listener, String phone, String type)
	{
		// Passes 1 as the first HttpUtils_2 argument, like the login and register-code requests,
		// and reuses MobileBindTask.
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type",type);
		HttpUtils_2 httpInfo = new HttpUtils_2(1, 234, params);
		MobileBindTask task = new MobileBindTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

    // 重置密码
    public static void mobileResetPassword(Context context, ITaskListener listener, String code, String phone, String pwd, boolean isEncoder)
    {
        // The password is always encoded, while ise carries the caller's isEncoder flag as true or
        // false.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", EncodeUtils.encoder(pwd));
        params.put("code", code);
        params.put("ise",isEncoder+"");
        HttpUtils_2 httpInfo = new HttpUtils_2(1, 235, params);
        MobileResetPasswordTask task = new MobileResetPasswordTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 修改密码
    public static void mobileChangePassword(Context context, ITaskListener listener, String pwd,String newPwd, boolean isEncoder)
    {
        // Both the old and the new password are encoded before sending, and ise again carries the
        // caller's flag.
        RequestParams params = new RequestParams();
        params.put("password", EncodeUtils.encoder(pwd));
        params.put("newPassword", EncodeUtils.encoder(newPwd));
        params.put("ise",isEncoder+"");
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 236, params);
        MobileResetPasswordTask task = new MobileResetPasswordTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 获取注册验证码
    public static void mobileRegisterCode(Context context, ITaskListener listener, String phone, String type)
    {
        // Shares code 184 with mobileBind, but passes 1 as the first HttpUtils_2 argument instead
        // of 2 and sends no token or productId.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("phone", phone);
        HttpUtils_2 httpInfo = new HttpUtils_2(1, 184, params);
        MobileBindTask task = new MobileBindTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 注册下一步
    public static void mobileRegisterNext(Context context, ITaskListener listener, String phone, String code)
    {
        // Sends phone and code under code 233 through MobileRegisterTask.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        HttpUtils_2 httpInfo = new HttpUtils_2(1, 233, params);
        MobileRegisterTask task = new MobileRegisterTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 获取微博分享图片
    public static void getWeiBoSharePic(Context context, ITaskListener listener)
    {
        // Sends the fixed value config_res as rname under code 186.
        RequestParams params = new RequestParams();
        params.put("rname", "config_res");
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 186, params);
        GetWeiBoSharePicTask task = new GetWeiBoSharePicTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void loadFanclubList(Context context, ITaskListener listener)
    {
        // No params; request code 147 with GetFanclubTask.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 147, null);
        GetFanclubTask task = new GetFanclubTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void shareAddCredit(Context context, ITaskListener listener, long id)
    {
        // creditType is fixed to ShareStatus, and the caller's id is sent as dataid.
        RequestParams params = new RequestParams();
        params.put("creditType", "ShareStatus");
        params.put("dataid", "" + id);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 153, params);
        ShareAddCreditTask task = new ShareAddCreditTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /** 签到 */
    public static void userSignIn(Context context, ITaskListener listener)
    {
        // No params; request code 155 with SignInTask.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 155, null);
        SignInTask task = new SignInTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /** 获取安全验证时间 */
    public static void getSecurityTime(Context context, ITaskListener listener)
    {
        // No params; request code 154 with GetTimeTask.
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 154, null);
        GetTimeTask task = new GetTimeTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void reportStatues(Context context, ITaskListener listener, long sid)
    {
        // Sends sid under code 156 with the generic BaseHttpTask.
        RequestParams params = new RequestParams();
        params.put("sid", "" + sid);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 156, params);
        BaseHttpTask task = new BaseHttpTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /** 直播列表 */
    public static void getLiveList(Context context, ITaskListener listener)
    {
        // Every live request adds the app id from DeviceInfoUtils as appid, except sendLiveChat.
        RequestParams params = new RequestParams();
        params.put("appid",""+DeviceInfoUtils.getAppId());
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 1000, params);
        LiveTask task = new LiveTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /** 直播房间列表 */
    public static void getLiveRoomList(Context context, ITaskListener listener,long liveId)
    {
        // Sends liveId under code 1001.
        RequestParams params = new RequestParams();
        params.put("liveId",""+liveId);
        params.put("appid",""+DeviceInfoUtils.getAppId());
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 1001, params);
        LiveTask task = new LiveTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /** 获取播放地址信息 */
    public static void getLivingInfo(Context context, ITaskListener listener,long liveId, long roomId)
    {
        // Sends liveId and roomId under code 1002.
        RequestParams params = new RequestParams();
        params.put("liveId",""+liveId);
        params.put("roomId",""+roomId);
        params.put("appid",""+DeviceInfoUtils.getAppId());
        HttpUtils_2 httpInfo = new HttpUtils_2(2, 1002, params);
        LiveTask task = new LiveTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void sendLiveChat(Context context, ITaskListener listener, long liveId,String roomCode,String content)
    {
    	 // Before sending, each yen sign U+00A5 in the text is replaced with the fullwidth yen
    	 // sign U+FFE5. Content that Utils.isEmpty reports empty skips the replace and is sent
    	 // unchanged.
    	 String sendContent = null;
         if(!Utils.isEmpty(content))
         {
     		sendContent = content.replace('\u00a5', '\uffe5');
         }else {
        	 sendContent = content;
		}
         RequestParams params = new RequestParams();
     	params.put("liveId",""+liveId);
     	params.put("subRoomId",roomCode);
     	params.put("content",sendContent);
    	HttpUtils_2 httpInfo = new HttpUtils_2(2, 1004, params);
    	LiveTask task = new LiveTask(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	addTask(context, task);
    }

    public static void getLiveChatList(Context context, ITaskListener listener, String url)
    {
    	RequestParams params = new RequestParams();
    	params.put("appid",""+DeviceInfoUtils.getAppId());
    	// Uses the HttpUtils_2 constructor that also takes the caller's url, together with code
    	// 1003.
    	HttpUtils_2 httpInfo = new HttpUtils_2(2, 1003, url, params);
    	LiveTask task = new LiveTask(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	addTask(context, task);
    }

    public static void sendLiveChatLog(Context context, ITaskListener listener, long liveId,long userId,boolean isIn)
    {
    	RequestParams params = new RequestParams();
    	params.put("appid",""+DeviceInfoUtils.getAppId());
    	params.put("userId",""+userId);
    	params.put("liveId",""+liveId);
    	// isIn chooses code 1005 with logType in; otherwise the code is 1006 with logType out.
    	int type = 1006;
    	if (isIn) {
    		type = 1005;
    		params.put("logType","in");
		}else {
			params.put("logType","out");
		}
    	HttpUtils_2 httpInfo = new HttpUtils_2(2, type, params);
    	BaseHttpTask task = new BaseHttpTask(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	addTask(context, task);
    }

    public static void downSearchList(Context context, ITaskListener listener, int urlType, int offset, String searchText, int searchType)
    {
        RequestParams params = new RequestParams();
        params.put("offset", "" + offset);
        // searchType picks the key for searchText: 10 gives nickName, 20 gives location, 21 gives
        // fanclubId, and any other value falls back to nickName. Pages are PAGE_COUNT_SEARCH (10)
        // long.
        if (10 == searchType)
        {
            params.put("nickName", searchText);
        }
        else if (20 == searchType)
        {
            params.put("location", searchText);
        }
        else if (21 == searchType)
        {
        	params.put("fanclubId", searchText);
		}else{
            params.put("nickName", searchText);
		}
        params.put("size", "" + PAGE_COUNT_SEARCH);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        GetSearchTask task = new GetSearchTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void downSearchWeiboList(Context context, ITaskListener listener, int urlType, int offset, String accesstoken, String sinaUid, boolean isYyt)
    {
        RequestParams params = new RequestParams();
        params.put("offset", "" + offset);
        // optype is fixed to SINA, and starUser carries isYyt as true or false. The same flag then
        // picks GetSearchTask or GetSearchWeiboTask to handle the reply.
        params.put("optype", "SINA");
        params.put("token", accesstoken);
        params.put("openUid", sinaUid);
        params.put("starUser", ""+isYyt);
        params.put("size", "" + PAGE_COUNT_SEARCH);

        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        if (isYyt)
        {
        	GetSearchTask task = new GetSearchTask(context, httpInfo);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, task);
        	
        }else
        {
        	GetSearchWeiboTask task = new GetSearchWeiboTask(context, httpInfo);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, task);
        }
        
    }

    public static void getUniqueId(Context context, ITaskListener listener)
    {
    	RequestParams params = new RequestParams();
    	// Sends DeviceInfoUtilsV1.getUnikey() as s under code 168. getMobile then sends a unikey
    	// under code 169 with the same task class.
    	params.put("s", DeviceInfoUtilsV1.getUnikey());
    	HttpUtils_2 httpInfo = new HttpUtils_2(2, 168, params);
    	GetUnikeyTask task = new GetUnikeyTask(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	addTask(context, task);
    }

    public static void getMobile(Context context, ITaskListener listener,String unikey)
    {
    	RequestParams params = new RequestParams();
    	params.put("unikey", unikey);
    	HttpUtils_2 httpInfo = new HttpUtils_2(2, 169, params);
    	GetUnikeyTask task = new GetUnikeyTask(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	addTask(context, task);
    }

    public static void getProductStatus(Context context, ITaskListener listener)
    {
    	// No params; request code 170 with ProductStatusTask.
    	HttpUtils_2 httpInfo = new HttpUtils_2(2, 170, null);
    	ProductStatusTask task = new ProductStatusTask(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	addTask(context, task);
    }

    public static void downContactSearchList(Context context, ITaskListener listener, int urlType, int offset)
    {
        // Offset paging of 20 for a caller-chosen code, with no search text.
        RequestParams params = new RequestParams();
        params.put("offset", "" + offset);
        params.put("size", "" + PAGE_COUNT);
        HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
        GetSearchTask task = new GetSearchTask(context, httpInfo);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }
    public static void downAttentionSearchList(Context context,ITaskListener listener,int urlType,int offset)
    {
    	RequestParams params = new RequestParams();
    	params.put("offset", "" + offset);
    	params.put("size", "" + PAGE_COUNT);
    	// The uid is read from the current token in UserDataController when the call is made, not
    	// passed in by the caller.
    	params.put("uid", "" + UserDataController.getInstance().getYytToken().yytUid);
    	HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
    	GetSearchTask task = new GetSearchTask(context, httpInfo);
    	initExecutor();
    	task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
    	addTask(context, task);
    }
    /** 获取摇一摇结果 */
	public static void getShakeResult(Context context, ITaskListener listener, int urlType) {
		// No params; the caller's code alone selects the request.
		HttpUtils_2 httpInfo = new HttpUtils_2(
				2, urlType,
				null);
		ShakeFuncTask task = new ShakeFuncTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	/**
	 * 获取摇一摇附近用户列表
	 */
	public static void getShakeUserList(Context context, ITaskListener listener, int offset)
	{
		RequestParams params = new RequestParams();
        params.put("offset", "" + offset);
        params.put("size", "" + PAGE_COUNT);
		// Offset 0 uses code 166 and any positive offset uses 167, so the first page and later
		// pages go to different requests. For example, offset 20 uses 167.
		int urlType = 166;
		if(offset > 0)
		{
			urlType = 167;
		}
		HttpUtils_2 httpInfo = new HttpUtils_2(
				2, urlType, params);
		ShakeFuncTask task = new ShakeFuncTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	/**
	 * 获取摇一摇附近图片列表
	 */
	public static void getShakePicList(Context context, ITaskListener listener, int offset)
	{
		RequestParams params = new RequestParams();
        params.put("offset", "" + offset);
        params.put("size", "" + PAGE_COUNT);
		// Same split as getShakeUserList: 164 for offset 0 and 165 after that.
		int urlType = 164;
		if(offset > 0)
		{
			urlType = 165;
		}
		HttpUtils_2 httpInfo = new HttpUtils_2(
				2, urlType, params);
		ShakeFuncTask task = new ShakeFuncTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	/**
	 * 获取话题状态列表
	 */
	public static void getTopicStatusList(Context context,
			ITaskListener listener, int urlType, long maxId, long sinceId,
			String topic) {
		// An empty topic returns silently. The cursor follows getWallList: sinceId first, then
		// maxId, and neither when both are -1.
		if (Utils.isEmpty(topic)) {
			return;
		}
		RequestParams params = new RequestParams();
		if (INVALID_ID != sinceId) {
			params.put("sinceId", "" + sinceId);
		} else if (INVALID_ID != maxId) {
			params.put("maxId", "" + maxId);
		}
		params.put("size", "" + PAGE_COUNT);
		params.put("topic", topic);
		HttpUtils_2 httpInfo = new HttpUtils_2(
				2, urlType, params);
		// Passes the fixed msgtype 6 to GetWallListTask.
		GetWallListTask task = new GetWallListTask(context, httpInfo,
				6);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	/**
	 * 点击话题获取话题实体
	 */
	public static void getTopicInfo(Context context, ITaskListener listener, 
			String topic)
	{
		// An empty topic returns silently; otherwise code 177 with GetTopicListTask.
		if(Utils.isEmpty(topic))
		{
			return;
		}
		RequestParams params = new RequestParams();
        params.put("topic", topic);
		HttpUtils_2 httpInfo = new HttpUtils_2(
				2, 
				177, params);
		GetTopicListTask task = new GetTopicListTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	public static void getTopicHotList(Context context,
			ITaskListener listener, int urlType, int offset) {
		// Offset paging of 20 for a caller-chosen code.
		RequestParams params = new RequestParams();
		params.put("offset", "" + offset);
		params.put("size", "" + PAGE_COUNT);
		HttpUtils_2 httpInfo = new HttpUtils_2(
				2, urlType, params);
		GetTopicListTask task = new GetTopicListTask(context, 
				httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	public static void getHotMsgList(Context context,
			ITaskListener listener, int urlType, int date, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", "" + offset);
		params.put("size", "" + PAGE_COUNT);
		// date is sent only with code 195 and ignored for every other code. GetWallListTask gets
		// msgtype 7.
		if (urlType == 195) {
			params.put("date", "" + date);
		}
		HttpUtils_2 httpInfo = new HttpUtils_2(
				2, urlType, params);
		GetWallListTask task = new GetWallListTask(context, httpInfo,
				7);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	/**
	 * 发送统计视频播放次数，未知的reqid不发送
	 */
	public static void sendMVStatistics(ITaskListener listener, String uuid,
			String reqid, String vid,
			String vna, String vurl,String appName,
			String rate, String buffcout) {
		// Takes no Context: the task is built with null and addTask(null, ...) ignores it, so this
		// request is never tracked or cancelled.
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("appid", DeviceInfoUtils.getAppId());
		params.put("reqid", reqid);
		params.put("vid", vid);
		params.put("vna", vna);
		params.put("vurl", vurl);
		params.put("btr", rate);
		// reqid 1 or 2 sends only the base fields. 3 adds sta 05 and buffcout, and 4 adds endplay
		// 1. Any other reqid returns before a request is built, discarding the params collected so
		// far.
		if (!reqid.equals(MV_START) && !reqid.equals(MV_END)) {
			if (reqid.equals(MV_CHANGE))
			{
				params.put("sta", "05");
				params.put("buffcout", buffcout);
			}else if(reqid.equals(MV_FINISH))
			{
				params.put("endplay", "1");
			}else
			{
				return;
			}
		}
		// ctype and cagent are added only after the reqid check, so they go with every request
		// that is sent.
		params.put("ctype", appName);
		params.put("cagent", "安卓");

		HttpUtils_2 httpInfo = new HttpUtils_2(
				2,
				178, params);
		BaseHttpTask task = new BaseHttpTask(null, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(null, task);
	}
	/**
	 * 获取官方主题接口
	 */
	public static void getOfficialThemeList(Context context,
			ITaskListener listener, String access_token) {
		RequestParams params = new RequestParams();
		// Sends the token under code 182 through GetOfficialThemeTask.
		params.put("access_token", access_token);
		HttpUtils_2 httpInfo = new HttpUtils_2(
				2,
				182, params);
		GetOfficialThemeTask task = new GetOfficialThemeTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	
	/**
	 * 上传个人中心背景图片
	 */
	public static boolean uploadWallBgImage(Context context, ITaskListener listener, String filePath)
    {
        // An empty path returns false. The task gets the file path directly, with no HttpUtils_2.
        if (Utils.isEmpty(filePath))
        {
            return false;
        }
        UploadWallBgImageTask task = new UploadWallBgImageTask(context, filePath);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
        return true;
    }
	
	/**
	 * 充值相关接口
	 */
	// 获取饭票价格
	public static void getMealTicketsPrice(Context context,
			ITaskListener listener, String platform, String appId) {
		RequestParams params = new RequestParams();
		// platform is left out when it equals the empty string; appId is always sent.
		if (!"".equals(platform))
			params.put("platform", platform);
		params.put("appId", appId);
		HttpUtils_2 httpInfo = new HttpUtils_2(
				2,
				194, params);
		GetMealTicketsPriceTask task = new GetMealTicketsPriceTask(context,
				httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * 获取签名数据
	 */
	public static void getSignInfo(Context context,
			ITaskListener listener, int ticketAmount, long uid,
			String appId, String source, String partner) {
		// Both getSignInfo overloads send goodsId 2, count, userId, appName and appId under code
		// 190. This one adds partner and uses GetSignInfoTask; the other adds platform and uses
		// GetTradeNoTask. They are told apart by parameter order, since appId comes after the int
		// and long here and before them there.
		RequestParams params = new RequestParams();
		params.put("goodsId", "2");
		params.put("count", ""+ticketAmount);
		params.put("userId", "" + uid);
		params.put("appName", source);
		params.put("appId", appId);
		params.put("partner", partner);
		HttpUtils_2 httpInfo = new HttpUtils_2(
				2,
				190, params);
		GetSignInfoTask task = new GetSignInfoTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	
	/**
	 * 获取交易号
	 */
	public static void getSignInfo(Context context,
			ITaskListener listener, String appId, int ticketAmount, long uid,
			String source, String platform) {
		// This is the overload with appId first: same code 190, but it sends platform instead of
		// partner and uses GetTradeNoTask.
		RequestParams params = new RequestParams();
		params.put("goodsId", "2");
		params.put("count", ""+ticketAmount);
		params.put("userId", "" + uid);
		params.put("appName", source);
		params.put("appId", appId);
		params.put("platform", platform);
		HttpUtils_2 httpInfo = new HttpUtils_2(
				2,
				190, params);
		GetTradeNoTask task = new GetTradeNoTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * 支付记录
	 */
	public static void downPaymentList(Context context, ITaskListener listener, int urlType, int offset, int date) {
		RequestParams params = new RequestParams();
		params.put("offset", "" + offset);
		params.put("size", "" + PAGE_COUNT);
		// A date of 0 means no month filter and leaves monthCode out; any other value is sent as
		// monthCode.
		if(date!=0){
			params.put("monthCode",""+date);
		}
		HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
		GetPaymentRecordsTask task = new GetPaymentRecordsTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}	
	/** 
	 * 分享视频到墙
	 */
	public static void shareVideoToWall(Context context, ITaskListener listener, long imageId){
		RequestParams params = new RequestParams();
		params.put("imageId", "" + imageId);
		// Sends imageId under code 247 through GetShareResultTask.
		HttpUtils_2 httpInfo = new HttpUtils_2(2, 247, params);
		GetShareResultTask task = new GetShareResultTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	
	/**
	 * 获取游戏资源
	 */
	public static void getGameResource(Context context, ITaskListener listener){
		RequestParams params = new RequestParams();
		// gid is fixed at 1 here, while getGameRank and getGameInfo take the game id from the
		// caller.
		params.put("gid", "1");
		HttpUtils_2 httpInfo = new HttpUtils_2(2, 217, params);
		GameResourceTask task = new GameResourceTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	/**
	 * 获取排行榜单
	 */
	public static void getGameRank(Context context, ITaskListener listener, int urlType,int gameId, int offset){
		// Offset paging of 20 for the given gid and caller-chosen code.
		RequestParams params = new RequestParams();
		params.put("gid", "" + gameId);
		params.put("offset", "" + offset);
		params.put("size", "" + PAGE_COUNT);
		HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
		CandyGameRankTask task = new CandyGameRankTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	/**
	 * 获取游戏信息
	 */
	public static void getGameInfo(Context context, ITaskListener listener,int gameId){
		RequestParams params = new RequestParams();
		params.put("gid", "" + gameId);
		HttpUtils_2 httpInfo = new HttpUtils_2(2, 231, params);
		CandyGameInfoTask task = new CandyGameInfoTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	
	/**
	 * 更新备注名
	 */
	public static void getRemarkUpdate(Context context, ITaskListener listener,long uid,String remark){
		// Sends uid and remark under code 237. CommonSuccessTask is shared with getCollection.
		RequestParams params = new RequestParams();
		params.put("uid", "" + uid);
		params.put("remark", "" + remark);
		HttpUtils_2 httpInfo = new HttpUtils_2(2, 237, params);
		CommonSuccessTask task = new CommonSuccessTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	/**
	 * 收藏和取消收藏
	 */
	public static void getCollection(Context context, ITaskListener listener,long id,int urlType){
		RequestParams params = new RequestParams();
		// The code decides the id key: 238 or 239 send imageId, 240 or 241 send newsId, and 242 or
		// 243 send traceId. Any other code sends no id at all.
		if(238==urlType||239==urlType)
		{
			params.put("imageId", "" + id);
		}else if(240==urlType||241==urlType)
		{
			params.put("newsId", "" + id);
		}else if(242==urlType||243==urlType)
		{
			params.put("traceId", "" + id);
		}
		HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
		CommonSuccessTask task = new CommonSuccessTask(context, httpInfo);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
	/**
	 * 收藏列表，offset向上取整到整页
	 */
	public static void getCollectionList(Context context, ITaskListener listener,int offset,String type,int urlType){
		RequestParams params = new RequestParams();
		params.put("type", type);
        params.put("size","" + PAGE_COUNT);
		// A partial offset is rounded up to the next multiple of PAGE_COUNT. For 25, 25 % 20 = 5,
		// so 20 - 5 + 25 = 40; 40 stays 40 and 0 stays 0.
		if(0==offset%PAGE_COUNT)
        {
	    	params.put("offset", "" + offset);
        } else
        {
            params.put("offset", "" + (PAGE_COUNT - offset % PAGE_COUNT + offset));
        }
		HttpUtils_2 httpInfo = new HttpUtils_2(2, urlType, params);
		// urlType is used both as the request code and as an argument to GetCollectionListTask.
		GetCollectionListTask task = new GetCollectionListTask(context, httpInfo,urlType);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
}
