/*
 * Wraps a MsgNode so a message list can reach the node's message and the message it retweets.
 * Items are compared by msgId, so two items for the same message are equal in lists and hash sets.
 */
package com.quaviro.starapp.entity;

import com.quaviro.starapp.database.MsgModel;
import com.quaviro.starapp.database.MsgNode;

/**
 * One message of a list: its node (the lists it is in) and, through it, the message and the
 * message it retweets. Two items are equal when their nodes have the same msgId.
 */
public class MsgItem
{
    private MsgNode mNode;

    public MsgItem(MsgNode node)
    {
        mNode = node;
    }

    public MsgNode getNode()
    {
        return mNode;
    }

    public MsgModel getMsg()
    {
        return mNode == null ? null : mNode.getMsg();
    }

    /**
     * The retweeted message, or null when the message retweets nothing.
     */
    public MsgModel getRtMsg()
    {
        MsgModel msg = getMsg();
        // The rtId check comes first, so a message that retweets nothing answers null at once.
        if (msg == null || msg.getRtId() == null)
        {
            return null;
        }
        return msg.getRtMsg();
    }

    /**
     * The message the list shows: the item's own message.
     */
    public MsgModel getDisplayModel()
    {
        return getMsg();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof MsgItem))
        {
            return false;
        }
        MsgNode other = ((MsgItem) o).mNode;
        if (mNode == null || other == null)
        {
            return mNode == other;
        }
        // msgId is a Long, so equals compares values, not object identity. Two null msgIds count
        // as equal, which matches hashCode's 0.
        return mNode.getMsgId() == null ? other.getMsgId() == null : mNode.getMsgId().equals(other.getMsgId());
    }

    @Override
    public int hashCode()
    {
        return mNode == null || mNode.getMsgId() == null ? 0 : mNode.getMsgId().hashCode();
    }
}
