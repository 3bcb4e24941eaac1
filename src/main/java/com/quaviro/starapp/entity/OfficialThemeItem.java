/*
 * Holds an official theme picture's URL, set after construction.
 */
package com.quaviro.starapp.entity;

/**
 * An official theme picture.
 */
public class OfficialThemeItem
{
    private String mThemeUrl;

    public void setThemeUrl(String themeUrl)
    {
        mThemeUrl = themeUrl;
    }
}
