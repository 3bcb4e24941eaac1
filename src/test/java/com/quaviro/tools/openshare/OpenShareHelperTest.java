/*
 * Checks the share, authorize, logout and clear paths of OpenShareHelper for share types 1, 2, 3
 * and 5, each reaching a different SDK class whose static POSTED or SENT list shows what went out.
 * Outcomes are read as the what codes the helper posts to a main-looper Handler, collected by
 * msgs() once delayed posts have run. A MockWebServer dispatcher answers the helper's HTTP calls
 * through HttpUtils_2.BASE_URL and records each path and body in reqs.
 */
package com.quaviro.tools.openshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.quaviro.StandInServer;
import com.quaviro.fangarden.girls.R;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.RennService;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.TencentUtil;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.weibo.sdk.android.MyAccessToken;
import com.weibo.sdk.android.api.StatusesAPI;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing through OpenShareHelper as a share screen calls it, the four SDKs'
 * stand-ins recording what was posted and the stand-in server answering the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenShareHelperTest {
	private static final String URL = "http://s.example/1";
	private final List<Integer> got = new ArrayList<Integer>();
	/**
	 * Synchronized because the dispatcher appends from the server's threads while the test reads
	 * the list.
	 */
	private final List<String> reqs = Collections.synchronizedList(new ArrayList<String>());
	private MockWebServer server;
	private Activity a;
	private OpenShareHelper h = new OpenShareHelper();

	@Before
	public void setUp() throws Exception {
		StandInServer.reset(UserDataController.class, FileController.class);
		// The SDK classes keep their posts in static lists that outlive a test, so the lists are
		// emptied before each one.
		StatusesAPI.POSTED.clear();
		WeiboAPI.POSTED.clear();
		RennService.POSTED.clear();
		WXAPIFactory.SENT.clear();
		Config.AD_PIC_URL = "";
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/notify_icon.png"));
		server = StandInServer.start();
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest r) {
				String path = r.getRequestUrl().encodedPath();
				reqs.add(path + " " + r.getBody().readUtf8());
				// PNG paths get the drawable's bytes, a path ending in weibo_pic gets JSON with a
				// weibo_share picture URL, and anything else gets an empty JSON object.
				return path.endsWith(".png") ? new MockResponse().setBody(new Buffer().write(png))
						: new MockResponse().setBody(path.endsWith("weibo_pic")
								? "{\"weibo_share\":\"http://p.example/w.jpg\",\"default\":\"\"}" : "{}");
			}
		});
		HttpUtils_2.BASE_URL = server.url("/").toString();
		YytAuthInfo user = new YytAuthInfo();
		// Tokens are kept per current user, so the tests find them under uid 7, as with
		// getSinaAccessToken(7L) and the ACCESS_TOKEN_7 key.
		user.yytUid = 7;
		UserDataController.getInstance().setYytToken(user);
		a = Robolectric.buildActivity(Activity.class).setup().get();
		h.initShareAPI(a, new Handler(Looper.getMainLooper(), m -> got.add(m.what)));
	}

	private ShareEntity e() {
		ShareEntity e = new ShareEntity();
		e.setMsgId(42);
		e.setTitle("T");
		e.setContent("hi");
		e.setUrl(URL);
		return e;
	}

	/** The handler's messages since the last call, once the delayed ones are due. */
	private String msgs() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		String s = got.toString();
		got.clear();
		return s;
	}

	private String sina() {
		StatusesAPI.Post p = StatusesAPI.POSTED.get(StatusesAPI.POSTED.size() - 1);
		return p.text + "|" + p.picture;
	}

	@Test
	public void sinaShare() throws Exception {
		ShareEntity e = e();
		e.setContent("字".repeat(140));
		e.setThumbnailPic("http://p.example/t.jpg");
		e.setOrgPic("http://p.example/o.jpg");
		h.share(1, e); // no token yet: authorization instead
		assertEquals("[1101]", msgs());
		assertTrue(StatusesAPI.POSTED.isEmpty());
		String token = ShareConfig.getSina_token().getToken();
		assertEquals(token, FileController.getInstance().getSinaAccessToken(7L).get("access_token"));
		h.share(1, e); // the link measures 9, so 131 characters are left
		// When both are set, the original picture wins over the thumbnail.
		assertEquals("字".repeat(131) + URL + "|http://p.example/o.jpg", sina());
		assertEquals(token, StatusesAPI.POSTED.get(0).token);
		e.setContent("hi");
		e.setVideoUrl("http://v.example/9");
		// With a video URL, the text ends in the video link instead of URL and no picture is sent.
		h.share(1, e);
		assertEquals("hihttp://v.example/9|null", sina());
		e.setVideoUrl(null);
		e.setOrgPic(null);
		e.setThumbnailPic("/sd/a.jpg,/sd/b.jpg");
		// Of a comma-separated list of local paths, only the first is posted.
		h.share(1, e);
		assertEquals("hi" + URL + "|/sd/a.jpg", sina());
		e.setThumbnailPic(null);
		// With no picture at all, the helper fetches /common/weibo_pic and posts its weibo_share
		// URL. Every successful post also sends /credit/share with msgId 42, which makes five
		// requests; sorting puts /common first.
		h.share(1, e);
		StandInServer.waitFor(() -> StatusesAPI.POSTED.size() == 4 && reqs.size() == 5);
		assertEquals("hi" + URL + "|http://p.example/w.jpg", sina());
		assertEquals("[1103, 1103, 1103, 1103]", msgs());
		Collections.sort(reqs);
		assertEquals("/common/weibo_pic ", reqs.remove(0));
		assertEquals(Collections.nCopies(4, "/credit/share dataid=42&creditType=ShareStatus"), reqs);
	}

	@Test
	public void sinaErrorCodes() throws Exception {
		ShareEntity e = e();
		e.setThumbnailPic("http://p.example/t.jpg");
		// Each of these four codes drops the old token and authorizes again, giving 1105 then 1101
		// and a new token.
		for (String code : new String[] { "21327", "21319", "21315", "21332" }) {
			ShareConfig.setSina_token(new MyAccessToken("old", "600", "1"));
			StatusesAPI.sNextError = "{\"error\":\"expired\",\"error_code\":" + code + "}";
			h.share(1, e);
			assertEquals("[1105, 1101]", msgs());
			assertNotEquals("old", ShareConfig.getSina_token().getToken());
		}
		// Both remaining codes give 1104, but only the second shows its error text in a toast.
		// Nothing is posted in any case.
		StatusesAPI.sNextError = "{\"error\":\"repeated\",\"error_code\":20007}";
		h.share(1, e);
		assertEquals("[1104]", msgs());
		assertNull(ShadowToast.getTextOfLatestToast());
		StatusesAPI.sNextError = "{\"error\":\"bad\",\"error_code\":20019}";
		h.share(1, e);
		assertEquals("[1104]", msgs());
		assertEquals("bad", ShadowToast.getTextOfLatestToast());
		assertTrue(StatusesAPI.POSTED.isEmpty());
	}

	@Test
	public void tencent() throws Exception {
		h.authorize(2);
		assertEquals("[1101]", msgs());
		String token = TencentUtil.getSharePersistent(a, "ACCESS_TOKEN");
		assertEquals(token, a.getSharedPreferences("tencent_weibo_users", 0).getString("ACCESS_TOKEN_7", ""));
		AuthHelper.sFailNext = "denied";
		h.authorize(2);
		assertEquals("[1102]", msgs());
		// When AuthHelper reports not installed, no code is sent and the Authorize activity is
		// started instead.
		AuthHelper.sNotInstalled = true;
		h.authorize(2);
		assertEquals("[]", msgs());
		AuthHelper.sNotInstalled = false;
		assertEquals(Authorize.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		ShareEntity e = e();
		e.setVideoUrl("http://v.example/9");
		h.share(2, e);
		e.setVideoUrl(null);
		e.setBitmapPic(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
		h.share(2, e);
		e.setBitmapPic(null);
		e.setThumbnailPic("http://p.example/t.jpg");
		h.share(2, e);
		assertEquals("[1103, 1103, 1103]", msgs());
		// Type 2 joins text and URL with a space, unlike type 1, and a video share sends the text
		// alone plus the link in its own field. The bitmap is recorded by its size, 8x6, and ;
		// marks posts made with the stored token.
		StringBuilder posts = new StringBuilder();
		for (WeiboAPI.Post p : WeiboAPI.POSTED) {
			posts.append(p.text + "|" + p.video + "|" + p.picture + (token.equals(p.token) ? ";" : "?"));
		}
		assertEquals("hi|http://v.example/9|;hi " + URL + "|null|8x6;hi " + URL + "|null|http://p.example/t.jpg;",
				posts.toString());
		// An expired reply renews the token through a fresh authorization, while sFailNext gives
		// only 1104.
		WeiboAPI.sExpireNext = true;
		h.share(2, e);
		assertEquals("[1105, 1101]", msgs());
		assertNotEquals(token, TencentUtil.getSharePersistent(a, "ACCESS_TOKEN"));
		WeiboAPI.sFailNext = "busy";
		h.share(2, e);
		assertEquals("[1104]", msgs());
	}

	@Test
	public void renren() throws Exception {
		ShareEntity e = e();
		e.setThumbnailPic("http://p.example/t.jpg");
		// Type 3 logs in on the first share instead of posting: cancelling gives 1102, a
		// successful login gives 1101, and neither posts.
		RennClient.sCancelNext = true;
		h.share(3, e); // not logged in: login instead
		assertEquals("[1102]", msgs());
		h.share(3, e);
		assertEquals("[1101]", msgs());
		// A remote thumbnail goes out as the link, a local path as the file.
		h.share(3, e);
		e.setThumbnailPic("/sd/a.jpg");
		h.share(3, e);
		assertEquals("[1103, 1103]", msgs());
		StringBuilder posts = new StringBuilder();
		for (RennService.Post p : RennService.POSTED) {
			posts.append(p.text + "|" + p.link + "|" + p.file + ";");
		}
		assertEquals("hi" + URL + "|http://p.example/t.jpg|null;hi" + URL + "|null|/sd/a.jpg;", posts.toString());
		// An invalid_token failure re-authorizes with 1105 then 1101. Any other failure gives 1104
		// with its message in a toast, and neither adds a post.
		RennService.sFailNext = new String[] { "invalid_token", "No authentication" };
		h.share(3, e);
		assertEquals("[1105, 1101]", msgs());
		RennService.sFailNext = new String[] { "error", "busy" };
		h.share(3, e);
		assertEquals("[1104]", msgs());
		assertEquals("busy", ShadowToast.getTextOfLatestToast());
		assertEquals(2, RennService.POSTED.size());
	}

	private String wx(ShareEntity e) throws Exception {
		// Sending can complete after share returns, so the count taken before the call marks which
		// SENT entry belongs to it.
		final int n = WXAPIFactory.SENT.size();
		h.share(5, e);
		StandInServer.waitFor(() -> WXAPIFactory.SENT.size() > n);
		SendMessageToWX.Req r = WXAPIFactory.SENT.get(n);
		assertTrue(r.transaction.matches("wxshare_42_\\d+") && r.scene == SendMessageToWX.Req.WXSceneTimeline);
		WXMediaMessage m = r.message;
		Object o = m.mediaObject;
		// Summarises the media object as the page URL, the music data and music URLs, or just the
		// class name, followed by title, description and whether a thumbnail was attached.
		String what = o instanceof WXWebpageObject ? ((WXWebpageObject) o).webpageUrl
				: o instanceof WXMusicObject ? ((WXMusicObject) o).musicDataUrl + " " + ((WXMusicObject) o).musicUrl
						: o.getClass().getSimpleName();
		return what + " " + m.title + " " + m.description + " " + (m.thumbData != null);
	}

	@Test
	public void weChat() throws Exception {
		final List<Integer> alerts = new ArrayList<Integer>();
		h.setWXShareListener(code -> alerts.add(code), R.drawable.notify_icon);
		// Not installed and unsupported reach the WX listener as 1 and 2, and nothing is sent.
		WXAPIFactory.sNotInstalled = true;
		h.share(5, e());
		WXAPIFactory.sNotInstalled = false;
		WXAPIFactory.sUnsupported = true;
		h.share(5, e());
		WXAPIFactory.sUnsupported = false;
		assertEquals("[1, 2]", alerts.toString());
		ShareEntity e = e();
		e.setThumbnailPic(server.url("/t.png").toString());
		// The title joins title and content as T:hi with no description, except for music, which
		// keeps T and hi apart and uses URL as the music page. Per reqs, only the thumbnail and
		// the video picture are fetched from the server.
		assertEquals(URL + " T:hi null true", wx(e));
		e.setThumbnailPic(null);
		e.setBitmapPic(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
		assertEquals("WXImageObject T:hi null true", wx(e));
		e.setBitmapPic(null);
		e.setAudioUrl("http://a.example/m.mp3");
		assertEquals("http://a.example/m.mp3 " + URL + " T hi true", wx(e));
		e.setAudioUrl(null);
		e.setVideoUrl("http://v.example/9");
		e.setVideoPic(server.url("/v.png").toString());
		assertEquals("WXVideoObject T:hi null true", wx(e));
		assertEquals("[1106, 1106, 1106, 1106]", msgs());
		assertEquals("[/t.png , /v.png ]", reqs.toString());
	}

	@Test
	public void state() throws Exception {
		// For types 1 to 3, authorize sets isOauth and logout clears it. Logging out of type 1
		// also blanks the token stored for uid 7.
		for (int t = 1; t <= 3; t++) {
			assertFalse(h.isOauth(t));
			h.authorize(t);
			msgs();
			assertTrue(h.isOauth(t));
			h.logout(t);
			assertFalse(h.isOauth(t));
		}
		assertEquals("", FileController.getInstance().getSinaAccessToken(7L).get("access_token"));
		// inviteUser authorizes type 1 first. The next call posts the text with no picture and
		// sends a credit request with dataid 0.
		h.inviteUser("join us");
		assertEquals("[1101]", msgs());
		h.inviteUser("join us");
		assertEquals("[1103]", msgs());
		assertEquals("join us|null", sina());
		StandInServer.waitFor(() -> reqs.size() == 1);
		assertEquals("[/credit/share dataid=0&creditType=ShareStatus]", reqs.toString());
		h.authorize(3);
		msgs();
		h.authorize(1); // answered after clear()
		// The pending type 1 authorization still completes, so the type 1 share posts. After
		// clear(), though, no code reaches the handler, not even for an expired type 2 reply.
		h.clear();
		ShareEntity e = e();
		e.setThumbnailPic("http://p.example/t.jpg");
		h.share(1, e);
		assertEquals(2, StatusesAPI.POSTED.size());
		h.share(3, e);
		WeiboAPI.sExpireNext = true;
		h.share(2, e);
		assertEquals("[]", msgs());
	}
}
