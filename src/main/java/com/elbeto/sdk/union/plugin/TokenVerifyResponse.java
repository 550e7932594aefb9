/*
 * Parses a reply body once into a JSONObject, throwing JSONException when it is not one, then
 * reads fields leniently.
 */
package com.elbeto.sdk.union.plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The union server's answer: {"code":0,"msg":"…","userid":"…","token":"…"}.
 */
public class TokenVerifyResponse {

    private final JSONObject json;

    public TokenVerifyResponse(String body) throws JSONException {
        json = new JSONObject(body);
    }

    public boolean isSuccess() {
        // A missing or non-numeric code reads as -1, so it fails.
        return json.optInt("code", -1) == 0;
    }

    public String getRespMsg() {
        // Absent string fields read as empty strings, not null.
        return json.optString("msg");
    }

    public String getUserId() {
        return json.optString("userid");
    }

    public String getToken() {
        return json.optString("token");
    }
}
