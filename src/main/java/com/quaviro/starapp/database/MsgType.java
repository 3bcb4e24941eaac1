/*
 * Maps a list type to its bit in in_type and lists every in_type value that a query for that type
 * must match.
 */
package com.quaviro.starapp.database;

import java.util.ArrayList;
import java.util.List;

/**
 * The message lists a stored message can belong to. Each list type has one bit, and a node's
 * in_type holds the bits of every list it is in.
 */
public class MsgType
{
    /** List types are 0 to TYPE_COUNT - 1. */
    private static final int TYPE_COUNT = 8;

    public long getBasic(int type)
    {
        return 1L << type;
    }

    /**
     * Every in_type value that carries the type's bit.
     */
    public List<Long> getValues(int type)
    {
        long basic = getBasic(type);
        List<Long> values = new ArrayList<Long>();
        // Checks the values 1 to 255 for the type's bit. For type 0 that gives 1, 3, 5 … 255,
        // which is 128 values. A type of 8 or more matches nothing.
        for (long value = 1; value < (1L << TYPE_COUNT); value++)
        {
            if ((value & basic) != 0)
            {
                values.add(value);
            }
        }
        return values;
    }
}
