/*
 * Drives FileController under Robolectric in two ways: through its stored preferences (search
 * history, accounts, tokens, flags) and through its image and download caches fed by a
 * MockWebServer. Each test starts from a new controller that already holds a saved YytAuthInfo for
 * uid 5. Calling fresh() again mid-test rebuilds the controller, so the assertions that follow
 * show what was persisted rather than what the old instance held in memory. Cache work finishes
 * asynchronously, so results are collected through an ITaskListener and awaited with
 * StandInServer.waitFor before being checked.
 */
package com.quaviro.starapp.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.quaviro.StandInServer;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.database.ImagePackageModel;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.openshare.ShareEntity;
import com.weibo.sdk.android.MyAccessToken;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FileControllerTest
{
    /** A new FileController (and UserDataController) over the stored preferences. */
    private static FileController fresh() throws Exception
    {
        // Both singletons are reset together and rebuilt by the next getInstance calls, so a
        // mid-test call behaves like an app restart over whatever was already written.
        StandInServer.reset(FileController.class, UserDataController.class);
        return FileController.getInstance();
    }

    private FileController fc;

    @Before
    public void setUp() throws Exception
    {
        fc = fresh();
        // Every test starts with uid 5's bound token saved. The restart test reads it back as
        // tok5, and getOrder turns false once the current user changes away from uid 5.
        fc.saveYytToken(auth(5, true));
    }

    /**
     * The token is "tok" plus the uid, so auth(5, true) gives tok5. The bound flag decides isLogin
     * as read back through getUserInfo.
     */
    private static YytAuthInfo auth(long uid, boolean bound)
    {
        YytAuthInfo a = new YytAuthInfo();
        a.yytToken = "tok" + uid;
        a.yytUid = uid;
        a.isBindYyt = bound;
        return a;
    }

    /**
     * A null type leaves no active network; any other value installs a connected network of that
     * ConnectivityManager type. The setting stays for later calls in the same test.
     */
    private static void network(Integer type)
    {
        ConnectivityManager cm = (ConnectivityManager) StarAppMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void accountsAndSearchHistory()
    {
        // Eleven entries t0..t10 are added, then t5 again. The duplicate moves to the front
        // instead of being added twice, giving t5, t10, t9, t8, t7, t6, t4, t3, t2, t1, t0, so the
        // length stays 11 and index 9 is t1.
        for (int i = 0; i <= 10; i++)
        {
            fc.putSearchText("t" + i);
        }
        fc.putSearchText("t5");
        String[] h = fc.getSearchText();
        assertEquals(11, h.length);
        assertEquals(Arrays.asList("t5", "t10", "t9"), Arrays.asList(h).subList(0, 3));
        assertEquals("t1", h[9]);

        // Eleven accounts go into room for ten, so uid 1, the oldest, is dropped. Putting 3 again
        // moves it to the front and replaces its name with boss.
        for (long i = 1; i <= 11; i++)
        {
            fc.putAccount(i, "a" + i);
        }
        fc.putAccount(3L, "boss");
        assertArrayEquals(new String[] { "3", "11", "10", "9", "8", "7", "6", "5", "4", "2" }, fc.getAccout());
        assertEquals("boss", fc.getAccountAdmin("3"));
        fc.putUserInfo(3L, auth(3, true));
        fc.putUserInfo(4L, auth(4, false));
        assertTrue(fc.getUserInfo("3").isLogin);
        assertFalse(fc.getUserInfo("4").isLogin);
        assertEquals(4, fc.getUserInfo("4").yytUid);
        fc.putSinaAccessToken("st", "60", "s3", 3L);
        assertEquals("st", fc.getSinaAccessToken(3L).get("access_token"));
        // A uid with no stored token still yields a map, with an empty access_token rather than
        // null.
        assertEquals("", fc.getSinaAccessToken(4L).get("access_token"));

        // Clearing uid 3 removes its user info, name, token and place in the account list, leaving
        // nine accounts headed by 11.
        fc.clearUserInfo("3");
        assertNull(fc.getUserInfo("3"));
        assertEquals("", fc.getAccountAdmin("3"));
        assertEquals("", fc.getSinaAccessToken(3L).get("access_token"));
        assertEquals("11", fc.getAccout()[0]);
        assertEquals(9, fc.getAccout().length);
        fc.putLoginOut(4);
        assertTrue(fc.getLoginOut("4"));
        assertFalse(fc.getLoginOut("3"));
    }

    @Test
    public void preferencesSurviveARestartAndLogOutClears() throws Exception
    {
        fc.putInviteRecord("o1");
        assertTrue(fc.getInviteRecord("o1") && !fc.getInviteRecord("o2"));
        assertTrue(fc.getClearCache());
        fc.putClearRecord(false);
        fc.putUid("u1");
        fc.putToken("t1");
        fc.putOrder(true);
        fc.guideShown(false);
        fc.appid("app9");
        HashMap<Integer, String> clubs = new HashMap<Integer, String>();
        clubs.put(1, "A-club");
        clubs.put(2, "B");
        fc.setFanclub(clubs);
        assertEquals(2, fc.getFanclubs().size());
        assertEquals(1, fc.getFanclubId("A-club"));
        assertEquals(0, fc.getFanclubId("C"));
        fc.setPackageNum(Arrays.asList(new ImagePackageModel(1L, 1, 4, "p")), false);
        fc.setPackageNum(Arrays.asList(new ImagePackageModel(1L, 1, 9, "p"), new ImagePackageModel(2L, 1, 3, "q")), false);
        assertTrue(fc.checkLastPackageNum(1, 5, false) && fc.checkLastPackageNum(2, 1, false));
        // After the restart only the saved value counts: initPackageNum reloads 6 for package 1,
        // so 6 is no longer new while 7 is.
        fc.setLastPackageNum(1, 6, false);
        fc.savePackageNum();
        fc.setAdminId(7);
        assertTrue(fc.getShakeMusic());
        fc.setShakeMusic(false);
        fc.saveImgPath(3, "/wall.jpg");
        MyAccessToken wt = new MyAccessToken();
        wt.setToken("wt");
        wt.setExpiresTime(System.currentTimeMillis() + 60000);
        fc.saveAccessToken(wt, "w1");
        fc.saveMobileNum("139");
        // The restart below reads back 5, the amount passed with the default network, and not 7
        // from the wifi or no-network calls.
        fc.addStatistics(5);
        network(ConnectivityManager.TYPE_WIFI);
        fc.addStatistics(7);
        network(null);
        fc.addStatistics(7);

        fc = fresh();
        assertFalse(fc.getClearCache());
        assertEquals("u1", fc.getUid());
        assertEquals("t1", fc.getToken());
        assertTrue(fc.getOrder());
        // Switching the current user to uid 6 makes getOrder false, so the order flag belongs to
        // the user saved in setUp.
        UserDataController.getInstance().setYytToken(auth(6, true));
        assertFalse(fc.getOrder());
        // Fan clubs are not loaded on construction. getFanclubs stays null until initFanclub
        // reports true, after which index 0 is the name saved with id 1.
        assertNull(fc.getFanclubs());
        assertTrue(fc.initFanclub());
        assertEquals(2, fc.getFanclubId("B"));
        assertEquals("A-club", fc.getFanclubs().get(0));
        fc.initPackageNum();
        assertFalse(fc.checkLastPackageNum(1, 6, false));
        assertTrue(fc.checkLastPackageNum(1, 7, false));
        assertEquals(7, fc.getAdminId());
        assertFalse(fc.getShakeMusic());
        assertEquals("/wall.jpg", fc.getImgPath(3));
        assertEquals("wt", fc.readAccessToken().getToken());
        assertEquals("w1", fc.readWeiboUid());
        assertEquals("tok5", fc.readYytToken().yytToken);
        assertEquals("139", fc.getMobileNum());
        assertEquals(5, fc.getStatistics());

        // logOut drops the singleton, so getInstance builds a new controller. The appid and the
        // guide flag survive it; uid, fan clubs, both tokens, the mobile number and the statistics
        // are cleared, and shake music is back to its default of true.
        fc.logOut();
        FileController next = FileController.getInstance();
        assertNotSame(fc, next);
        assertFalse(next.guideNeedShow());
        assertEquals("app9", next.getAppid());
        assertEquals("", next.getUid());
        assertFalse(next.initFanclub());
        assertNull(next.readAccessToken());
        assertNull(next.readYytToken());
        assertEquals("", next.getMobileNum());
        assertEquals(0, next.getStatistics());
        assertTrue(next.getShakeMusic());
    }

    @Test
    public void dailyShowForANonVip() throws Exception
    {
        // c1 is blocked by name. setLastShowTime(true, null) then also blocks c2, which was never
        // named, for this non-VIP user, and that block survives a restart. After
        // setLastShowTime(false, ...) c3 can show, while c1, recorded by name, stays blocked.
        assertTrue(fc.canDailyShow("c1"));
        fc.setLastShowTime(null, "c1");
        assertFalse(fc.canDailyShow("c1"));
        assertTrue(fc.canDailyShow("c2"));
        fc.setLastShowTime(true, null);
        assertFalse(UserDataController.getInstance().isVip());
        assertFalse(fc.canDailyShow("c2"));
        fc = fresh();
        assertFalse(fc.canDailyShow("c2"));
        fc.setLastShowTime(false, "");
        assertFalse(fc.canDailyShow("c1"));
        assertTrue(fc.canDailyShow("c3"));
    }

    @Test
    public void imagesAndFilesThroughTheCaches() throws Exception
    {
        // Five PNG bodies are queued, then a 404. MockWebServer serves queued responses in request
        // order regardless of path, so which call gets which body depends on how many requests the
        // controller actually makes.
        MockWebServer server = StandInServer.start();
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/notify_icon.png"));
        for (int i = 0; i < 5; i++)
        {
            server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        }
        server.enqueue(new MockResponse().setResponseCode(404));
        List<Object[]> got = Collections.synchronizedList(new ArrayList<Object[]>());
        ITaskListener l = (status, id, result) -> got.add(new Object[] { status, id, result });
        String pic = server.url("/p.png").toString(), audio = server.url("/a.mp3").toString();

        // Pausing before the first load does not hold it back: the drawable still arrives and the
        // file lands at getImagePath.
        fc.pasuseWork(true);
        ImageView v = new ImageView(StarAppMain.mContext);
        fc.loadImage(v, pic, 3);
        StandInServer.waitFor(() -> v.getDrawable() != null);
        assertEquals(png.length, new File(fc.getImagePath(pic)).length());

        fc.saveImage(pic, l);
        fc.saveImage(server.url("/none.png").toString(), l);
        fc.saveOfficialThemeImage(pic, l);
        fc.saveCPBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), l);
        ShareEntity share = new ShareEntity();
        fc.saveCPBmpForShare(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), l, 2, share);
        ShareEntity sticker = new ShareEntity();
        sticker.setThumbnailPic(pic);
        fc.saveStikerForWallShare(l, 2, sticker);
        fc.downloadFile(audio, l, false);
        // Rows arrive in call order as status, id, result. Rows with status 0 carry a result,
        // while the missing none.png gives status 1 with null. The share bitmap also writes its
        // saved path into the passed ShareEntity's thumbnail.
        StandInServer.waitFor(() -> got.size() == 7);
        assertEquals(png.length, new File((String) got.get(0)[2]).length());
        assertArrayEquals(new Object[] { 1, 148, null }, got.get(1));
        assertTrue(((String) got.get(2)[2]).endsWith("/theme/p.png"));
        assertTrue(new File((String) got.get(3)[2]).exists());
        assertEquals(150, got.get(4)[1]);
        assertTrue(new File(share.getThumbnailPic()).exists());
        assertTrue(new File(((ShareEntity) got.get(5)[2]).getThumbnailPic()).exists());
        assertArrayEquals(new Object[] { 0, 55, audio }, got.get(6));
        // The boolean selects a separate download location: the file fetched with false is not
        // found under true until downloadFile is called with true.
        String file = fc.getDownloadFile(audio, false);
        assertEquals(png.length, new File(file).length());
        assertNull(fc.getDownloadFile(audio, true));

        fc.downloadFile(audio, l, false);
        fc.downloadFile(audio, l, true);
        fc.saveGif(server.url("/g.gif").toString(), l);
        StandInServer.waitFor(() -> got.size() == 10);
        assertArrayEquals(new Object[] { 0, 55, audio }, got.get(7));
        assertTrue(new File(fc.getDownloadFile(audio, true)).exists());
        assertEquals(0, got.get(9)[0]);
        assertEquals(56, got.get(9)[1]);
        assertEquals(4, server.getRequestCount());
        // With no active network, both downloadFile and saveGif report status 1 with a null
        // result.
        network(null);
        fc.downloadFile(server.url("/b.mp3").toString(), l, false);
        fc.saveGif(server.url("/h.gif").toString(), l);
        StandInServer.waitFor(() -> got.size() == 12);
        assertArrayEquals(new Object[] { 1, 55, null }, got.get(10));
        assertArrayEquals(new Object[] { 1, 56, null }, got.get(11));

        // the cache exists now: pause holds a fetch until resumed
        fc.pasuseWork(true);
        ImageView w = new ImageView(StarAppMain.mContext);
        fc.loadImage(w, server.url("/q.png").toString(), 3);
        Thread.sleep(300);
        assertEquals(4, server.getRequestCount());
        fc.pasuseWork(false);
        StandInServer.waitFor(() -> w.getDrawable() != null);
        // loadImage returns true when the bitmap is already held in memory and false after
        // clearMemCache; clearCache also removes the disk copies.
        assertTrue(fc.loadImage(w, pic, 3));
        fc.clearMemCache();
        assertFalse(fc.loadImage(w, pic, 3));
        fc.clearCache();
        assertNull(fc.getImagePath(pic));
        assertNull(fc.getDownloadFile(audio, false));
        server.shutdown();
    }
}
