/*
 * Resolves a numeric url type into everything one request needs: the absolute address, GET or
 * POST, the Authorization value and the parameters or multipart body. The table of types is parsed
 * once, when the class loads. Each constructor reads it together with BASE_URL and the signed-in
 * user's token at that moment, so later changes to either do not reach requests already built.
 * BaseHttpTask reads the public fields and hands them to HttpRequestHelper; nothing here sends
 * anything.
 */
package com.quaviro.starapp.httputils;

import com.loopj.android.http.RequestParams;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.YytAuthInfo;

import java.util.HashMap;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * One request to the app's server, built from a url type: the address and method come from
 * URLS, the Authorization value from the app's credentials (authType 1, the calls made before a
 * user token exists) or from the signed-in user's token (authType 2, the app's credentials while
 * nobody is signed in).
 */
public class HttpUtils_2
{
    /**
     * The server's base address, the app's one setting for where its server is. The default is a
     * placeholder; runs and tests point it at the stand-in server (MockWebServer on 127.0.0.1).
     */
    public static String BASE_URL = "http://server.invalid/";

    /**
     * url type, method and path under BASE_URL; the url types that callers choose (lists,
     * comments, searches, rankings) are the ones named here.
     */
    private static final String[] URLS = {
        "1 POST apns/bind", "2 POST apns/bind_xmpp", "3 GET apns/server", "4 GET app/update",
        "5 POST suggest/create", "6 GET common/resource", "9 GET account/check_email",
        "10 POST account/login", "11 POST account/bind", "12 POST account/logout",
        "13 POST account/register", "14 POST account/oauth_login",
        "20 GET status/public", "21 GET status/updates", "23 GET status/star_updates", "24 GET status/user",
        "30 GET user/verified", "31 GET user/show", "32 GET user/refresh", "33 POST account/update",
        "34 POST status/like", "35 POST status/unlike", "36 POST status/create", "39 POST status/destroy",
        "40 POST status/top", "41 POST status/untop",
        "42 POST comment/top", "43 POST comment/untop", "44 POST news/comment_top", "45 POST news/comment_untop",
        "46 POST image/comment_top", "47 POST image/comment_untop", "48 POST trace/comment_top",
        "49 POST trace/comment_untop", "50 GET radio/list",
        "52 POST upload/picture", "53 POST upload/audio", "54 POST upload/wall_bg", "57 GET status/show",
        "58 GET comment/list", "59 POST comment/create", "60 GET news/comments", "61 POST comment/destroy",
        "62 GET daily/today", "63 GET daily/list", "64 POST news/comment_create", "65 POST news/comment_destroy",
        "70 POST friendships/create", "71 POST friendships/destroy", "72 GET friendships/friends",
        "74 GET rank/credit", "75 GET rank/fan_ticket",
        "78 GET remind/unread", "79 GET alarm/songs",
        "80 POST chat/send", "81 POST chat/destroy", "82 POST chat/destroy_all", "83 POST box/clear",
        "84 GET chat/contacts", "85 GET chat/list",
        "87 GET pay/sale_list", "88 POST pay/order_create", "89 POST pay/alipay", "90 GET pay/order_view",
        "91 POST pay/auth_code", "92 POST member/update", "93 GET member/show", "94 GET member/vip",
        "100 GET trace/list", "101 POST trace/like", "107 GET user/stars",
        "108 GET package/list", "109 GET package/show", "120 GET package/images", "121 GET package/videos",
        "122 GET image/show", "123 GET news/related", "124 GET trace/related", "127 GET news/list",
        "128 GET news/show", "144 GET box/list", "145 POST box/destroy", "146 POST box/group_send",
        "147 GET fanclub/list", "153 POST credit/share", "154 GET common/time", "155 POST credit/sign_in",
        "156 POST status/report", "160 GET search/users", "161 GET search/weibo", "162 GET search/contacts",
        "163 GET search/following", "164 GET shake/pictures", "165 GET shake/pictures_more",
        "166 GET shake/users", "167 GET shake/users_more", "168 GET device/unikey", "169 GET device/mobile",
        "170 GET product/status", "171 GET shake/result", "175 GET topic/hot", "176 GET topic/statuses",
        "177 GET topic/show", "178 POST stat/mv", "179 GET suggest/list", "180 POST comment/delete",
        "181 GET account/check_token", "182 GET theme/official", "184 POST mobile/bind_code",
        "185 POST mobile/bind", "186 GET common/weibo_pic", "188 POST mobile/unbind", "190 POST pay/sign",
        "191 GET pay/records", "193 POST mobile/change_bind", "194 GET pay/ticket_price",
        "195 GET status/hot_daily", "196 GET status/hot", "213 POST news/like", "214 POST news/unlike",
        "215 POST video/like", "216 POST video/unlike", "217 GET game/resource", "218 GET game/show",
        "219 GET game/rank", "220 GET game/top_list", "222 GET game/tools", "223 GET game/messages",
        "224 POST game/heart_present", "225 POST game/add_heart", "226 POST game/add_gold",
        "227 POST game/add_tool", "228 GET game/start_time", "229 POST game/score", "230 POST game/settings",
        "231 GET game/info", "232 GET game/user", "233 POST mobile/register", "234 POST mobile/reset_code",
        "235 POST mobile/reset_password", "236 POST account/password", "237 POST user/remark",
        "238 POST favorite/image", "239 POST favorite/image_destroy", "240 POST favorite/news",
        "241 POST favorite/news_destroy", "242 POST favorite/trace", "243 POST favorite/trace_destroy",
        "244 GET favorite/list", "247 POST video/share_to_wall",
        "1000 GET live/list", "1001 GET live/rooms", "1002 GET live/playing", "1003 GET live/chat_list",
        "1004 POST live/chat", "1005 POST live/log_in", "1006 POST live/log_out" };

    /**
     * Url type to its split entry: [0] the type, [1] the method, [2] the path under BASE_URL.
     */
    private static final HashMap<Integer, String[]> TABLE = new HashMap<Integer, String[]>();
    static
    {
        for (String line : URLS)
        {
            // Entries split on single spaces, so a path must contain no space; "58 GET
            // comment/list" becomes {"58", "GET", "comment/list"}.
            String[] entry = line.split(" ");
            // Integer.valueOf throws on a malformed number, which fails class loading; a repeated
            // type keeps the entry listed last.
            TABLE.put(Integer.valueOf(entry[0]), entry);
        }
    }

    /**
     * Null when the url type is not in the table and no address was given.
     */
    public String          mUrl;
    public String          mAuthValue;
    public RequestParams   mParams;
    /** The multipart body of an upload, null for the other requests. */
    public MultipartEntity mEntity;
    /**
     * True for POST entries and for every multipart upload; HttpRequestHelper then sends mParams
     * as a form body instead of a query.
     */
    public boolean         isPost;
    public long            mRelatedId;
    /**
     * The key the request was built from; BaseHttpTask copies it into the task id its listeners
     * are told.
     */
    public int             mUrlType;

    /**
     * Uses the url type's own address.
     */
    public HttpUtils_2(int authType, int urlType, RequestParams params)
    {
        this(authType, urlType, (String) null, params);
    }

    /**
     * isPackageId asks for the by-package form of the url type's list.
     */
    public HttpUtils_2(int authType, int urlType, boolean isPackageId, RequestParams params)
    {
        this(authType, urlType, params);
        if (isPackageId)
        {
            // The suffix goes after the table path, so url type 108 becomes BASE_URL +
            // "package/list/package".
            mUrl += "/package";
        }
    }

    /**
     * A multipart upload; url null sends it to the url type's own address.
     */
    public HttpUtils_2(int authType, int urlType, MultipartEntity entity, String url)
    {
        // The params are null, so only the entity carries data; BaseHttpTask sends any request
        // with a non-null mEntity through the multipart path.
        this(authType, urlType, url, null);
        mEntity = entity;
        // Forced, since the url type's own entry might say GET.
        isPost = true;
    }

    /**
     * url, when not null, is the address to call in place of the url type's own.
     */
    public HttpUtils_2(int authType, int urlType, String url, RequestParams params)
    {
        // A url type missing from the table gives null here and is not rejected.
        String[] entry = TABLE.get(urlType);
        mUrlType = urlType;
        mParams = params;
        // Any method word other than POST, or no entry at all, means GET.
        isPost = null != entry && "POST".equals(entry[1]);
        // An explicit url wins over the table; BASE_URL is read now, so it must be set before
        // requests are built.
        mUrl = null != url ? url : null == entry ? null : BASE_URL + entry[2];
        // Only authType 2 looks up the user's token; any other authType, or a type-2 request made
        // with no token, falls back to the app credential.
        YytAuthInfo token = 2 == authType ? UserDataController.getInstance().getYytToken() : null;
        // A token "abc" gives "Bearer abc"; otherwise the value is "App " followed by the app id.
        mAuthValue = null != token ? "Bearer " + token.yytToken : "App " + DeviceInfoUtils.getAppId();
    }

    @Override
    public String toString()
    {
        // A request built without parameters prints as "GET " + mUrl + " null", since mParams is
        // printed as it stands.
        return (isPost ? "POST " : "GET ") + mUrl + " " + mParams;
    }
}
