/*
 * Keeps one greenDAO session over a single writable SQLite database and offers load, insert,
 * replace and delete calls for users, message feeds, message images, traces, news, image packages,
 * single images, alarm clocks and chats. The lazily created singleton opens the database and
 * caches every DAO once, so all callers share one connection and one set of DAO objects. A message
 * item is stored as a node row plus its message model rows, and each node's in_type bitmask
 * records which feed categories hold it; insertMsgItems merges those bits before writing. Several
 * paths lock on the DAO they touch while others call it directly. User lists keep their order as
 * ID lists in FileController, and the user rows themselves live here.
 */
package com.quaviro.starapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.tools.utils.LogUtil;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DatabaseManager {

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Supplies the bit for a category (getBasic) and the in_type values that select a category
     * (getValues); only the message methods use it.
     */
    private MsgType msgType = new MsgType();

    /**
     * File name handed to the open helper; changing it opens a separate database file.
     */
    private static final String DB_NAME = "yyt-starapp-db";
    /**
     * Set once by getInstance and never cleared.
     */
    private static DatabaseManager mInstance;

    private MsgModelDao msgDao;// 新建一个msgModel数据库操作类
    private MsgNodeDao nodeDao;
    private MsgImagesDao imagesDao;
    private UnSyncModelDao unSyncDao;
    private UserModelDao userDao;
    private AlarmClockModelDao alarmclockDao;
    private ChatModelDao chatModelDao;
    private TraceModelDao traceDao;
    private ImagePackageModelDao packageDao;
    private ImageSingleModelDao imageDao;
    private StarNewsModelDao newsDao;

    /**
     * Opens the database on the calling thread, then creates one session and pulls each DAO from
     * it, so every method below reuses the same DAO instances.
     */
    private DatabaseManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        msgType = new MsgType();
        msgDao = daoSession.getMsgModelDao();
        nodeDao = daoSession.getMsgNodeDao();
        imagesDao = daoSession.getMsgImagesDao();
        unSyncDao = daoSession.getUnSyncModelDao();
        userDao = daoSession.getUserModelDao();
        alarmclockDao = daoSession.getAlarmClockModelDao();
        chatModelDao = daoSession.getChatModelDao();
        traceDao = daoSession.getTraceModelDao();
        packageDao = daoSession.getImagePackageModelDao();
        imageDao = daoSession.getImageSingleModelDao();
        newsDao = daoSession.getStarNewsModelDao();
    }

    /**
     * Double-checked locking creates the instance on first use from StarAppMain.mContext, so that
     * context must be set before the first call.
     */
    public static DatabaseManager getInstance() {
        if (mInstance == null) {
            synchronized (DatabaseManager.class) {
                if (mInstance == null) {
                    mInstance = new DatabaseManager(StarAppMain.mContext);
                }
            }
        }
        return mInstance;
    }

    // insert and update
    public void insertUser(UserModel user) {
        // Delegates with isRank false, so the whole stored row is replaced by the given object.
        insertUser(user, false);
    }

    /**
     * With isRank, if a row with the same uid exists and its avatar string equals the incoming
     * one, only the listed profile fields are copied onto the stored row, so its other columns
     * keep their stored values. In every other case the incoming object replaces the row. A null
     * user is ignored. A null avatar on the incoming user throws when a stored row exists.
     */
    public void insertUser(UserModel user, boolean isRank) {
        if (user != null) {
            // Holding the userDao lock keeps the load and the following replace together against
            // other callers that lock the same DAO.
            synchronized (userDao) {
                if (isRank) {
                    UserModel old = userDao.load(user.getUid());
                    if (old != null && user.getS_avatar().equals(old.getS_avatar())) {
                        old.setNickName(user.getNickName());
                        old.setGender(user.getGender());
                        old.setCredit(user.getCredit());
                        old.setFollowing(user.getFollowing());
                        old.setFollowMe(user.getFollowMe());
                        old.setCreditToday(user.getCreditToday());
                        old.setWebCreditToday(user.getWebCreditToday());
                        old.setFanTicket(user.getFanTicket());
                        old.setRemark(user.getRemark());
                        userDao.insertOrReplace(old);
                    }
                    else {
                        userDao.insertOrReplace(user);
                    }
                }
                else {
                    userDao.insertOrReplace(user);
                }
            }
        }
    }

    // query
    public UserModel getUserInfo(long uid) {
        // greenDAO load returns null when no row has this uid.
        return userDao.load(uid);
    }

    /**
     * Saves the ID order for this type first, then writes the rows; getUserList reads the IDs back
     * and loads each row by key.
     */
    public void insertUserList(List<UserModel> users, int type) {
        if (users != null) {
            FileController.getInstance().saveUsers(type, users);
            userDao.insertOrReplaceInTx(users);
        }
    }

    private void insertUserList(List<UserModel> users, int type, boolean isRank) {
        if (users != null) {
            FileController.getInstance().saveUsers(type, users);
            if (isRank) {
                // SQLite INSERT OR REPLACE removes a conflicting row and inserts a new one, so
                // columns not bound here do not carry over from the old row.
                String[] rankColumns = new String[] {
                        UserModelDao.Properties.Uid.columnName,
                        UserModelDao.Properties.NickName.columnName,
                        UserModelDao.Properties.Gender.columnName,
                        UserModelDao.Properties.Credit.columnName,
                        UserModelDao.Properties.Following.columnName,
                        UserModelDao.Properties.FollowMe.columnName,
                        UserModelDao.Properties.Phone.columnName };
                final String sql = SqlUtils.createSqlInsert("INSERT OR REPLACE INTO ", "userlist",
                        rankColumns);
                synchronized (userDao) {
                    // Every statement runs in one transaction: setTransactionSuccessful commits at
                    // endTransaction, and an exception thrown by execSQL skips it, so
                    // endTransaction in the finally block rolls back all rows.
                    db.beginTransaction();
                    try {
                        for (UserModel entity : users) {
                            db.execSQL(sql,
                                    new Object[] { entity.getUid(), entity.getNickName(),
                                            entity.getGender(),
                                            entity.getCredit(),
                                            entity.getFollowing(), entity.getFollowMe() });
                        }
                        db.setTransactionSuccessful();
                    }
                    finally {
                        db.endTransaction();
                    }
                }
            }
            else {
                userDao.insertOrReplaceInTx(users);
            }
        }
    }

    /**
     * Returns null when no IDs are saved for the type. Otherwise the list follows the saved ID
     * order and holds null wherever an ID has no stored row.
     */
    public ArrayList<UserModel> getUserList(int type) {
        ArrayList<Long> ids = FileController.getInstance().getUserIds(type);
        ArrayList<UserModel> list = null;
        if (ids != null && ids.size() > 0) {
            list = new ArrayList<UserModel>(ids.size() + 1);
            for (Long uid : ids) {
                list.add(userDao.load(uid));
            }
        }
        return list;
    }

    /**
     * Clears the table before items is read, so a null list still empties it. Each row is inserted
     * with plain insert, so two items with the same key throw on the second one.
     */
    public void updateUnsycItems(List<UnSyncModel> items) {

        unSyncDao.deleteAll();
        for (int i = 0; i < items.size(); i++) {
            unSyncDao.insert(items.get(i));
        }

    }

    public List<UnSyncModel> getUnSyncItems() {
        return unSyncDao.loadAll();
    }

    /**
     * 生成Items
     */
    private List<MsgItem> generItems(List<MsgNode> nodes) {
        List<MsgItem> list = null;
        if (nodes != null) {
            if (nodes.size() > 0) {
                Collections.sort(nodes, new TimeSort());
                list = new ArrayList<MsgItem>(nodes.size());
                for (MsgNode msgNode : nodes) {
                    list.add(new MsgItem(msgNode));
                }
            }
        }
        return list;
    }

    /**
     * Collects each item's node and skips items without one. An empty input gives an empty list
     * and a null input gives null.
     */
    private List<MsgNode> generNodes(List<MsgItem> items) {
        List<MsgNode> list = null;
        if (items != null) {
            list = new ArrayList<MsgNode>();
            for (MsgItem msgItem : items) {
                if (msgItem.getNode() != null) {
                    list.add(msgItem.getNode());
                }
            }
        }
        return list;
    }

    /**
     * Collects each item's message and its retweeted message. When in_delete is set, a retweeted
     * model is included only if its getRtMsgs() list has fewer than two entries: size 1 is
     * deleted, size 2 is left stored.
     */
    private List<MsgModel> generModels(List<MsgItem> items, boolean in_delete) {
        List<MsgModel> list = null;
        if (items != null) {
            list = new ArrayList<MsgModel>();
            for (MsgItem msgItem : items) {
                if (msgItem.getMsg() != null) {
                    list.add(msgItem.getMsg());
                }
                if (msgItem.getRtMsg() != null) {
                    if (in_delete && msgItem.getRtMsg().getRtMsgs().size() < 2) {
                        list.add(msgItem.getRtMsg());
                    }
                    else if (!in_delete) {
                        list.add(msgItem.getRtMsg());
                    }
                }
            }
        }
        return list;
    }

    // 分类查询,insertIn (LIST)
    private List<MsgItem> getAllList() {
        // Loads every node under the nodeDao lock. The result is null when the table is empty.
        synchronized (nodeDao) {
            List<MsgNode> nodes = nodeDao.loadAll();
            return generItems(nodes);
        }
    }

    /**
     * Selects nodes whose in_type equals any value from msgType.getValues(type), then sorts and
     * wraps them the same way as getAllList.
     */
    public List<MsgItem> getStatusItems(int type) {
        synchronized (nodeDao) {
            List<MsgNode> nodes = nodeDao.queryBuilder()
                    .where(MsgNodeDao.Properties.In_type.in(msgType.getValues(type)))
                    .list();
            return generItems(nodes);
        }
    }

    /**
     * 1、循环msgItem，设置该type 2、循环dbList，找到相同的将in_type合并，
     * 仅属于该type的进入删除列表 3、入库/删除
     **/
    public void insertMsgItems(List<MsgItem> items, boolean reset,
            int type) {
        LogUtil.i("insertMsgItems:" + type);
        if (items != null) {
            // Overwrites each incoming node's in_type with this category's bit. An item with a
            // null node throws here.
            for (MsgItem item : items) {
                item.getNode().setIn_type(msgType.getBasic(type));
            }
            // Returns null on an empty table, which skips the merge and deletion and goes straight
            // to the write.
            List<MsgItem> oldItems = getAllList();
            if (oldItems != null && oldItems.size() >= 0) {
                for (MsgItem msgItem : items) {
                    // contains, indexOf and remove use MsgItem equality to match an incoming item
                    // with its stored copy.
                    if (oldItems.contains(msgItem)) {
                        Long newValue = msgItem.getNode().getIn_type();
                        Long oldValue = oldItems.get(oldItems.indexOf(msgItem)).getNode()
                                .getIn_type();
                        if (oldValue != null) {
                            // ORs the stored bits into the new ones, so the item stays in every
                            // category that held it. Example: stored 0b01 and incoming bit 0b10
                            // are saved as 0b11.
                            msgItem.getNode().setIn_type(newValue | oldValue);
                        }
                        // After this loop, oldItems holds only stored items that are absent from
                        // the incoming batch.
                        oldItems.remove(msgItem);
                    }
                }
                List<MsgItem> toDelete = new ArrayList<MsgItem>();
                // A leftover item is a deletion candidate only if its node or in_type is missing,
                // or if in_type equals exactly this category's bit. With bit 0b01, a leftover 0b11
                // is kept because another category still holds it.
                for (int i = 0; i < oldItems.size(); i++) {
                    MsgItem msgItem = oldItems.get(i);
                    if (msgItem.getNode() == null || msgItem.getNode().getIn_type() == null
                            || msgItem.getNode().getIn_type().longValue() == msgType.getBasic(type)) {
                        toDelete.add(msgItem);
                    }
                }
                // Stale rows are removed only when reset is true; otherwise leftovers stay.
                // Message models are deleted before nodes, and each DAO call runs in its own
                // transaction under its own lock.
                if (reset && toDelete.size() > 0) {
                    synchronized (msgDao) {
                        msgDao.deleteInTx(generModels(toDelete, true));
                    }
                    synchronized (nodeDao) {
                        nodeDao.deleteInTx(generNodes(toDelete));
                    }
                }
            }
            // Writes the models first and then the nodes with insertOrReplace, so items already
            // stored are overwritten by key instead of failing.
            if (items.size() > 0) {
                synchronized (msgDao) {
                    msgDao.insertOrReplaceInTx(generModels(items, false));
                }
                synchronized (nodeDao) {
                    nodeDao.insertOrReplaceInTx(generNodes(items));
                }
            }
        }
    }

    /**
     * Removes the message model and the node stored under the same msgId key.
     */
    public void deleteItem(long msgId) {
        synchronized (msgDao) {
            msgDao.deleteByKey(msgId);
        }
        synchronized (nodeDao) {
            nodeDao.deleteByKey(msgId);
        }
    }

    /**
     * Always updates the node. The display model is written only when the item has one.
     */
    public void updateMsgItem(MsgItem item) {
        synchronized (nodeDao) {
            nodeDao.update(item.getNode());
        }
        if (item.getDisplayModel() != null) {
            synchronized (msgDao) {
                msgDao.update(item.getDisplayModel());
            }
        }
    }

    /**
     * Uses plain insert, so a key that is already stored is not replaced, unlike the
     * insertOrReplace calls elsewhere. A null list is ignored.
     */
    public void insertImages(List<MsgImages> list) {
        LogUtil.i("insertImages");
        if (list != null) {
            imagesDao.insertInTx(list);
        }
    }

    /**
     * Returns the image rows whose MsgId matches; when none match the list is empty rather than
     * null.
     */
    public List<MsgImages> getImagesList(Long id) {
        List<MsgImages> list = imagesDao.queryBuilder()
                .where(MsgImagesDao.Properties.MsgId.eq(id))
                .list();
        return list;
    }

    /**
     * Sorts by ascending id through TraceSort. An empty table gives an empty list, not null.
     */
    public List<TraceModel> getTracesList() {
        LogUtil.i("getTracesList");
        List<TraceModel> list = traceDao.loadAll();
        if (list.size() > 0) {
            Collections.sort(list, new TraceSort());
        }
        return list;
    }

    public void insertTraces(List<TraceModel> list) {
        LogUtil.i("insertTraces");
        if (list != null && list.size() > 0) {
            traceDao.insertOrReplaceInTx(list);
        }
    }

    /**
     * Reverses the order returned by loadAll. Returns null when the table is empty.
     */
    public List<StarNewsModel> getNewsList() {
        LogUtil.i("getNewsList");
        List<StarNewsModel> list = newsDao.loadAll();
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
        }
        else {
            list = null;
        }
        return list;
    }

    /**
     * Replaces the whole news table, but only for a non-empty list; a null or empty list leaves
     * the stored news untouched.
     */
    public void insertNews(List<StarNewsModel> list) {
        LogUtil.i("insertNews");
        if (list != null && list.size() > 0) {
            newsDao.deleteAll();
            newsDao.insertOrReplaceInTx(list);
        }
    }

    /**
     * Adds or replaces one row without clearing the others.
     */
    public void insertNewsItem(StarNewsModel item) {
        LogUtil.i("insertNewsItem");
        if (item != null) {
            newsDao.insertOrReplace(item);
        }
    }

    public void updatePackageItem(ImagePackageModel model) {
        packageDao.update(model);
    }

    /**
     * Type 0 loads all packages, and any other value filters on the Type column. The result is
     * reversed, or null when empty.
     */
    public List<ImagePackageModel> getPackageList(int type) {
        LogUtil.i("getPackageList");
        List<ImagePackageModel> list = null;
        if (type == 0) {
            list = packageDao.loadAll();
        }
        else {
            list = packageDao.queryBuilder()
                    .where(ImagePackageModelDao.Properties.Type.eq(type))
                    .list();
        }

        if (list != null && list.size() > 0) {
            Collections.reverse(list);
        }
        else {
            list = null;
        }
        return list;
    }

    /**
     * Type 0 clears every package, while any other type clears only that type's packages before
     * the insert. A null or empty list changes nothing.
     */
    public void insertPackages(List<ImagePackageModel> list, int type) {
        LogUtil.i("insertPackages");
        if (list != null && list.size() > 0) {
            if (type == 0) {
                packageDao.deleteAll();
            }
            else {
                List<ImagePackageModel> oldlist = packageDao.queryBuilder()
                        .where(ImagePackageModelDao.Properties.Type.eq(type))
                        .list();
                packageDao.deleteInTx(oldlist);
            }
            packageDao.insertOrReplaceInTx(list);
        }
    }

    /**
     * Images of one package, reversed from query order; null when none.
     */
    public List<ImageSingleModel> getImageList(long pid) {
        LogUtil.i("getImageList");
        List<ImageSingleModel> list = imageDao.queryBuilder()
                .where(ImageSingleModelDao.Properties.Pid.eq(pid))
                .list();
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
        }
        else {
            list = null;
        }
        return list;
    }

    /**
     * Replaces only the images stored under this pid, and only when the new list is non-empty.
     */
    public void insertImages(List<ImageSingleModel> list, long pid) {
        LogUtil.i("insertImages");
        if (list != null && list.size() > 0) {
            List<ImageSingleModel> oldlist = imageDao.queryBuilder()
                    .where(ImageSingleModelDao.Properties.Pid.eq(pid))
                    .list();
            imageDao.deleteInTx(oldlist);
            imageDao.insertOrReplaceInTx(list);
        }
    }

    public void updateImageItem(ImageSingleModel item) {
        LogUtil.i("updateImageItem");
        // insertOrReplace also creates the row when it is not yet stored.
        imageDao.insertOrReplace(item);
    }

    public ImageSingleModel getImageItem(long imageId) {
        LogUtil.i("getImageItem");
        return imageDao.load(imageId);
    }

    public void insertAlarmClockList(List<AlarmClockModel> list) {

        if (list != null && list.size() > 0) {
            alarmclockDao.insertOrReplaceInTx(list);
        }
    }

    /**
     * Returns the row id that insert yields, or 0 for a null model.
     */
    public long insertAlarmClock(AlarmClockModel alarmClockModel) {

        if (alarmClockModel != null) {
            return alarmclockDao.insert(alarmClockModel);
        }
        return 0;
    }


    /**
     * Looks up the stored alarm by the string form of its id and copies the stored song name,
     * picture and URL onto the incoming object, overwriting any song fields the caller set, before
     * updating. Nothing is written when no stored alarm matches.
     */
    public void updateAlarmClock(AlarmClockModel alarmClockModel) {
        AlarmClockModel model = getAlarmClockModel(String.valueOf(alarmClockModel.getId()));
        if (model != null) {
            alarmClockModel.setSongname(model.getSongname());
            alarmClockModel.setSongpic(model.getSongpic());
            alarmClockModel.setSongurl(model.getSongurl());
            if (alarmClockModel != null) {
                alarmclockDao.update(alarmClockModel);
            }
        }
    }

    /**
     * 获取所有闹铃列表
     */
    public List<AlarmClockModel> getAlarmList() {
        // Sorted by AlarmSort, larger id first; null when there are no alarms.
        List<AlarmClockModel> list = alarmclockDao.loadAll();
        if (list != null && list.size() > 0) {
            Collections.sort(list, new AlarmSort());
        }
        else {
            list = null;
        }
        return list;

    }

      public int getAlarmListSize() {
        // Counts by loading every alarm row.
        List<AlarmClockModel> list = alarmclockDao.loadAll();
        if (list != null && list.size() > 0) {
            return list.size();
        }
        else {
            return 0;
        }
        
      }
    
    // 根据闹铃获取Key（生成的）
    public long getAlarmClockKey(AlarmClockModel model) {
        synchronized (alarmclockDao) {
            // Returns the primary key greenDAO reads from the entity.
            return alarmclockDao.getKey(model);
        }
    }

    // 根据闹铃的id获取闹铃
    public AlarmClockModel getAlarmClockModel(String id) {
        synchronized (alarmclockDao) {
            // Matches the Id column against the string id and returns the first match, or null.
            List<AlarmClockModel> list = alarmclockDao.queryBuilder()
                    .where(AlarmClockModelDao.Properties.Id.eq(id))
                    .list();
            AlarmClockModel model = null;
            if (list != null && list.size() > 0) {
                model = list.get(0);
            }
            return model;
        }
    }

    // 插入聊天
    public void insertChat(List<ChatModel> list) {
        if (list != null && list.size() > 0) {
            chatModelDao.insertOrReplaceInTx(list);
        }
    }

    // 获取两人之间的聊天记录（双向）
    public List<ChatModel> getChatList(String uid, String toId) {
        // Matches messages in either direction between the two users (uid to toId, or toId to
        // uid), oldest createAt first. An empty result becomes null.
        QueryBuilder<ChatModel> builder = chatModelDao.queryBuilder();
        List<ChatModel> list = builder
                .whereOr(builder.and(ChatModelDao.Properties.From.eq(uid), ChatModelDao.Properties.To.eq(toId)),
                        builder.and(ChatModelDao.Properties.From.eq(toId), ChatModelDao.Properties.To.eq(uid)))
                .orderAsc(ChatModelDao.Properties.CreateAt)
                .list();
        if (list == null || list.size() <= 0) {
            list = null;
        }
        return list;

    }

    public void deleteChats(String uid, String toId) {
        // The query and the delete run under one lock, so the deleted set is the one just queried.
        synchronized (chatModelDao) {
            List<ChatModel> list = getChatList(uid, toId);
            chatModelDao.deleteInTx(list);
        }
    }

    public void deleteChatById(long key) {
        synchronized (chatModelDao) {
            chatModelDao.deleteByKey(key);

        }

    }

    public boolean hasAlarmClockById(String id) {
        
        synchronized (alarmclockDao) {
            List<AlarmClockModel> list = alarmclockDao.queryBuilder().where(AlarmClockModelDao.Properties.Id.eq(id)).list();
            // Beyond a non-empty result, the first row's id converted to a string must equal the
            // argument exactly.
            if (list != null && list.size() > 0 && String.valueOf(list.get(0).getId()).equals(id)) {
                return true;
            }
            else {
                return false;
            }
        }
        
    }
    
    public void deleteAlarmClockById(String id) {

        synchronized (alarmclockDao) {
            // Deletes only the first matching row.
            List<AlarmClockModel> list = alarmclockDao.queryBuilder().where(AlarmClockModelDao.Properties.Id.eq(id)).list();
            if (list.size() > 0) {
                alarmclockDao.delete(list.get(0));
            }
        }

    }

    /**
     * Orders nodes by msgId, larger first: 9 sorts before 5.
     */
    class TimeSort implements Comparator<MsgNode> {

        @Override
        public int compare(MsgNode lhs, MsgNode rhs) {
            return lhs.getMsgId() == rhs.getMsgId() ? 0
                    : lhs.getMsgId().longValue() < rhs.getMsgId().longValue() ? 1 : -1;
        }
    }

    /**
     * Orders traces by ascending id: 5 sorts before 9.
     */
    class TraceSort implements Comparator<TraceModel> {

        @Override
        public int compare(TraceModel lhs, TraceModel rhs) {
            return lhs.getId().equals(rhs.getId()) ? 0
                    : lhs.getId() > rhs.getId() ? 1 : -1;
        }
    }

    /**
     * Orders alarms by descending id, so the highest id comes first.
     */
    class AlarmSort implements Comparator<AlarmClockModel> {
        
        @Override
        public int compare(AlarmClockModel lhs, AlarmClockModel rhs) {
            return lhs.getId().equals(rhs.getId()) ? 0
                    : lhs.getId() < rhs.getId() ? 1 : -1;
        }
    }

    /**
     * Empties every table this class manages, not just the message tables, with one deleteAll call
     * per DAO. The user ID lists kept by FileController are not touched here.
     */
    public void clearMsg() {
        msgDao.deleteAll();
        nodeDao.deleteAll();
        unSyncDao.deleteAll();
        userDao.deleteAll();
        alarmclockDao.deleteAll();
        chatModelDao.deleteAll();
        traceDao.deleteAll();
        packageDao.deleteAll();
        imageDao.deleteAll();
        imagesDao.deleteAll();
        newsDao.deleteAll();
    }

}
