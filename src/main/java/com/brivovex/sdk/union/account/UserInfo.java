/*
 * The logged-in user: uid, name and access token, and the login JSON handed to the login callback.
 */
package com.brivovex.sdk.union.account;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private String uid;
    private String userName;
    private String accessToken;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The login result: uid, user_name, session_id, is_bind_id_card and is_adult ("1" or "0").
     */
    public static JSONObject makeLoginResponse(String uid, String userName, String session, String isBindIdCard, String isAdult) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("user_name", userName);
            json.put("session_id", session);
            json.put("is_bind_id_card", isBindIdCard);
            json.put("is_adult", isAdult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
