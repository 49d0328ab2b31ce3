/*
 * Holds the logged-in user for the process; getUserInfo is null until a login stores one.
 */
package com.brivovex.sdk.union.account;

import android.content.Context;

import com.norteria.sdkpubliclib.isdk.ICallback;

public class UserManager {

    private static final UserManager instance = new UserManager();

    private UserInfo userInfo;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the held user (null clears it) and, when a callback is given, answers it with 0.
     */
    public void storeUserInfo(Context context, UserInfo userInfo, ICallback callback) {
        this.userInfo = userInfo;
        if (callback != null) {
            callback.onFinished(0, null);
        }
    }
}
