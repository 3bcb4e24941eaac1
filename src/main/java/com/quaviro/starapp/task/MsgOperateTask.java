/*
 * Reports a message operation back once the server answers. parse ignores the body, removes the
 * message from DatabaseManager when the operation is a delete, and returns the MsgOperation given
 * at construction.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * Hands back its MsgOperation once the server took it; a deleted message leaves the store.
 */
public class MsgOperateTask extends BaseHttpTask
{
    private MsgOperation mOperation;

    public MsgOperateTask(Context context, HttpUtils_2 httpInfo, MsgOperation operation)
    {
        super(context, httpInfo);
        mOperation = operation;
    }

    @Override
    protected Object parse(JSONObject json)
    {
        // Only deletes touch the store; every other operation just comes back as the result.
        if (mOperation.isDelete)
        {
            DatabaseManager.getInstance().deleteItem(mOperation.getOpId());
        }
        return mOperation;
    }
}
