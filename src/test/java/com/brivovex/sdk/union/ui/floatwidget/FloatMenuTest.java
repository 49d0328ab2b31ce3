/*
 * With no user, pressing button 0 starts no activity and only leaves a toast; after login("u1"),
 * buttons 0 to 3 each open the page whose URL the test stored first.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.brivovex.sdk.union.ui.UiTestBase;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The float menu's buttons open their pages; the user centre needs a user. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest extends UiTestBase {

    @Test
    public void buttonsOpenTheirPagesAndTheUserCentreNeedsAUser() {
        // the pages init stores
        COMMON_URL.URL_USER_CNTER = base + "/h5sdk/user-center";
        COMMON_URL.URL_CUSTOMER = base + "/h5sdk/customer";
        COMMON_URL.URL_GIFT = base + "/h5sdk/gift";
        COMMON_URL.URL_NEWGAME = base + "/h5sdk/new-game";
        FloatButtonView menu = floatMenu();

        // Button 0 is pressed before any login, so there is no started activity to read, only the
        // toast telling the user to log in again.
        press(menu, 0);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("无法获取用户信息，请重新登录", ShadowToast.getTextOfLatestToast());

        login("u1");
        press(menu, 0);
        // Each page call names the type number expected for that button: 65, 70, 69 and 71 for
        // buttons 0 to 3. Its result must equal the URL stored above.
        assertEquals(base + "/h5sdk/user-center", page(host, 65));
        press(menu, 1);
        assertEquals(base + "/h5sdk/customer", page(host, 70));
        press(menu, 2);
        assertEquals(base + "/h5sdk/gift", page(host, 69));
        press(menu, 3);
        assertEquals(base + "/h5sdk/new-game", page(host, 71));
    }
}
