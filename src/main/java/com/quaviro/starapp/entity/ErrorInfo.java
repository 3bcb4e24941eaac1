/*
 * Holds the two fields of a server error answer. fromJson sets each field to "" when its key is
 * missing.
 */
package com.quaviro.starapp.entity;

import org.json.JSONObject;

/**
 * A server error answer: {"error_code":"...","display_message":"..."}.
 */
public class ErrorInfo
{
    public String error_code;
    public String display_message;

    public void fromJson(JSONObject json)
    {
        error_code = json.optString("error_code");
        display_message = json.optString("display_message");
    }
}
