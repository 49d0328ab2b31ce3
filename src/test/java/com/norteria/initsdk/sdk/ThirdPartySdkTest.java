/*
 * Checks the app-market third-party SDK hook through ThirdPartySDKImpl's static entry points. The
 * instance is a dynamic proxy, the same object as com.norteria.appmarket.ThirdPartySDKImpl's.
 * setSDKStatus changes the status and also rewrites the static COMMON_URL.URL_LOGIN.
 * UploadLoginStatusUtils posts third-party login outcomes to the local HTTP server that
 * BackendStub starts. The tests share static state (URL_LOGIN, the use-third flag and the
 * sdk.backend property), so restore puts it back after each test.
 */
package com.norteria.initsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brivovex.sdk.backend.BackendStub;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;
import com.norteria.sdkpubliclib.utils.UploadLoginStatusUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartySdkTest {

    /**
     * Read when the test object is built, before any test changes it, so restore can put the login
     * URL back.
     */
    private final String loginUrl = COMMON_URL.URL_LOGIN;
    /**
     * The bare login address that the status switch is expected to produce, with no query
     * attached.
     */
    private final String login = COMMON_URL.getHostName() + "h5sdk/client/login";
    private BackendStub backend;

    /**
     * JUnit runs this after every test, even a failing one; without it a YYB login URL or a set
     * use-third flag would carry into later tests in the same JVM. backend stays null in tests
     * that start no server.
     */
    @After
    public void restore() {
        COMMON_URL.URL_LOGIN = loginUrl;
        ThirdPartySDKImpl.setIsUseThird(false);
        System.clearProperty("sdk.backend");
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void appMarketIsFoundAndLoginUrlTakesTheStatueTypeParameter() {
        ISDKFunction market = ThirdPartySDKImpl.getInstance();
        // The assertions below show that the proxy answers getUrlParam with null and exit with
        // false, even for null arguments.
        assertTrue(Proxy.isProxyClass(market.getClass()));
        assertSame(market, com.norteria.appmarket.ThirdPartySDKImpl.getInstance());
        assertNull(market.getUrlParam());
        assertFalse(market.exit(null, null));

        // Status 2 maps to StatueType.YYB and puts yybframe=found on the login URL. Status 1 maps
        // to YW and the URL is the bare address again, so switching rewrites the URL rather than
        // adding to it.
        ThirdPartySDKImpl.setSDKStatus(2);
        assertEquals(ThirdPartySDKImpl.StatueType.YYB, ThirdPartySDKImpl.getStatus());
        assertEquals(login + "?yybframe=found", COMMON_URL.URL_LOGIN);
        ThirdPartySDKImpl.setSDKStatus(1);
        assertEquals(ThirdPartySDKImpl.StatueType.YW, ThirdPartySDKImpl.getStatus());
        assertEquals(login, COMMON_URL.URL_LOGIN);
    }

    @Test
    public void checkLoginUrlKeepsMarkedUrlsAndIsYYBNeedsBothFlags() {
        // A URL that already holds a query ("?a=1") or a thirdPlatform segment comes back
        // unchanged.
        assertEquals("https://h/login?a=1", ThirdPartySDKImpl.checkLoginUrl("https://h/login?a=1"));
        assertEquals("https://h/thirdPlatform/login", ThirdPartySDKImpl.checkLoginUrl("https://h/thirdPlatform/login"));
        // the app market has no parameter of its own: nothing is appended
        assertEquals(login, ThirdPartySDKImpl.checkLoginUrl(login));

        // isYYB needs both status 2 and the use-third flag. With only the status set it is false,
        // with both set it is true, and moving to status 3 makes it false again even though the
        // flag is still set.
        ThirdPartySDKImpl.setSDKStatus(2);
        assertFalse(ThirdPartySDKImpl.isYYB());
        ThirdPartySDKImpl.setIsUseThird(true);
        assertTrue(ThirdPartySDKImpl.isYYB());
        ThirdPartySDKImpl.setSDKStatus(3);
        assertFalse(ThirdPartySDKImpl.isYYB());
    }

    @Test
    public void thirdLoginStatusIsPostedToTheSuccessOrFailureUrl() throws Exception {
        // Port 0 lets the OS pick a free port; start returns the address that the app's HTTP
        // client reads from sdk.backend.
        backend = new BackendStub(0);
        System.setProperty("sdk.backend", backend.start());
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With READ_PHONE_STATE granted, the TelephonyManager device id "imei-1" is what arrives
        // as device_id.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-1");

        // true posts to sdk/third-login/success and false to sdk/third-login/fail; the int goes
        // out as flag.
        UploadLoginStatusUtils.upLoadThirdLoginStatus(activity, "wx-app", 3, true);
        UploadLoginStatusUtils.upLoadThirdLoginStatus(activity, "qq-app", 4, false);
        // Drains the main looper until the server has recorded both requests or five seconds pass;
        // a timeout leaves fewer entries and fails the size check below.
        for (long end = System.currentTimeMillis() + 5000; backend.requests.size() < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Keyed by path: two posts to the same path would overwrite each other and drop the count
        // below 2.
        Map<String, Map<String, String>> posted = new HashMap<>();
        backend.requests.forEach(r -> posted.put(r.getKey(), r.getValue()));
        assertEquals(2, posted.size());
        // The success post carries exactly these four fields; flag 3 arrives as the string "3"
        // because the server keeps every param as text.
        assertEquals(Map.of("appkey", "demo-app-key", "device_id", "imei-1", "third_app_id", "wx-app", "flag", "3"),
                posted.get("sdk/third-login/success"));
        Map<String, String> fail = posted.get("sdk/third-login/fail");
        assertEquals("qq-app", fail.get("third_app_id"));
        assertEquals("4", fail.get("flag"));

        // without the phone state permission the device id is still an id, built from the Android ID
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        UploadLoginStatusUtils.upLoadThirdLoginStatus(activity, "wx-app", 3, true);
        for (long end = System.currentTimeMillis() + 5000; backend.requests.size() < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Passes only if the third post's device_id parses as a UUID, since UUID.fromString throws
        // otherwise.
        UUID.fromString(backend.requests.get(2).getValue().get("device_id"));
    }
}
