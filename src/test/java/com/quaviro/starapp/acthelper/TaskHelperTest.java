/*
 * Tests TaskHelper's request methods under Robolectric by letting each one run its real task
 * against a MockWebServer from StandInServer. Every response carries the shared `answer` body
 * after `delay` milliseconds. `req` runs one call, waits for the listener `l`, and reduces the
 * recorded request to "METHOD path params" for comparison. It also grabs the newest task
 * registered for the application and appends the first letter of the Authorization header to
 * `auths`. Tests also check stored results in UserDataController, FileController and
 * DatabaseManager, the task registry `TaskHelper.mTaskMap`, cancellation, and the update check run
 * by ViewMain.
 */
package com.quaviro.starapp.acthelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import com.quaviro.StandInServer;
import com.quaviro.fangarden.ViewMain;
import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.girls.service.UpdateService;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.entity.AccountUpdateInfo;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.entity.PayOrderItem;
import com.quaviro.starapp.entity.UpdateInfo;
import com.quaviro.starapp.entity.UploadMsgInfo;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.starapp.httputils.DeviceInfoUtilsV1;
import com.quaviro.starapp.task.ITaskListener;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * TaskHelper's requests, each through its real task against the stand-in server: the request the
 * server got ("METHOD path params", form and query parameters sorted, multipart parts in order)
 * and what the listener was handed.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskHelperTest
{
    /**
     * Query parameter that the live and MV-statistics requests are expected to carry in front of
     * their own parameters.
     */
    private static final String APP = "appid=com.quaviro.fangarden.girls";
    private Application c;
    private MockWebServer server;
    private RecordedRequest rq;
    /**
     * Body of every mock response; a test reassigns it before the calls whose parsing it checks,
     * and it stays in force for the calls that follow.
     */
    private String answer = "{\"ok\":1}";
    /**
     * One character per request seen by `req`: the first letter of its Authorization header, so
     * "App …" gives 'A' and "Bearer …" gives 'B'.
     */
    private String auths = "";
    /**
     * Milliseconds the server holds back response headers, which keeps a task running, and
     * registered, while `req` or `taskRegistry` inspect it.
     */
    private int delay;
    private int st;
    private int id;
    /**
     * Result of the last listener callback; `req` resets it to null and treats any non-null value
     * as "the listener has been called".
     */
    private Object got;
    /**
     * Newest task that `req` found in the registry for the application, or null when the call
     * registered nothing.
     */
    private Object task;
    /**
     * Shared listener that records the status, task id and result of the most recent callback into
     * `st`, `id` and `got`.
     */
    private final ITaskListener l = (s, t, r) -> {
        st = s;
        id = t;
        got = r;
    };

    @Before
    public void setUp() throws Exception
    {
        // Resets the state held by these three classes so a token, preferences or stored items
        // from one test do not leak into the next.
        StandInServer.reset(UserDataController.class, FileController.class, DatabaseManager.class);
        c = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        // One dispatcher serves every path with the same body, so each test controls the response
        // only through `answer` and `delay`.
        server.setDispatcher(new Dispatcher()
        {
            @Override
            public MockResponse dispatch(RecordedRequest r)
            {
                return new MockResponse().setBody(answer).setHeadersDelay(delay, TimeUnit.MILLISECONDS);
            }
        });
    }

    /** Runs the call; returns the request the server got once the listener has heard back. */
    private String req(Runnable call) throws Exception
    {
        // Cleared first so the wait below stops on this call's callback, not on an earlier one.
        got = null;
        call.run();
        // The registry is read right after the call starts, while the task is still running;
        // `delay` widens that window for tests that assert on `task`.
        List<?> tasks = TaskHelper.mTaskMap.get(c);
        // Registry entries hold references, so the last one is dereferenced to reach the most
        // recently added task.
        task = tasks == null ? null : ((java.lang.ref.Reference<?>) tasks.get(tasks.size() - 1)).get();
        // Fails after five seconds with a null `rq`, which then throws on the header read below.
        rq = server.takeRequest(5, TimeUnit.SECONDS);
        // Waits for the listener as well, so `st`, `id` and `got` describe this call when the test
        // checks them.
        StandInServer.waitFor(() -> got != null);
        auths += rq.getHeader("Authorization").charAt(0);
        String body = rq.getBody().readUtf8();
        // GET requests carry their parameters in the query string and POST requests in the body; a
        // request with neither gives a null `form` and an empty parameter list.
        String form = body.isEmpty() ? rq.getRequestUrl().encodedQuery() : body;
        List<String> ps = new ArrayList<String>();
        // Multipart parts keep their sent order and are not sorted, so a two-file upload reads as
        // "file=a.jpg&point=…&size=…&file=b.jpg&…".
        if (rq.getHeader("Content-Type") != null && rq.getHeader("Content-Type").startsWith("multipart"))
        {
            // Group 1 is the part name, group 2 an optional file name, group 3 the part's text up
            // to the next boundary; DOTALL with the lazy quantifier stops each match at its own
            // boundary.
            Matcher m = Pattern.compile("name=\"(\\w+)\"(?:; filename=\"([^\"]+)\")?.*?\r\n\r\n(.*?)\r\n--",
                    Pattern.DOTALL).matcher(body);
            while (m.find())
            {
                // A file part is shown by its file name only, and any other part by its raw,
                // undecoded text; that is why "point=+1+2" keeps its plus signs.
                ps.add(m.group(1) + "=" + (m.group(2) != null ? m.group(2) : m.group(3)));
            }
        }
        else if (form != null)
        {
            // Each pair is URL-decoded on its own, so "%3B" appears as ';' and a literal '+' would
            // become a space.
            for (String p : form.split("&"))
            {
                ps.add(URLDecoder.decode(p, "UTF-8"));
            }
            // Sorting makes the comparison independent of the order in which a task adds its form
            // or query parameters.
            Collections.sort(ps);
        }
        // `trim` drops the trailing space when there are no parameters, giving e.g. "POST
        // /account/logout".
        return (rq.getMethod() + " " + rq.getRequestUrl().encodedPath() + " " + String.join("&", ps)).trim();
    }

    private void is(String request, Runnable call) throws Exception
    {
        assertEquals(request, req(call));
    }

    /** The call sends nothing. */
    private void none(Runnable call) throws Exception
    {
        // Runs the call without waiting for a listener; the 300 ms wait for a request is the only
        // check.
        call.run();
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    private String heard()
    {
        // A JSON result prints as its text and anything else as its class's simple name; it throws
        // if the listener has not been called yet.
        return st + " " + id + " " + (got instanceof JSONObject ? got : got.getClass().getSimpleName());
    }

    private void signIn()
    {
        // Stores a token "tk" for uid 7, which switches token-authorised requests to "Bearer tk"
        // and supplies uid 7 where a call needs the signed-in user.
        YytAuthInfo token = new YytAuthInfo();
        token.yytToken = "tk";
        token.yytUid = 7;
        UserDataController.getInstance().setYytToken(token);
    }

    private String file(String name) throws Exception
    {
        // The file lives in the app's cache directory and holds one character; the upload tests
        // only check its name in the multipart body.
        File f = new File(c.getCacheDir(), name);
        FileWriter w = new FileWriter(f);
        w.write("x");
        w.close();
        return f.getPath();
    }

    private static Map<String, Integer> pos(int left, int top, int width, int height)
    {
        // Position map with the four keys that `uploadPic` turns into the "point" and "size"
        // parts.
        return Map.of("left", left, "top", top, "width", width, "height", height);
    }

    @Test
    public void account() throws Exception
    {
        // An empty third-party uid makes `login` return false without sending anything.
        none(() -> assertFalse(TaskHelper.login(c, l, "SINA", "", "t")));
        answer = "{\"access_token\":\"tk\",\"user\":{\"uid\":7,\"nickName\":\"Ann\",\"email\":\"a@b\"}}";
        // The token answer is parsed into status 0, task id 14 and the JSON object, then kept as
        // the next lines check.
        is("POST /account/oauth_login optype=SINA&opuid=9&token=t", () -> TaskHelper.login(c, l, "SINA", "9", "t"));
        assertEquals("0 14 " + answer, heard());
        // the login is kept: token and uid in the preferences, the user in the store
        YytAuthInfo kept = FileController.getInstance().readYytToken();
        assertEquals("tk 7 true", kept.yytToken + " " + kept.yytUid + " " + kept.isBindYyt);
        assertEquals("Ann", DatabaseManager.getInstance().getUserInfo(7).getNickName());
        answer = "{}";
        is("POST /account/login ise=true&password=cHc=&username=u", () -> TaskHelper.yytLogin(c, l, "u", "pw"));
        is("POST /account/bind email=e&ise=true&password=cHc=", () -> TaskHelper.yytBind(c, l, "e", "pw"));
        is("POST /account/register email=e&ise=true&nickname=n&password=cHc=",
                () -> TaskHelper.yytRegister(c, l, "e", "n", "pw"));
        is("GET /account/check_token access_token=a", () -> TaskHelper.checkAccessToken(c, l, "a"));
        is("GET /account/check_email email=e", () -> TaskHelper.checkEmail(c, l, "e"));
        // Taken after `checkEmail`, which runs with the token stored by the login above.
        assertEquals("Bearer tk", rq.getHeader("Authorization"));
        is("POST /account/logout", () -> TaskHelper.yytLogout(c, l));
        assertNull(UserDataController.getInstance().getYytToken());
        // Sent after logout has cleared the token, so the same request falls back to the app
        // credentials: the final 'A' in `auths`.
        is("GET /account/check_email email=e", () -> TaskHelper.checkEmail(c, l, "e"));
        // authType 1 carries the app's credentials, authType 2 the user's token while there is one
        assertEquals("AABBBBBA", auths);
        assertEquals("App com.quaviro.fangarden.girls", rq.getHeader("Authorization"));

        // An answer with `error_code` is handed to the listener as an ErrorInfo with status 1
        // instead of as JSON, and stores no token.
        answer = "{\"error_code\":\"20003\",\"display_message\":\"bad\"}";
        req(() -> TaskHelper.yytLogin(c, l, "u", "pw"));
        assertEquals("1 10 bad", st + " " + id + " " + ((ErrorInfo) got).display_message);
        assertNull(UserDataController.getInstance().getYytToken());
        // With the server stopped no request can land, so only the listener is waited on; it gets
        // the string "net_failed" with status 1.
        server.shutdown();
        TaskHelper.checkEmail(c, l, "e");
        StandInServer.waitFor(() -> "net_failed".equals(got));
        assertEquals("1 9 net_failed", st + " " + id + " " + got);
    }

    @Test
    public void phoneAccount() throws Exception
    {
        // Signing in first puts "Bearer tk" on the token-authorised calls, producing the 'B's in
        // "BBBBAABAA"; the reset, register and reset-password calls stay 'A'.
        signIn();
        is("POST /mobile/bind_code access_token=a&phone=138&productId=3&type=1",
                () -> TaskHelper.mobileBind(c, l, "138", "1", "a"));
        is("POST /mobile/unbind access_token=a&phone=138&pwd=p", () -> TaskHelper.mobileUnBind(c, l, "138", "p", "a"));
        is("POST /mobile/bind access_token=a&code=c&phone=138&productId=3",
                () -> TaskHelper.mobileBindOk(c, l, "138", "c", "a"));
        is("POST /mobile/change_bind access_token=a&code=c&phone=138&productId=3",
                () -> TaskHelper.mobileChangeBindOk(c, l, "138", "c", "a"));
        is("POST /mobile/reset_code phone=138&type=2", () -> TaskHelper.mobileGetResetCode(c, l, "138", "2"));
        is("POST /mobile/reset_password code=c&ise=true&password=cHc=&phone=138",
                () -> TaskHelper.mobileResetPassword(c, l, "c", "138", "pw", true));
        is("POST /account/password ise=false&newPassword=bnc=&password=cHc=",
                () -> TaskHelper.mobileChangePassword(c, l, "pw", "nw", false));
        is("POST /mobile/bind_code phone=138&type=1", () -> TaskHelper.mobileRegisterCode(c, l, "138", "1"));
        is("POST /mobile/register code=c&phone=138", () -> TaskHelper.mobileRegisterNext(c, l, "138", "c"));
        assertEquals("0 233 {\"ok\":1}", heard());
        assertEquals("BBBBAABAA", auths);
    }

    @Test
    public void profile() throws Exception
    {
        // A null update info returns false and sends nothing.
        none(() -> assertFalse(TaskHelper.updateUserInfo(c, l, null)));
        AccountUpdateInfo info = new AccountUpdateInfo();
        info.nick = "";
        // An empty nick is left out entirely, and so is phone "0" in the next call, so both send
        // an empty form.
        is("POST /account/update", () -> TaskHelper.updateUserInfo(c, l, info));
        info.phone = "0";
        is("POST /account/update", () -> TaskHelper.updateUserInfo(c, l, info));
        info.nick = "n";
        info.gender = "f";
        info.birthday = "b";
        info.avatar = "1";
        info.location = "L";
        info.bgImage = "bi";
        info.bgImageId = "2";
        info.wallBgImage = "wi";
        info.wallBgImageId = "3";
        info.astro = "s";
        info.intro = "";
        info.fanclubId = 5;
        info.phone = "138";
        // With every field set, several are renamed on the wire (avatar to avatarPicId, astro to
        // star, intro to description), and an empty intro still goes out as "description=".
        is("POST /account/update avatarPicId=1&bgImage=bi&bgImageId=2&birthday=b&description=&fanclubId=5&gender=f"
                + "&location=L&nickName=n&phone=138&star=s&wallBgImage=wi&wallBgImageId=3",
                () -> TaskHelper.updateUserInfo(c, l, info));
        assertEquals("0 33 {\"ok\":1}", heard());

        // A uid of 0 or below is rejected before any request is made, whatever the refresh flag.
        none(() -> assertFalse(TaskHelper.loadUserInfo(c, l, 0, false)));
        none(() -> assertFalse(TaskHelper.loadUserInfo(c, l, -5, true)));
        // The boolean chooses /user/refresh over /user/show for the same uid.
        is("GET /user/show uid=7", () -> TaskHelper.loadUserInfo(c, l, 7, false));
        is("GET /user/refresh uid=7", () -> TaskHelper.loadUserInfo(c, l, 7, true));
        is("POST /friendships/create uid=7", () -> TaskHelper.followUser(c, l, 7, true));
        is("POST /friendships/destroy uid=7", () -> TaskHelper.followUser(c, l, 7, false));
        is("POST /user/remark remark=r&uid=7", () -> TaskHelper.getRemarkUpdate(c, l, 7, "r"));

        String a = file("a.jpg");
        String b = file("b.jpg");
        String both = a + "," + b + "," + file("c.jpg");
        none(() -> assertFalse(TaskHelper.uploadFile(c, l, "", false)));
        // Rect(1, 2, 31, 42) has width 31 − 1 = 30 and height 42 − 2 = 40, so the parts read
        // "point=+1+2" and "size=30x40".
        is("POST /upload/picture file=a.jpg&point=+1+2&size=30x40",
                () -> TaskHelper.uploadPicture(c, l, a, new Rect(1, 2, 31, 42)));
        is("POST /upload/audio file=a.jpg", () -> TaskHelper.uploadFile(c, l, a, true));
        is("POST /upload/wall_bg file=b.jpg", () -> TaskHelper.uploadWallBgImage(c, l, b));
        is("POST /upload/picture file=a.jpg&point=+10+20&size=300x200",
                () -> TaskHelper.uploadPic(c, l, a, pos(10, 20, 300, 200)));
        List<Map<String, Integer>> two = Arrays.asList(pos(1, 2, 3, 4), pos(5, 6, 7, 8));
        // Three comma-separated paths with two positions send only the first two files, each
        // followed by its own point and size.
        is("POST /upload/picture file=a.jpg&point=+1+2&size=3x4&file=b.jpg&point=+5+6&size=7x8",
                () -> TaskHelper.uploadPic(c, l, both, two));
        // A single path with two positions sends one file with the first position only.
        is("POST /upload/picture file=a.jpg&point=+1+2&size=3x4", () -> TaskHelper.uploadPic(c, l, a, two));
        assertEquals("0 52 {\"ok\":1}", heard());
    }

    @Test
    public void usersAndSearch() throws Exception
    {
        delay = 100; // the task classes are read while their requests run
        is("GET /friendships/friends offset=0&size=20&uid=7", () -> TaskHelper.downUserList(c, l, 72, 7, 0));
        is("GET /rank/credit offset=20&size=20", () -> TaskHelper.downRankList(c, l, 74, 20));
        is("GET /rank/fan_ticket size=1", () -> TaskHelper.getRankFirst(c, l, 75));
        is("GET /user/verified size=120", () -> TaskHelper.loadVerifyList(c, l));
        is("GET /user/stars", () -> TaskHelper.loadStarList(c, l));
        // Search types 10, 20 and 21 pick nickName, location and fanclubId; the unlisted type 99
        // falls back to nickName.
        String[] by = { "nickName", "location", "fanclubId", "nickName" };
        int[] types = { 10, 20, 21, 99 };
        for (int i = 0; i < 4; i++)
        {
            int type = types[i];
            is("GET /search/users " + by[i] + "=x&offset=0&size=10", () -> TaskHelper.downSearchList(c, l, 160, 0, "x", type));
        }
        // The final boolean selects the task class as well as the starUser flag: true runs
        // GetSearchTask, false runs GetSearchWeiboTask.
        is("GET /search/weibo offset=0&openUid=9&optype=SINA&size=10&starUser=true&token=tk",
                () -> TaskHelper.downSearchWeiboList(c, l, 161, 0, "tk", "9", true));
        assertEquals("GetSearchTask", task.getClass().getSimpleName());
        req(() -> TaskHelper.downSearchWeiboList(c, l, 161, 0, "tk", "9", false));
        assertEquals("GetSearchWeiboTask", task.getClass().getSimpleName());
        is("GET /search/contacts offset=0&size=20", () -> TaskHelper.downContactSearchList(c, l, 162, 0));
        signIn();
        is("GET /search/following offset=0&size=20&uid=7", () -> TaskHelper.downAttentionSearchList(c, l, 163, 0));
        assertEquals("0 163 {\"ok\":1}", heard());
    }

    private static String ids(List<MsgItem> items)
    {
        String s = "";
        for (MsgItem item : items)
        {
            s += item.getNode().getMsgId() + ";";
        }
        return s;
    }

    @Test
    public void wallAndMessages() throws Exception
    {
        answer = "{\"data\":[{\"id\":1,\"text\":\"a\"},{\"id\":2,\"text\":\"b\"}]}";
        // With a sinceId of 9 (request id 21) the page is fetched by sinceId with size 50 and the
        // maxId of 5 is not sent.
        is("GET /status/updates sinceId=9&size=50", () -> TaskHelper.getWallList(c, l, 21, 5, 9, 1));
        assertEquals("0 21 " + answer, heard());
        answer = "{\"data\":[{\"id\":3}]}";
        // A sinceId of −1 falls back to maxId=5 with size 20; the stored list then holds the new
        // item 3 ahead of 2 and 1.
        is("GET /status/public maxId=5&size=20", () -> TaskHelper.getWallList(c, l, 20, 5, -1, 1));
        assertEquals("3;2;1;", ids(DatabaseManager.getInstance().getStatusItems(1)));
        answer = "{\"data\":[{\"id\":4}]}";
        is("GET /status/star_updates size=50", () -> TaskHelper.getWallList(c, l, 23, -1, -1, 1));
        // the first page replaces the type's messages
        assertEquals("4;", ids(DatabaseManager.getInstance().getStatusItems(1)));
        answer = "{}";

        MsgOperation op = new MsgOperation(4);
        op.isLike = true;
        is("POST /status/like sid=4", () -> TaskHelper.operationMsg(c, op, l));
        // The listener gets the same MsgOperation instance that was passed in, not a parsed
        // response.
        assertSame(op, got);
        op.isLike = false;
        is("POST /status/unlike sid=4", () -> TaskHelper.operationMsg(c, op, l));
        // Like and unlike leave the stored status in place; only the delete below removes it.
        assertEquals("4;", ids(DatabaseManager.getInstance().getStatusItems(1)));
        op.isDelete = true;
        is("POST /status/destroy id=4", () -> TaskHelper.operationMsg(c, op, l));
        assertEquals("0 39 MsgOperation", heard());
        // After the only stored status is deleted, the lookup returns null rather than an empty
        // list.
        assertNull(DatabaseManager.getInstance().getStatusItems(1));

        // uid 0 is refused, returning false with no request.
        none(() -> assertFalse(TaskHelper.loadUserMsgs(c, l, 24, 0, -1, -1)));
        // When both ids are given, sinceId wins and maxId is dropped, as in `getWallList`.
        is("GET /status/user sinceId=9&size=20&uid=7", () -> TaskHelper.loadUserMsgs(c, l, 24, 7, 5, 9));
        is("GET /status/user maxId=5&size=20&uid=7", () -> TaskHelper.loadUserMsgs(c, l, 24, 7, 5, -1));
        none(() -> assertFalse(TaskHelper.uploadNewMsg(c, l, null)));
        UploadMsgInfo msg = new UploadMsgInfo();
        msg.content = "hi";
        msg.latitude = 1.5;
        // A latitude alone is not sent; in the next call, with a position text set, lat, lng (0.0
        // by default) and location go together.
        is("POST /status/create text=hi", () -> TaskHelper.uploadNewMsg(c, l, msg));
        msg.picId = Arrays.asList("11", "12");
        msg.rtId = "3";
        msg.audioId = "4";
        msg.mPosInfo = "Here";
        msg.alertId = "u";
        // The picture ids are joined with a ';' after each one, so ["11", "12"] becomes "11;12;".
        is("POST /status/create audioId=4&lat=1.5&lng=0.0&location=Here&mentions=u&pid=11;12;&sid=3&text=hi",
                () -> TaskHelper.uploadNewMsg(c, l, msg));
        // The flag tells whether the message is already on top, so false sends /status/top and
        // true sends /status/untop; the comment top calls below follow the same rule.
        is("POST /status/top sid=5", () -> TaskHelper.topOperateMsg(c, l, 5, false));
        is("POST /status/untop sid=5", () -> TaskHelper.topOperateMsg(c, l, 5, true));
        none(() -> assertFalse(TaskHelper.loadMsgDetail(c, l, 0)));
        is("GET /status/show sid=5", () -> TaskHelper.loadMsgDetail(c, l, 5));
        is("POST /status/report sid=5", () -> TaskHelper.reportStatues(c, l, 5));
        // An empty topic sends nothing for either the list or the topic info.
        none(() -> TaskHelper.getTopicStatusList(c, l, 176, -1, -1, ""));
        none(() -> TaskHelper.getTopicInfo(c, l, ""));
        is("GET /topic/statuses sinceId=9&size=20&topic=t", () -> TaskHelper.getTopicStatusList(c, l, 176, 5, 9, "t"));
        is("GET /topic/show topic=t", () -> TaskHelper.getTopicInfo(c, l, "t"));
        is("GET /topic/hot offset=0&size=20", () -> TaskHelper.getTopicHotList(c, l, 175, 0));
        // Request id 195 sends the date parameter to /status/hot_daily; id 196 ignores the date
        // and pages /status/hot.
        is("GET /status/hot_daily date=20140101&offset=0&size=20", () -> TaskHelper.getHotMsgList(c, l, 195, 20140101, 0));
        is("GET /status/hot offset=20&size=20", () -> TaskHelper.getHotMsgList(c, l, 196, 20140101, 20));
        is("POST /news/like newsId=5", () -> TaskHelper.priseNewMsg(c, 5L, l, true));
        is("POST /news/unlike newsId=5", () -> TaskHelper.priseNewMsg(c, 5L, l, false));
        is("POST /video/like imageId=5", () -> TaskHelper.priseVideoMsg(c, 5L, l, true));
        is("POST /video/unlike imageId=5", () -> TaskHelper.priseVideoMsg(c, 5L, l, false));
    }

    @Test
    public void comments() throws Exception
    {
        // A target id of 0 is refused with false and no request.
        none(() -> assertFalse(TaskHelper.sendDiscuss(c, l, 59, "sid", 0, null, "hi", null, 3)));
        // Request id 59 posts to /comment/create under the given key; null audio and mention
        // values are left out, as is a commentId of 0 in the next call.
        is("POST /comment/create audioId=a&commentId=3&mentions=u&sid=5&text=hi",
                () -> TaskHelper.sendDiscuss(c, l, 59, "sid", 5, "a", "hi", "u", 3));
        is("POST /news/comment_create newsId=5&text=hi", () -> TaskHelper.sendDiscuss(c, l, 64, "newsId", 5, null, "hi", null, 0));
        none(() -> assertFalse(TaskHelper.loadComment(c, l, 58, "sid", 0, -1, true)));
        // The boolean decides how the cursor 9 is sent: true as maxId, false as offset, and a
        // cursor of −1 sends neither.
        is("GET /comment/list maxId=9&sid=5&size=20", () -> TaskHelper.loadComment(c, l, 58, "sid", 5, 9, true));
        is("GET /news/comments newsId=5&offset=9&size=20", () -> TaskHelper.loadComment(c, l, 60, "newsId", 5, 9, false));
        is("GET /news/comments newsId=5&size=20", () -> TaskHelper.loadComment(c, l, 60, "newsId", 5, -1, false));
        // Request id 61 deletes a wall comment by "id", while id 65 deletes a news comment by
        // "commentId".
        is("POST /comment/destroy id=5", () -> TaskHelper.deleteDiscuss(c, l, 5, 61));
        is("POST /news/comment_destroy commentId=5", () -> TaskHelper.deleteDiscuss(c, l, 5, 65));
        is("POST /comment/delete cid=5", () -> TaskHelper.deleteComment(c, l, 5));
        String t = " cid=2&sid=1";
        is("POST /comment/top" + t, () -> TaskHelper.topCommentsMsg(c, l, 1, 2, false));
        is("POST /comment/untop" + t, () -> TaskHelper.topCommentsMsg(c, l, 1, 2, true));
        is("POST /news/comment_top" + t, () -> TaskHelper.topNewsCommentsMsg(c, l, 1, 2, false));
        is("POST /news/comment_untop" + t, () -> TaskHelper.topNewsCommentsMsg(c, l, 1, 2, true));
        is("POST /image/comment_top" + t, () -> TaskHelper.topImageCommentsMsg(c, l, 1, 2, false));
        is("POST /image/comment_untop" + t, () -> TaskHelper.topImageCommentsMsg(c, l, 1, 2, true));
        is("POST /trace/comment_top" + t, () -> TaskHelper.topTraceCommentsMsg(c, l, 1, 2, false));
        is("POST /trace/comment_untop" + t, () -> TaskHelper.topTraceCommentsMsg(c, l, 1, 2, true));
        assertEquals("0 49 {\"ok\":1}", heard());
    }

    @Test
    public void chatAndInbox() throws Exception
    {
        is("POST /chat/send audioId=a&pid=p&text=hi&uid=7", () -> TaskHelper.sendChat(c, l, 7, "a", "p", "hi"));
        is("GET /chat/list offset=0&size=20&uid=7", () -> TaskHelper.loadChats(c, l, 7, 0, 85));
        is("POST /chat/destroy mid=5", () -> TaskHelper.deleteChat(c, l, 5));
        is("POST /chat/destroy_all uid=7", () -> TaskHelper.deleteChats(c, l, 7));
        is("GET /chat/contacts offset=0&size=20", () -> TaskHelper.loadContacts(c, l, 84, 0));
        is("GET /box/list offset=0&size=20&type=2", () -> TaskHelper.loadBoxInfo(c, l, 144, "2", 0));
        is("POST /box/clear type=2", () -> TaskHelper.deleteBoxMsg(c, l, "2"));
        is("POST /box/destroy id=5", () -> TaskHelper.deleteBoxInfo(c, l, 5));
        is("POST /box/group_send msg=hi", () -> TaskHelper.sendGroupMsg(c, l, "hi"));
        is("GET /remind/unread", () -> TaskHelper.loadUnreadCount(c, l));
        is("POST /suggest/create content=hi&email=e", () -> TaskHelper.suggest(c, l, "hi", "e"));
        is("GET /suggest/list offset=0&size=20", () -> TaskHelper.loadSuggestionsCount(c, l));
        // Task id 179 comes from `loadSuggestionsCount`, the last call.
        assertEquals("0 179 {\"ok\":1}", heard());
    }

    @Test
    public void starContent() throws Exception
    {
        // An empty start date or a null end date sends nothing.
        none(() -> TaskHelper.loadStarTraces(c, l, "", "b"));
        none(() -> TaskHelper.loadStarTraces(c, l, "a", null));
        is("GET /trace/list endDate=b&size=120&startDate=a", () -> TaskHelper.loadStarTraces(c, l, "a", "b"));
        is("POST /trace/like traceId=5", () -> TaskHelper.processTraceTask(c, l, 101, 5));
        // Two packages of type 2 are parsed from this answer and stored; the single package of
        // type 3 in the next answer does not replace them.
        answer = "{\"data\":[{\"id\":1},{\"id\":2}]}";
        is("GET /package/list offset=0&size=20&type=2", () -> TaskHelper.loadPackageList(c, l, 108, 0, 2));
        answer = "{\"data\":[{\"id\":3}]}";
        is("GET /package/list offset=0&size=20&type=3", () -> TaskHelper.loadPackageList(c, l, 108, 0, 3));
        // each type keeps its own packages
        assertEquals(2, DatabaseManager.getInstance().getPackageList(2).size());
        assertEquals(3L, (long) DatabaseManager.getInstance().getPackageList(3).get(0).getId());
        answer = "{}";
        is("GET /package/show pid=5", () -> TaskHelper.loadPackageItem(c, l, 5));
        // The flag raises the page size from 20 to 21 and also picks images over videos.
        is("GET /package/images offset=0&packageId=5&size=21", () -> TaskHelper.loadImageList(c, l, 120, 5, 0, true));
        is("GET /package/videos offset=20&packageId=5&size=20", () -> TaskHelper.loadImageList(c, l, 121, 5, 20, false));
        // In the related-list calls the first boolean gives size 21 instead of 20, and the second
        // picks the package route keyed by packageId over the item route keyed by newsId or
        // traceId.
        is("GET /news/related/package access_token=tk&offset=0&packageId=5&size=21",
                () -> TaskHelper.loadNewsRelatedList(c, l, 123, 0, true, 5, true, "tk"));
        is("GET /news/related access_token=tk&newsId=5&offset=20&size=20",
                () -> TaskHelper.loadNewsRelatedList(c, l, 123, 20, false, 5, false, "tk"));
        is("GET /trace/related/package access_token=tk&offset=0&packageId=5&size=20",
                () -> TaskHelper.loadTraceRelatedList(c, l, 124, 0, false, 5, true, "tk"));
        is("GET /trace/related access_token=tk&offset=20&size=20&traceId=5",
                () -> TaskHelper.loadTraceRelatedList(c, l, 124, 20, false, 5, false, "tk"));
        is("GET /news/related access_token=tk&newsId=5&offset=20&size=21",
                () -> TaskHelper.loadRelatedListByPackageId(c, l, 123, 20, true, 5, "tk"));
        Object[] second = new Object[1];
        // The image detail result is delivered to both listeners, and both receive the same
        // object.
        is("GET /image/show imageId=5", () -> TaskHelper.loadImageDetail(5, c, l, (s, t, r) -> second[0] = r));
        assertSame(got, second[0]);
        is("GET /news/list offset=0&size=20", () -> TaskHelper.loadNewsList(c, l, 127, 0));
        is("GET /news/show newsId=5", () -> TaskHelper.loadNewsItem(c, l, 5));
        is("GET /daily/today", () -> TaskHelper.loadDaily(c, l));
        is("GET /daily/list offset=20&size=20", () -> TaskHelper.loadDailyList(c, l, 20));
        is("GET /radio/list control=next&kbs=64", () -> TaskHelper.loadRadiolist(c, l, "next", "64"));
        is("GET /alarm/songs offset=0&size=10", () -> TaskHelper.loadAlarmSonglist(c, l, "0", "10"));
        is("GET /theme/official access_token=tk", () -> TaskHelper.getOfficialThemeList(c, l, "tk"));
        is("POST /video/share_to_wall imageId=5", () -> TaskHelper.shareVideoToWall(c, l, 5));
        // The request id chooses the favourite action: 238 favourites an image, 241 removes a news
        // favourite, 242 favourites a trace.
        is("POST /favorite/image imageId=5", () -> TaskHelper.getCollection(c, l, 5, 238));
        is("POST /favorite/news_destroy newsId=5", () -> TaskHelper.getCollection(c, l, 5, 241));
        is("POST /favorite/trace traceId=5", () -> TaskHelper.getCollection(c, l, 5, 242));
        // Both 25 and 40 as the first number are expected to send offset=40.
        is("GET /favorite/list offset=40&size=20&type=1", () -> TaskHelper.getCollectionList(c, l, 25, "1", 244));
        is("GET /favorite/list offset=40&size=20&type=1", () -> TaskHelper.getCollectionList(c, l, 40, "1", 244));
        assertEquals("0 244 {}", heard());
    }

    @Test
    public void payment() throws Exception
    {
        delay = 100; // the task classes are read while their requests run
        is("GET /pay/sale_list", () -> TaskHelper.loadSalelist(c, l));
        is("POST /pay/order_create productId=3", () -> TaskHelper.createOrder(c, l, 3));
        // PayOrderItem's four strings map to subject, body, total_fee and orderId in that order.
        is("POST /pay/alipay body=d&orderId=9&subject=p&total_fee=6",
                () -> TaskHelper.tradeAlipay(c, l, new PayOrderItem("p", "d", "6", "9")));
        is("GET /pay/order_view orderId=9", () -> TaskHelper.orderViewStatus(c, l, "9"));
        is("POST /pay/auth_code phone=138&productId=3&type=1", () -> TaskHelper.getAuthcode(c, l, "138", "1", "3"));
        is("POST /member/update address=s&idCard=i&name=n&tel=138&validCode=c&zip=p",
                () -> TaskHelper.setMemberInfo(c, l, "n", "138", "c", "s", "p", "i"));
        is("GET /member/show", () -> TaskHelper.getMemberInfo(c, l));
        is("GET /member/vip", () -> TaskHelper.loadVipInfo(c, l));
        // An empty platform is omitted from the query, so only appId is sent.
        is("GET /pay/ticket_price appId=a", () -> TaskHelper.getMealTicketsPrice(c, l, "", "a"));
        is("GET /pay/ticket_price appId=a&platform=android", () -> TaskHelper.getMealTicketsPrice(c, l, "android", "a"));
        String sign = "POST /pay/sign appId=a&appName=s&count=10&goodsId=2&";
        // This overload takes partner and runs GetSignInfoTask; the overload with a platform runs
        // GetTradeNoTask, while both send the same count, goodsId and appId.
        is(sign + "partner=p&userId=7", () -> TaskHelper.getSignInfo(c, l, 10, 7L, "a", "s", "p"));
        assertEquals("GetSignInfoTask", task.getClass().getSimpleName());
        is(sign + "platform=android&userId=7", () -> TaskHelper.getSignInfo(c, l, "a", 10, 7L, "s", "android"));
        assertEquals("GetTradeNoTask", task.getClass().getSimpleName());
        // A month code of 0 is left out of the query.
        is("GET /pay/records offset=0&size=20", () -> TaskHelper.downPaymentList(c, l, 191, 0, 0));
        is("GET /pay/records monthCode=201405&offset=0&size=20", () -> TaskHelper.downPaymentList(c, l, 191, 0, 201405));
        is("GET /product/status", () -> TaskHelper.getProductStatus(c, l));
        assertEquals("0 170 {\"ok\":1}", heard());
    }

    @Test
    public void live() throws Exception
    {
        // The appid parameter is added to the GET queries here and to the log posts below, but not
        // to the chat post.
        is("GET /live/list " + APP, () -> TaskHelper.getLiveList(c, l));
        is("GET /live/rooms " + APP + "&liveId=5", () -> TaskHelper.getLiveRoomList(c, l, 5));
        is("GET /live/playing " + APP + "&liveId=5&roomId=6", () -> TaskHelper.getLivingInfo(c, l, 5, 6));
        // Every U+00A5 in the content is expected to be sent as U+FFE5.
        is("POST /live/chat content=\uffe51\uffe5&liveId=5&subRoomId=r",
                () -> TaskHelper.sendLiveChat(c, l, 5, "r", "\u00a51\u00a5"));
        // This call takes a complete URL, built here from the mock server, and the appid is still
        // appended to it.
        is("GET /chat/log " + APP, () -> TaskHelper.getLiveChatList(c, l, server.url("/chat/log").toString()));
        // The boolean picks the path and the logType value: true gives log_in with "in", false
        // gives log_out with "out".
        is("POST /live/log_in " + APP + "&liveId=5&logType=in&userId=7", () -> TaskHelper.sendLiveChatLog(c, l, 5, 7, true));
        is("POST /live/log_out " + APP + "&liveId=5&logType=out&userId=7", () -> TaskHelper.sendLiveChatLog(c, l, 5, 7, false));
        assertEquals("0 1006 {\"ok\":1}", heard());
    }

    private static void settle(long ms) throws InterruptedException
    {
        // Sleeps first so background responses can arrive, then runs whatever they posted to the
        // paused main looper.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRest() throws Exception
    {
        is("GET /common/resource", () -> TaskHelper.getCommonResource(c, l));
        answer = "{\"new_version\":\"2.0\",\"new_app_url\":\"u\"}";
        // The update answer is parsed into an UpdateInfo instead of handed over as JSON.
        is("GET /app/update", () -> TaskHelper.checkUpdate(c, l));
        assertEquals("0 4 2.0", st + " " + id + " " + ((UpdateInfo) got).getNewVersion());
        // the launcher checks at start and downloads only a version above the installed 1.0
        for (String v : new String[] { "1.0", "0.9.9", "", "1.0.1", "1.10" })
        {
            answer = "{\"new_version\":\"" + v + "\",\"new_app_url\":\"u" + v + "\"}";
            // A fresh ViewMain for each version, so every pass makes its own update check.
            ActivityController<ViewMain> main = Robolectric.buildActivity(ViewMain.class);
            // Swaps the activity's private listener for a wrapper that still forwards to the
            // screen, and records the result so the test can wait for it.
            Field f = BaseActivity.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ITaskListener screen = (ITaskListener) f.get(main.get());
            f.set(main.get(), (ITaskListener) (s, t, r) -> {
                screen.onTaskFinish(s, t, r);
                got = r;
            });
            got = null;
            // Creating the activity is what sends the /app/update request, which is checked right
            // after the wait.
            main.setup();
            StandInServer.waitFor(() -> got != null);
            assertEquals("/app/update", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            // At most one UpdateService start is expected per pass, and reading it removes it from
            // the shadow's queue, so the next pass starts from an empty queue.
            Intent started = shadowOf(c).getNextStartedService();
            // Only "1.0.1" and "1.10" are expected to start the download with their URL; "1.0",
            // "0.9.9" and the empty version start nothing, so "1.10" counts as above "1.0".
            assertEquals(v, v.startsWith("1.0.") || v.equals("1.10") ? "u" + v : null, started == null ? null
                    : ((UpdateInfo) started.getSerializableExtra(UpdateService.UPDATE_INFO)).getNewAppUrl());
        }
        answer = "{}";

        String token = "device_token=" + DeviceInfoUtils.getXmppDeviceToken();
        is("POST /apns/bind device_token=dt", () -> TaskHelper.bindApns(c, l, "dt"));
        // Without a token argument the XMPP device token is bound, and the same token is sent to
        // /apns/server.
        is("POST /apns/bind_xmpp " + token, () -> TaskHelper.bindApns(c, l));
        is("GET /apns/server " + token, () -> TaskHelper.getApnsServer(c, l));
        is("GET /common/weibo_pic rname=config_res", () -> TaskHelper.getWeiBoSharePic(c, l));
        is("GET /fanclub/list", () -> TaskHelper.loadFanclubList(c, l));
        is("POST /credit/share creditType=ShareStatus&dataid=5", () -> TaskHelper.shareAddCredit(c, l, 5));
        is("POST /credit/sign_in", () -> TaskHelper.userSignIn(c, l));
        is("GET /common/time", () -> TaskHelper.getSecurityTime(c, l));
        // The "s" parameter carries DeviceInfoUtilsV1's unikey, worked out on the test side the
        // same way.
        is("GET /device/unikey s=" + DeviceInfoUtilsV1.getUnikey(), () -> TaskHelper.getUniqueId(c, l));
        is("GET /device/mobile unikey=k", () -> TaskHelper.getMobile(c, l, "k"));
        is("GET /shake/result", () -> TaskHelper.getShakeResult(c, l, 171));
        is("GET /shake/users offset=0&size=20", () -> TaskHelper.getShakeUserList(c, l, 0));
        // An offset above 0 switches to the "_more" path; the picture list does the same.
        is("GET /shake/users_more offset=20&size=20", () -> TaskHelper.getShakeUserList(c, l, 20));
        is("GET /shake/pictures offset=0&size=20", () -> TaskHelper.getShakePicList(c, l, 0));
        is("GET /shake/pictures_more offset=20&size=20", () -> TaskHelper.getShakePicList(c, l, 20));
        // Indexed by reqid − 1: reqid 3 adds buffcout and sta=05, and reqid 4 adds endplay=1.
        String[] extra = { "", "", "buffcout=b&", "" };
        for (int i = 0; i < 4; i++)
        {
            String reqid = "" + (i + 1);
            // The statistics call takes no context, and its appid, cagent and ctype values are
            // fixed except ctype, which comes from the "app" argument.
            is("POST /stat/mv " + APP + "&btr=r&" + extra[i] + "cagent=安卓&ctype=app&" + (i == 3 ? "endplay=1&" : "")
                    + "reqid=" + reqid + (i == 2 ? "&sta=05" : "") + "&uuid=u&vid=v&vna=n&vurl=url",
                    () -> TaskHelper.sendMVStatistics(l, "u", reqid, "v", "n", "url", "app", "r", "b"));
        }
        // reqid "5" lies outside 1–4 and sends nothing.
        none(() -> TaskHelper.sendMVStatistics(l, "u", "5", "v", "n", "url", "app", "r", "b"));
        is("GET /game/resource gid=1", () -> TaskHelper.getGameResource(c, l));
        is("GET /game/rank gid=1&offset=0&size=20", () -> TaskHelper.getGameRank(c, l, 219, 1, 0));
        is("GET /game/info gid=1", () -> TaskHelper.getGameInfo(c, l, 1));
        assertEquals("0 231 {}", heard());
    }

    @Test
    public void taskRegistry() throws Exception
    {
        // A 300 ms delay keeps all seven tasks in flight while the registry is inspected and
        // cancelled.
        delay = 300;
        List<Integer> told = new ArrayList<Integer>();
        ITaskListener rec = (s, t, r) -> told.add(t);
        // A wrapper is a different registry key from `c`, so the task started with it is not
        // cancelled with `c`.
        Context other = new ContextWrapper(c);
        // Five of the seven calls use `c`, the fourth uses `other`, and the statistics call has no
        // context at all.
        TaskHelper.loadVipInfo(c, rec);
        TaskHelper.checkEmail(c, rec, "e");
        TaskHelper.getCommonResource(other, rec);
        TaskHelper.deleteChat(c, rec, 5);
        TaskHelper.deleteChats(c, rec, 7);
        TaskHelper.deleteDiscuss(c, rec, 5, 61);
        TaskHelper.sendMVStatistics(rec, "u", "1", "v", "n", "url", "app", "r", "b");
        // Only two of the five calls made with `c` are registered under it, and nothing is
        // registered under null.
        assertEquals(2, TaskHelper.mTaskMap.get(c).size());
        assertFalse(TaskHelper.mTaskMap.containsKey(null));
        // All seven requests reach the server before cancelling, so cancellation can only hold
        // back callbacks, not requests.
        StandInServer.waitFor(() -> server.getRequestCount() == 7);
        // Cancelling removes `c`'s whole entry from the registry.
        TaskHelper.cancelTask(c);
        assertFalse(TaskHelper.mTaskMap.containsKey(c));
        // Five listeners are expected to report despite the cancel; the extra settle then lets any
        // late callback arrive before the list is compared.
        StandInServer.waitFor(() -> told.size() >= 5);
        settle(300);
        Collections.sort(told);
        // Exactly five ids are recorded; one per call that was not registered under `c`.
        assertEquals("[6, 61, 81, 82, 178]", told.toString());

        // a screen's tasks end with the screen
        answer = "{\"new_version\":\"2.0\",\"new_app_url\":\"u\"}";
        // With the 300 ms delay still set, the update request is in flight when the activity is
        // torn down.
        ActivityController<ViewMain> main = Robolectric.buildActivity(ViewMain.class).setup();
        StandInServer.waitFor(() -> server.getRequestCount() == 8);
        // Destroying the screen removes its registry entry, which also drops its pending update
        // check.
        main.pause().stop().destroy();
        assertFalse(TaskHelper.mTaskMap.containsKey(main.get()));
        // Waits beyond the response delay and drains the main looper, so a late update answer
        // would already have started the service.
        settle(800);
        assertNull(shadowOf(c).getNextStartedService());
    }
}
