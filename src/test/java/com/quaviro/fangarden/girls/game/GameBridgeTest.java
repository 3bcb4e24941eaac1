/*
 * Calls the game helper entry points the way the game does, and reads what each YytGameJni
 * callback got from the static map mReceived. That map is cleared before every test, together with
 * the user, file and database singletons. The server answers /account/login with whatever the
 * login field holds when the request arrives, answers /game/user with a fixed user, and echoes
 * every other request as one line. Tests cover request building with and without a network, the
 * signed score request, the recharge screen and resource path, handing the login result to the
 * game through a content provider, and reading the game's login state.
 */
package com.quaviro.fangarden.girls.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.quaviro.StandInServer;
import com.quaviro.fangarden.girls.R;
import com.quaviro.fangarden.girls.activity.GameAuthorizeActivity;
import com.quaviro.fangarden.girls.activity.PushSetActivity;
import com.quaviro.fangarden.girls.activity.RechargeActivity;
import com.quaviro.fangarden.girls.contprovider.ShareData;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.utils.YytGameJni;
import com.taitong.candycrazy.LoginStateProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game bridge, called as the game calls it. The stand-in server answers the login (10) with
 * the login answer below, the rest with the request it got ("METHOD path params", params sorted),
 * so what a YytGameJni callback was handed shows both the request and the hand-over.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest
{
    /**
     * The text shared with the game when a login fails in any way.
     */
    private static final String FAIL = "亲，您没有登录成功，重新登录";
    private Application c;
    private MockWebServer server;
    /**
     * Each test sets the login answer before calling login; it is read on the server thread at
     * dispatch time.
     */
    private String login;

    @Before
    public void setUp() throws Exception
    {
        StandInServer.reset(UserDataController.class, FileController.class, DatabaseManager.class);
        // mReceived is static, so answers from earlier tests would otherwise still be there.
        YytGameJni.mReceived.clear();
        c = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        server.setDispatcher(new Dispatcher()
        {
            @Override
            public MockResponse dispatch(RecordedRequest r)
            {
                String path = r.getRequestUrl().encodedPath();
                return new MockResponse().setBody(path.equals("/account/login") ? login
                        : path.equals("/game/user") ? "{\"uid\":7,\"nickName\":\"Ann\"}" : line(r));
            }
        });
    }

    private static String line(RecordedRequest r)
    {
        // GET parameters come from the query and other methods' from the form body. Reading a
        // clone leaves the body intact, so the same request can be turned into a line again later.
        String q = r.getMethod().equals("GET") ? r.getRequestUrl().encodedQuery() : r.getBody().clone().readUtf8();
        String[] ps = q.split("&");
        // Sorting makes the line independent of parameter order; for example wallet=5&gid=1
        // becomes gid=1&wallet=5.
        Arrays.sort(ps);
        return r.getMethod() + " " + r.getRequestUrl().encodedPath() + " " + String.join("&", ps);
    }

    private void signIn()
    {
        YytAuthInfo token = new YytAuthInfo();
        token.yytToken = "tk";
        token.yytUid = 7;
        // Stores token "tk" for uid 7, so requests made after this carry the Bearer tk header.
        UserDataController.getInstance().setYytToken(token);
    }

    @Test
    public void gameRequestsHandTheAnswerToTheGameOrNoNetWithoutSending() throws Exception
    {
        Runnable all = () -> {
            GameTaskHelper.getGameShowTask();
            GameTaskHelper.getGameAddGoldTask(5);
            GameTaskHelper.getGameAddToolTask("t1");
            GameTaskHelper.getGameAddHeartTask(2);
            GameTaskHelper.getGameTopListTask(20);
            GameTaskHelper.getGameStartTimeTask();
            GameTaskHelper.getGameToolListTask();
            GameTaskHelper.getGameMessageListTask(40);
            GameTaskHelper.getGameHeartPresentTask(9);
            GameTaskHelper.getGameSetTask(true);
        };
        // The map is read right after with no wait, so each call hands its answer to the callback
        // before it returns.
        all.run();
        // Each callback name maps to its echoed request, and gid=1 appears on every request.
        assertEquals("{getGameGoldAddJni=POST /game/add_gold gid=1&wallet=5, "
                + "getGameHeartAddJni=POST /game/add_heart count=2&gid=1, "
                + "getGameHeartPresentJni=POST /game/heart_present gid=1&to=9, "
                + "getGameMsgListJni=GET /game/messages gid=1&offset=40&size=20, "
                + "getGameSetJni=POST /game/settings allowHeartPresent=true&gid=1, "
                + "getGameShowJni=GET /game/show gid=1, getGameStartJni=GET /game/start_time gid=1, "
                + "getGameToolAddJni=POST /game/add_tool gid=1&toolId=t1, getGameToolListJni=GET /game/tools gid=1, "
                + "getGameTopListJni=GET /game/top_list gid=1&offset=20&size=20}",
                new TreeMap<String, String>(YytGameJni.mReceived).toString());

        // With no active network, the same ten calls send nothing. Each callback gets the same
        // error body, and the server count stays at the ten from the first round.
        shadowOf((ConnectivityManager) c.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        all.run();
        assertEquals(Collections.nCopies(10, "{\"error_code\":\"11111\",\"display_message\":\"参数错误\"}"),
                new ArrayList<String>(YytGameJni.mReceived.values()));
        assertEquals(10, server.getRequestCount());
    }

    @Test
    public void scoreIsSignedForTheLoggedInUser() throws Exception
    {
        // The device id goes into the score key, so the test fixes it.
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        signIn();
        GameTaskHelper.postGameScoreTask("t1", 300, "45");
        // MD5 of "dev1" "YOUR_APP_ID" "YOUR_SCORE_SECRET" 7 1 "45" "t1" 300
        assertEquals("POST /game/score gid=1&key=80b5fecdb87bfe5a3c0979c77ffa3628&score=300&time=45&tool=t1",
                YytGameJni.mReceived.get("getGameScorePostJni"));
        // The score request carries the signed-in token as a bearer header.
        assertEquals("Bearer tk", server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void rechargeOpensItsScreenAndPathIsTheResourceFolderOrEmpty() throws Exception
    {
        // The recharge entry starts RechargeActivity from the application context.
        GameTaskHelper.goToRechargeJni();
        Intent i = shadowOf(c).getNextStartedActivity();
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class, i).setup().get();
        r.findViewById(R.id.iv_title_left).performClick();
        assertTrue(r.isFinishing());

        GameTaskHelper.getPath();
        // Without the resource folder, the path handed to the game is empty. Once the folder
        // exists, the path is the folder with a trailing slash.
        assertEquals("", YytGameJni.mReceived.get("getGamePathJni"));
        File dir = new File(Environment.getExternalStorageDirectory(), "yinyuetai/game/.game_resource/PocketGame");
        dir.mkdirs();
        GameTaskHelper.getPath();
        assertEquals(dir.getAbsolutePath() + "/", YytGameJni.mReceived.get("getGamePathJni"));
    }

    @Test
    public void gameLoginSharesTheUserOrTheFailure() throws Exception
    {
        // An open settings screen lets the test check that a successful login finishes other
        // screens.
        PushSetActivity open = Robolectric.buildActivity(PushSetActivity.class).setup().get();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        login = "{\"access_token\":\"tk\",\"user\":{\"uid\":7,\"nickName\":\"Ann\"}}";
        // Login posts the credentials as a form, then fetches the user with the returned token.
        CandyGameTaskHelper.getInatance(game).gotoLogin("ann", "pw");
        assertEquals("POST /account/login password=pw&username=ann", line(server.takeRequest()));
        RecordedRequest user = server.takeRequest();
        assertEquals("GET /game/user uid=7 Bearer tk", line(user) + " " + user.getHeader("Authorization"));
        assertEquals("tk", UserDataController.getInstance().getYytToken().yytToken);
        assertEquals("Ann", DatabaseManager.getInstance().getUserInfo(7).getNickName());
        // ShareData gives the game the logged-in user's JSON.
        assertEquals("{\"uid\":7,\"nickName\":\"Ann\"}", new ShareData().query());
        Intent i = shadowOf(game).getNextStartedActivity();
        GameAuthorizeActivity shown = Robolectric.buildActivity(GameAuthorizeActivity.class, i).setup().get();
        assertEquals("Ann", ((TextView) shown.findViewById(R.id.tv_game_authorize)).getText().toString());
        assertTrue(open.isFinishing());

        // An error body, a non-JSON body and an empty object all count as failure: the failure
        // text is shared and no authorize screen starts.
        for (String answer : new String[] { "{\"error_code\":\"20001\",\"display_message\":\"wrong\"}", "oops", "{}" })
        {
            login = answer;
            CandyGameTaskHelper.getInatance(game).gotoLogin("ann", "bad");
            assertEquals(FAIL, new ShareData().query());
            assertNull(shadowOf(game).getNextStartedActivity());
        }
    }

    @Test
    public void loginStateIsTheGamesFirstRow()
    {
        // Before the game's provider is registered, the query yields 0.
        assertEquals(0, CandyGameTaskHelper.getInatance(c).query()); // the game is not installed
        // Registering the provider under its authority lets the query read the state it holds.
        Robolectric.buildContentProvider(LoginStateProvider.class).create(LoginStateProvider.AUTHORITY);
        LoginStateProvider.setLoginState(2);
        assertEquals(2, CandyGameTaskHelper.getInatance(c).query());
    }
}
