/*
 * Exercises DatabaseManager's tables under Robolectric: users and ranked user lists, status
 * messages with retweets, traces, news, image packages and images, alarm clocks and chats. Many
 * checks follow a fresh() call that closes the open database and rebuilds the manager, so they
 * read what was written to storage rather than anything held in memory. The assertions spell out
 * where a method replaces rather than appends, or merges rather than overwrites, and whether an
 * empty result comes back as null or as an empty list.
 */
package com.quaviro.starapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.MsgItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest
{
    /** Drops the singletons Robolectric keeps from an earlier test or, mid-test, to read the store afresh. */
    static DatabaseManager fresh() throws Exception
    {
        for (Class<?> c : new Class<?>[] { DatabaseManager.class, FileController.class })
        {
            java.lang.reflect.Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            // Only DatabaseManager's instance holds an SQLiteDatabase in its db field. Closing it
            // before the reference is cleared lets the next getInstance open a new connection over
            // the stored data.
            if (f.get(null) instanceof DatabaseManager)
            {
                java.lang.reflect.Field d = c.getDeclaredField("db");
                d.setAccessible(true);
                ((android.database.sqlite.SQLiteDatabase) d.get(f.get(null))).close();
            }
            f.set(null, null);
        }
        return DatabaseManager.getInstance();
    }

    private DatabaseManager db;

    @Before
    public void setUp() throws Exception
    {
        db = fresh();
    }

    private static UserModel user(long uid, String nick, String avatar, String location, int credit)
    {
        UserModel u = new UserModel(uid);
        u.setNickName(nick);
        u.setS_avatar(avatar);
        u.setLocation(location);
        u.setCredit(credit);
        return u;
    }

    @Test
    public void usersStoreRankMergeAndListOrder() throws Exception
    {
        // insertUser with true merges into the stored row. User 1 takes nickname b and credit 7
        // but keeps location Xi'an when the update's location is null. For user 2, whose avatar
        // changes from s2 to s3, the null location does replace Lhasa, so a null is not always
        // kept out. A later plain insertUser replaces the nickname.
        db.insertUser(user(1, "a", "s1", "Xi'an", 1));
        db.insertUser(user(1, "b", "s1", null, 7), true);
        db.insertUser(user(2, "c", "s2", "Lhasa", 1));
        db.insertUser(user(2, "d", "s3", null, 2), true);
        db = fresh();
        assertEquals("b", db.getUserInfo(1).getNickName());
        assertEquals(7, (int) db.getUserInfo(1).getCredit());
        assertEquals("Xi'an", db.getUserInfo(1).getLocation());
        assertNull(db.getUserInfo(2).getLocation());
        db.insertUser(user(2, "e", "s3", null, 3));
        assertEquals("e", db.getUserInfo(2).getNickName());

        // User lists are keyed by the second argument and keep insertion order, 9 before 3, not
        // uid order. A key never written returns null.
        db.insertUserList(Arrays.asList(user(9, "n", "s", null, 0), user(3, "m", "s", null, 0)), 13);
        db.insertUserList(Arrays.asList(user(1, "f", "s", null, 0)), 11);
        db = fresh();
        List<UserModel> rank = db.getUserList(13);
        assertEquals(9, (long) rank.get(0).getUid());
        assertEquals(3, (long) rank.get(1).getUid());
        assertEquals(1, db.getUserList(11).size());
        assertNull(db.getUserList(12));
    }

    private static MsgItem item(long id, MsgModel rt)
    {
        MsgModel m = new MsgModel(id);
        m.setContent("m" + id);
        if (rt != null)
        {
            m.setRtMsg(rt);
        }
        MsgNode n = new MsgNode(id);
        n.setMsg(m);
        return new MsgItem(n);
    }

    private static List<Long> ids(List<MsgItem> items)
    {
        List<Long> ids = new ArrayList<Long>();
        for (MsgItem i : items)
        {
            ids.add(i.getNode().getMsgId());
        }
        return ids;
    }

    @Test
    public void messagesTagMergeResetAndUpdate() throws Exception
    {
        MsgModel r10 = new MsgModel(10L), r11 = new MsgModel(11L);
        // Status lists come back newest id first. Node 2 is stored under both type 1 and type 2,
        // and it reads back with in_type 6 rather than the type of its last insert.
        db.insertMsgItems(Arrays.asList(item(1, r10), item(4, r10), item(5, r11), item(2, null)), false, 1);
        db.insertMsgItems(Arrays.asList(item(2, null)), false, 2);
        assertEquals(Arrays.asList(5L, 4L, 2L, 1L), ids(db.getStatusItems(1)));
        assertEquals(Arrays.asList(2L), ids(db.getStatusItems(2)));
        assertEquals(6L, (long) db.getStatusItems(2).get(0).getNode().getIn_type());

        // reset for type 1: 1 and 5 are stale; 2 is kept for type 2; 10 is still retweeted by 4
        db = fresh();
        db.insertMsgItems(Arrays.asList(item(4, r10), item(3, null)), true, 1);
        assertEquals(Arrays.asList(4L, 3L, 2L), ids(db.getStatusItems(1)));
        db = fresh();
        // The retweet link of node 4 survives both the reset and the reopen.
        assertEquals(10L, (long) db.getStatusItems(1).get(0).getRtMsg().getMsgId());
        // Reading through the private msgDao checks the message rows themselves, not just the
        // status lists.
        java.lang.reflect.Field f = DatabaseManager.class.getDeclaredField("msgDao");
        f.setAccessible(true);
        MsgModelDao msgDao = (MsgModelDao) f.get(db);
        assertNotNull(msgDao.load(10L));
        assertNull(msgDao.load(11L));
        assertNull(msgDao.load(1L));

        // Index 1 is node 3. After updateMsgItem and deleting 4, type 1 lists 3 then 2, and the
        // type 0 list starts with node 3 carrying the edited content, so the update wrote both
        // node and message.
        MsgItem three = db.getStatusItems(1).get(1);
        three.getNode().setIn_type(3L);
        three.getMsg().setContent("edited");
        db.updateMsgItem(three);
        db.deleteItem(4);
        db = fresh();
        assertEquals(Arrays.asList(3L, 2L), ids(db.getStatusItems(1)));
        assertEquals("edited", db.getStatusItems(0).get(0).getMsg().getContent());

        // updateUnsycItems replaces the stored set: after a one-item call and then a two-item
        // call, two remain. Message images are filtered by their second field, so 3L matches two
        // of the three.
        db.updateUnsycItems(Arrays.asList(new UnSyncModel(null, "a")));
        db.updateUnsycItems(Arrays.asList(new UnSyncModel(null, "b"), new UnSyncModel(null, "c")));
        assertEquals(2, db.getUnSyncItems().size());
        db.insertImages(Arrays.asList(new MsgImages(null, 3L, "u1"), new MsgImages(null, 3L, "u2"), new MsgImages(null, 2L, "u3")));
        assertEquals(2, db.getImagesList(3L).size());
    }

    @Test
    public void starTracesNewsPackagesAndImages() throws Exception
    {
        // Traces read back in ascending id order, whatever the insert order.
        db.insertTraces(Arrays.asList(new TraceModel(3L), new TraceModel(1L), new TraceModel(2L)));
        assertEquals(1L, (long) db.getTracesList().get(0).getId());
        assertEquals(3L, (long) db.getTracesList().get(2).getId());

        // insertNews replaces the whole list, so 1 and 2 give way to 5, whereas insertNewsItem
        // adds to it. The list reads newest id first.
        db.insertNews(Arrays.asList(new StarNewsModel(1L), new StarNewsModel(2L)));
        assertEquals(2L, (long) db.getNewsList().get(0).getId());
        db.insertNews(Arrays.asList(new StarNewsModel(5L)));
        db.insertNewsItem(new StarNewsModel(6L));
        assertEquals(2, db.getNewsList().size());
        assertEquals(6L, (long) db.getNewsList().get(0).getId());

        // Packages are grouped by the second argument; a group never written gives null.
        db.insertPackages(Arrays.asList(new ImagePackageModel(1L, 1, 4, "a"), new ImagePackageModel(2L, 2, 4, "b")), 0);
        db.insertPackages(Arrays.asList(new ImagePackageModel(3L, 1, 4, "c")), 1);
        assertEquals(2, db.getPackageList(0).size());
        assertEquals(3L, (long) db.getPackageList(1).get(0).getId());
        assertEquals(1, db.getPackageList(1).size());
        assertNull(db.getPackageList(7));

        // insertImages with a package id replaces that package's images, so only 4 remains and 1
        // is gone after the reopen.
        db.insertImages(Arrays.asList(new ImageSingleModel(1L, 3L, "a"), new ImageSingleModel(2L, 3L, "b")), 3L);
        db.insertImages(Arrays.asList(new ImageSingleModel(4L, 3L, "c")), 3L);
        assertEquals(1, db.getImageList(3L).size());
        db.updateImageItem(new ImageSingleModel(4L, 3L, "d"));
        db = fresh();
        assertEquals("d", db.getImageItem(4L).getUrl());
        assertNull(db.getImageItem(1L));
    }

    @Test
    public void alarmClocks() throws Exception
    {
        long first = db.insertAlarmClock(new AlarmClockModel(null, "song", "pic", "url", "7:00"));
        long second = db.insertAlarmClock(new AlarmClockModel(null, "s2", "p2", "u2", "8:00"));
        // The update changes only the time: the song name and url read back as first inserted.
        db.updateAlarmClock(new AlarmClockModel(first, "other", "x", "y", "6:30"));
        db = fresh();
        AlarmClockModel a = db.getAlarmClockModel(String.valueOf(first));
        assertEquals("song", a.getSongname());
        assertEquals("url", a.getSongurl());
        assertEquals("6:30", a.getTime());
        // Here getAlarmList puts the later-inserted clock first.
        assertEquals(second, (long) db.getAlarmList().get(0).getId());
        assertEquals(2, db.getAlarmListSize());
        assertEquals(first, db.getAlarmClockKey(a));
        assertTrue(db.hasAlarmClockById(String.valueOf(second)));
        db.deleteAlarmClockById(String.valueOf(second));
        assertFalse(db.hasAlarmClockById(String.valueOf(second)));
        db.deleteAlarmClockById(String.valueOf(second)); // no longer stored: nothing to delete
        assertEquals(1, db.getAlarmListSize());
    }

    @Test
    public void chatsAndClearing() throws Exception
    {
        // A conversation query matches both directions, so (1,2) and (2,1) see the same chats, in
        // ascending time order: yo at 20 before hi at 30. Once no chats remain, the query gives
        // null.
        db.insertChat(Arrays.asList(new ChatModel(null, "1", "2", "hi", 30L), new ChatModel(null, "2", "1", "yo", 20L),
                new ChatModel(null, "1", "3", "hey", 10L), new ChatModel(null, "3", "2", "x", 5L)));
        List<ChatModel> talk = db.getChatList("1", "2");
        assertEquals(2, talk.size());
        assertEquals("yo", talk.get(0).getContent());
        db.deleteChatById(talk.get(0).getId());
        assertEquals(1, db.getChatList("2", "1").size());
        db.deleteChats("2", "1");
        assertNull(db.getChatList("1", "2"));
        assertEquals(1, db.getChatList("1", "3").size());

        db.insertUser(user(1, "a", "s", null, 0));
        db.insertTraces(Arrays.asList(new TraceModel(1L)));
        db.insertMsgItems(Arrays.asList(item(1, null)), false, 1);
        db.insertAlarmClock(new AlarmClockModel(null, "s", "p", "u", "t"));
        db.insertImages(Arrays.asList(new MsgImages(null, 51L, "u")));
        // clearMsg empties every table filled above, alarm clocks included. Image and trace lists
        // come back empty, while chats, users and status items come back null.
        db.clearMsg();
        assertTrue(db.getImagesList(51L).isEmpty());
        assertNull(db.getChatList("1", "3"));
        assertNull(db.getUserInfo(1));
        assertTrue(db.getTracesList().isEmpty());
        assertNull(db.getStatusItems(1));
        assertEquals(0, db.getAlarmListSize());
    }
}
