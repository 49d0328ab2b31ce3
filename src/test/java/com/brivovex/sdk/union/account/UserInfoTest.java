/*
 * Checks that UserInfo.makeLoginResponse puts its five arguments under uid, user_name, session_id,
 * is_bind_id_card and is_adult; comparing the whole string also fixes the key order.
 */
package com.brivovex.sdk.union.account;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void loginResponseCarriesTheLoginFields() throws Exception {
        JSONObject r = UserInfo.makeLoginResponse("u1", "demo", "s1", "1", "0");
        assertEquals("{\"uid\":\"u1\",\"user_name\":\"demo\",\"session_id\":\"s1\",\"is_bind_id_card\":\"1\",\"is_adult\":\"0\"}",
                r.toString());
    }
}
