/*
 * Describes the app's local database as a greenDAO schema and writes the generated entity and DAO
 * sources for it. main builds a version 1 schema for the package com.quaviro.starapp.database and
 * adds eleven entities with their columns and relations. It then hands the whole schema to
 * DaoGenerator, which writes every class in one pass into the directory named by the first
 * argument.
 */
import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

import java.io.File;

/**
 * Builds the greenDAO schema of the app's store (schema version 1) and generates its DAO classes
 * into the directory given as the first argument. Run by the build before compiling.
 */
public class StarAppDaoGenerator
{
    public static void main(String[] args) throws Exception
    {
        Schema schema = new Schema(1, "com.quaviro.starapp.database");

        // UserModel is the only entity with its own table name; the others keep greenDAO's
        // default. Its key is the server's uid rather than a generated id.
        Entity user = schema.addEntity("UserModel");
        user.setTableName("userlist");
        user.addLongProperty("uid").primaryKey();
        for (String name : new String[] { "nickName", "s_avatar", "l_avatar", "description", "gender",
                "birthday", "location", "createdAt", "remark", "phone" })
        {
            user.addStringProperty(name);
        }
        for (String name : new String[] { "credit", "following", "followMe", "creditToday",
                "webCreditToday", "fanTicket" })
        {
            user.addIntProperty(name);
        }

        Entity msg = schema.addEntity("MsgModel");
        msg.addLongProperty("msgId").primaryKey();
        msg.addStringProperty("content");
        // rtId serves two relations. As a to-one it loads the message this one retweets. As the
        // target of the to-many it collects the messages whose rtId is this message's msgId.
        Property rtId = msg.addLongProperty("rtId").getProperty();
        msg.addToOne(msg, rtId, "rtMsg");
        msg.addToMany(msg, rtId, "rtMsgs");

        Entity node = schema.addEntity("MsgNode");
        // The node's key is also its foreign key to MsgModel, so a message has at most one node
        // and the node shares its msgId.
        Property nodeId = node.addLongProperty("msgId").primaryKey().getProperty();
        node.addLongProperty("in_type");
        node.addToOne(msg, nodeId, "msg");

        Entity images = schema.addEntity("MsgImages");
        images.addIdProperty();
        images.addLongProperty("msgId");
        images.addStringProperty("url");

        Entity unSync = schema.addEntity("UnSyncModel");
        unSync.addIdProperty();
        unSync.addStringProperty("content");

        Entity alarm = schema.addEntity("AlarmClockModel");
        alarm.addIdProperty();
        alarm.addStringProperty("songname");
        alarm.addStringProperty("songpic");
        alarm.addStringProperty("songurl");
        alarm.addStringProperty("time");

        Entity chat = schema.addEntity("ChatModel");
        chat.addIdProperty();
        chat.addStringProperty("from");
        chat.addStringProperty("to");
        chat.addStringProperty("content");
        chat.addLongProperty("createAt");

        Entity trace = schema.addEntity("TraceModel");
        trace.addLongProperty("id").primaryKey();
        trace.addStringProperty("content");

        Entity pack = schema.addEntity("ImagePackageModel");
        pack.addLongProperty("id").primaryKey();
        pack.addIntProperty("type");
        pack.addIntProperty("imageCount");
        pack.addStringProperty("title");

        Entity image = schema.addEntity("ImageSingleModel");
        image.addLongProperty("id").primaryKey();
        image.addLongProperty("pid");
        image.addStringProperty("url");

        Entity news = schema.addEntity("StarNewsModel");
        news.addLongProperty("id").primaryKey();
        news.addStringProperty("title");

        // generateAll writes into an existing directory, so the directory is created first.
        // Without args[0] the run stops with ArrayIndexOutOfBoundsException before any file is
        // written.
        new File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
