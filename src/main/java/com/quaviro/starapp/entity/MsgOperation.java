/*
 * Holds one operation on a message: its id, fixed at construction, and two flags set directly.
 */
package com.quaviro.starapp.entity;

/**
 * A like, unlike or delete of one message.
 */
public class MsgOperation
{
    public boolean isDelete;
    public boolean isLike;
    private long   mOpId;

    public MsgOperation(long opId)
    {
        mOpId = opId;
    }

    /** The message's id. */
    public long getOpId()
    {
        return mOpId;
    }
}
