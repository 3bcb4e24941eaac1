/*
 * Drives the rank screen end to end against the local server. The dispatcher records the offset of
 * each /rank/credit request and answers it with the next page the test queues, waiting up to five
 * seconds for one. This lets each test decide exactly when data comes back; other paths get an
 * empty JSON object. Helpers open the screen from the main activity, read the laid-out rows as
 * text, and simulate vertical drags on the pull-to-load list. The file and database singletons are
 * dropped before every test, so stored state carries over only where a test restarts on purpose.
 */
package com.quaviro.fangarden.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.StandInServer;
import com.quaviro.fangarden.ViewMain;
import com.quaviro.fangarden.girls.activity.RankInfoActivity;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.UserModel;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RankInfoTest
{
    private MockWebServer server;
    /** The rank answers, each given when the test puts it; the requests' offsets. */
    private final BlockingQueue<String> ranks = new LinkedBlockingQueue<String>();
    /**
     * This is a copy-on-write list because the server thread appends to it while the test thread
     * reads it.
     */
    private final List<String> offsets = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception
    {
        restart();
        server = StandInServer.start();
        server.setDispatcher(new Dispatcher()
        {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException
            {
                String body = "{}";
                if (r.getPath().startsWith("/rank/credit"))
                {
                    offsets.add(r.getRequestUrl().queryParameter("offset"));
                    // If nothing is queued within five seconds, poll yields null instead of
                    // blocking forever.
                    body = ranks.poll(5, TimeUnit.SECONDS);
                }
                return new MockResponse().setBody(body);
            }
        });
    }

    @After
    public void tearDown() throws Exception
    {
        server.shutdown();
    }

    /** Drops the store singletons, as a new process would. */
    private static void restart() throws Exception
    {
        StandInServer.reset(FileController.class, DatabaseManager.class);
    }

    /** "A90" is the user A (uid 'A') with credit 90. */
    private static String page(String... users)
    {
        String list = "";
        for (String u : users)
        {
            // Example: "B80" gives uid 66 (the char code of B), nickName "B" and credit 80.
            // Entries after the first are joined with commas.
            list += (list.isEmpty() ? "" : ",") + "{\"uid\":" + (int) u.charAt(0) + ",\"nickName\":\""
                    + u.charAt(0) + "\",\"credit\":" + u.substring(1) + "}";
        }
        return "{\"users\":[" + list + "]}";
    }

    private static RankInfoActivity open() throws Exception
    {
        ViewMain main = Robolectric.setupActivity(ViewMain.class);
        main.findViewById(R.id.main_rank_btn).performClick();
        // The activity is built from the intent the main screen tried to start, so it gets
        // whatever extras the click put on it.
        RankInfoActivity act = Robolectric.buildActivity(RankInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Returns once the first page shows as rows; if no page was queued, it returns after the
        // five-second bound.
        StandInServer.waitFor(() -> !rows(act).isEmpty());
        return act;
    }

    private static String rows(Activity act)
    {
        // Only rows currently laid out as children are read. Each row becomes position, nick and
        // credit separated by spaces, followed by |.
        ListView list = ((PullToLoadListView) act.findViewById(R.id.lv_rank)).getRefreshableView();
        String s = "";
        for (int i = 0; i < list.getChildCount(); i++)
        {
            View row = list.getChildAt(i);
            for (int id : new int[] { R.id.tv_rank_position, R.id.tv_rank_nick, R.id.tv_rank_credit })
            {
                s += ((TextView) row.findViewById(id)).getText() + " ";
            }
            s += "|";
        }
        return s;
    }

    private static PullToLoadListView drag(Activity act, int from, int to)
    {
        PullToLoadListView v = act.findViewById(R.id.lv_rank);
        long t = SystemClock.uptimeMillis();
        // The gesture is a down at from, a move to the midpoint, a move to to, then an up, all at
        // x 10 with one timestamp. From 50 to 350 pulls the list down; from 350 to 50 pulls it up.
        int[][] moves = { { MotionEvent.ACTION_DOWN, from }, { MotionEvent.ACTION_MOVE, (from + to) / 2 },
                { MotionEvent.ACTION_MOVE, to }, { MotionEvent.ACTION_UP, to } };
        for (int[] m : moves)
        {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 10, m[1], 0));
        }
        return v;
    }

    @Test
    public void mainEntryShowsTheRanking() throws Exception
    {
        ranks.add(page("A90", "B80", "C70"));
        RankInfoActivity act = open();
        assertEquals("1 A 90 |2 B 80 |3 C 70 |", rows(act));
        // Exactly one request, with offset 0, was made for the first page.
        assertEquals("[0]", offsets.toString());
    }

    @Test
    public void pullDownReloadsAndPullUpAppends() throws Exception
    {
        ranks.add(page("A90", "B80"));
        RankInfoActivity act = open();
        PullToLoadListView pull = drag(act, 50, 350);
        // A negative scroll means the header is pulled out and a reload is pending. The answer is
        // queued only after the drag, so this state can be checked before data arrives.
        assertTrue(pull.getScrollY() < 0);
        ranks.add(page("C95"));
        StandInServer.waitFor(() -> pull.getScrollY() == 0);
        // The reload replaces the whole list rather than adding to it.
        assertEquals("1 C 95 |", rows(act));

        drag(act, 350, 50);
        // A positive scroll means the footer is showing while more rows load.
        assertTrue(pull.getScrollY() > 0);
        ranks.add(page("D60", "E50"));
        StandInServer.waitFor(() -> pull.getScrollY() == 0);
        assertEquals("1 C 95 |2 D 60 |3 E 50 |", rows(act));
        assertEquals(0, pull.getScrollY());
        // The offsets are 0 for the first load, 0 for the pull-down reload, and 1 for the append,
        // which was made while one row was shown.
        assertEquals("[0, 0, 1]", offsets.toString());
    }

    @Test
    public void errorKeepsRowsResultRedrawsBackCloses() throws Exception
    {
        ranks.add(page("A90"));
        RankInfoActivity act = open();
        PullToLoadListView pull = drag(act, 50, 350);
        // An error body with error_code and display_message. The screen must toast the message,
        // settle the pull, and keep the old rows.
        ranks.add("{\"error_code\":20003,\"display_message\":\"busy\"}");
        StandInServer.waitFor(() -> pull.getScrollY() == 0);
        assertEquals(0, pull.getScrollY());
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        assertEquals("1 A 90 |", rows(act));

        ((UserModel) pull.getRefreshableView().getItemAtPosition(0)).setCredit(99);
        // A result with request code 14 and RESULT_OK is what the screen answers by redrawing its
        // rows.
        shadowOf(act).callOnActivityResult(14, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 A 99 |", rows(act));

        // The title's left icon closes the screen.
        act.findViewById(R.id.iv_title_left).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void nextStartShowsTheKeptListFirst() throws Exception
    {
        ranks.add(page("A90", "B80"));
        open().finish();
        // Finishing and then dropping the singletons imitates a new process. Rows shown before any
        // new page is queued can only come from what the stores kept.
        restart();
        RankInfoActivity again = open();
        assertEquals("1 A 90 |2 B 80 |", rows(again));
        ranks.add(page("C70"));
        // The queued page then replaces the kept rows once the refresh answer arrives.
        StandInServer.waitFor(() -> rows(again).startsWith("1 C"));
        assertEquals("1 C 70 |", rows(again));
    }
}
