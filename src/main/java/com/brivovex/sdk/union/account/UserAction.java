/*
 * Account actions of the union SDK.
 */
package com.brivovex.sdk.union.account;

import com.brivovex.sdk.union.common.Security;

public class UserAction {

    private static final UserAction instance = new UserAction();

    private UserAction() {
    }

    public static UserAction getInstance() {
        return instance;
    }

    /**
     * The password the login page sends for a plain one: its lower-case hex MD5.
     */
    public String generatePassword(String plain) {
        return Security.generateMD5String(plain);
    }
}
