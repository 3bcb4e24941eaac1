/*
 * Holds a message to post in public fields set directly. picId carries several picture ids, and
 * latitude and longitude go with mPosInfo.
 */
package com.quaviro.starapp.entity;

import java.util.List;

/**
 * A message to post: its text, picture ids, the message it retweets, an audio id, a position
 * (sent only with its location text) and the users it mentions.
 */
public class UploadMsgInfo
{
    public String       content;
    public List<String> picId;
    public String       rtId;
    public String       audioId;
    public String       mPosInfo;
    public double       latitude;
    public double       longitude;
    public String       alertId;
}
