/*
 * Plain holder of the fields an account update sends, set directly by the caller.
 */
package com.quaviro.starapp.entity;

/**
 * The profile fields an account update sends; an empty field is left unchanged, and so are
 * fanclubId -1 and phone "-1".
 */
public class AccountUpdateInfo
{
    public String nick;
    public String gender;
    public String birthday;
    public String avatar;
    public String location;
    public String bgImage;
    public String bgImageId;
    public String wallBgImage;
    public String wallBgImageId;
    public String astro;
    /** Sent even when empty, which clears it; null leaves it unchanged. */
    public String intro;
    /**
     * Because -1 means unchanged, a club id of -1 can't be sent as a real value.
     */
    public int    fanclubId = -1;
    public String phone     = "-1";
}
