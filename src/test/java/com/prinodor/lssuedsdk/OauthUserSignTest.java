/*
 * The oauth/user report when DeviceUtil gave no device id and the game gave no user: "unknown" is
 * what is signed and posted, and user_id is left out of the signed text.
 */
package com.prinodor.lssuedsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.dalvebex.wstl2.GameTestBase;
import com.prinodor.baselibrary.utils.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OauthUserSignTest extends GameTestBase {

    @Test
    public void noDeviceIdIsSentAsUnknownAndANullUserIsLeftOutOfTheSign() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FXSDKCore.OauthUserReport(FXSDKCore.getInstance(), activity, null).result("", false, null, null);
        Map<String, String> p = request("oauth/user");
        assertEquals("unknown", p.get("device_id"));
        assertFalse(p.containsKey("user_id"));
        assertEquals(Security.generateMD5String("channel=12&device_id=unknown&xx_game_id=1001&xx_game_secret=demo-game-secret"),
                p.get("sign"));
    }
}
