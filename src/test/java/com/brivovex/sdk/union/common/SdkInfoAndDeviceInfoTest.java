/*
 * Tests SdkInfo and DeviceInfo under Robolectric. SdkInfo's values are checked after initSdk reads
 * the app's manifest meta-data. A DES check confirms that text encrypted with the first eight
 * characters of the backend's app secret decodes with the first eight of the sign key.
 * DeviceInfo's identifiers are checked as the shadowed telephony, settings and build values
 * change. DeviceInfo keeps a static instance across tests, so the device test clears it by
 * reflection first.
 */
package com.brivovex.sdk.union.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivovex.sdk.backend.BackendStub;
import com.brivovex.sdk.union.util.DES;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SdkInfoAndDeviceInfoTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the live meta-data Bundle of the shadowed package, so keys put here are read by the
     * code under test without rebuilding the app.
     */
    private Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void initSdkReadsTheManifestAndMissingOrBadNumbersGiveDefaults() {
        // TOUTIAO_AID is not a number here, and the test expects getToutiaoAid to give 0, so a
        // failed parse must yield the default rather than throw.
        metaData().putString("TOUTIAO_AID", "x7");
        metaData().putString("YW_DEBUG", "true");
        SdkInfo info = SdkInfo.getInstance();
        info.initSdk(app);
        assertEquals("demo-app-key", info.getAppKey());
        assertEquals("demo-yw-sign-secret", info.getJhSign());
        assertEquals("demo-pay-sign", info.getPaySign());
        assertEquals(0, info.getToutiaoAid());
        assertEquals(0, SdkInfo.getSDKType());
        assertTrue(SdkInfo.getDebug());
        // With no YW_SDK_STATUS key the status is 1; after " 3 " is put without calling initSdk
        // again it reads 3, so the value is trimmed and read on each call.
        assertEquals(1, info.getYsdkStatus(app));
        metaData().putString("YW_SDK_STATUS", " 3 ");
        assertEquals(3, info.getYsdkStatus(app));
    }

    @Test
    public void mappedLoginPasswordDecodesWithTheSignKey() throws Exception {
        // DES takes an 8-byte key; the same eight UTF-8 bytes serve as key and CBC IV, which
        // DES.decode has to match for the first assertion to pass.
        byte[] key = BackendStub.APP_SECRET.substring(0, 8).getBytes(StandardCharsets.UTF_8);
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
        String vn = Base64.getEncoder().encodeToString(des.doFinal("a1b2c3d4e5f6".getBytes(StandardCharsets.UTF_8)));
        SdkInfo.getInstance().initSdk(app);
        // Passes only if getJhSign starts with the same eight characters as APP_SECRET; with a
        // different key, decoding must end in a RuntimeException, not a wrong string.
        assertEquals("a1b2c3d4e5f6", DES.decode(vn, SdkInfo.getInstance().getJhSign().substring(0, 8)));
        try {
            DES.decode(vn, "otherkey");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void deviceIdsComeFromTheDeviceAndTheUuidStandsInForTheMissingOaid() throws Exception {
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // drop the context of an earlier test's application
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        DeviceInfo device = DeviceInfo.getInstance(app);
        // With no device id on the telephony shadow, the IMEI comes back null, not empty.
        assertNull(device.getIMEIDefaultNull());
        String before = device.getDeviceUUID();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertEquals("860000000000001", device.getIMEIDefaultNull());
        String uuid = device.getDeviceUUID();
        // Setting an IMEI changes the UUID, so the UUID is not fixed once and depends on the IMEI.
        assertNotEquals(before, uuid);
        assertEquals("a1d", device.getAndroidId());
        // Manufacturer and model are joined with one space.
        assertEquals("Acme X1", device.getDeviceName());
        // Above API 28 the IMEI slot holds the OAID, here its UUID fallback.
        assertEquals(uuid, device.getOAID());
        assertEquals(uuid, device.getIMEI());
        final Object[] got = new Object[4];
        // The assertions right after need the callback to have run before getDeviceId returns; it
        // gets the UUID in the IMEI and OAID slots, isFinal false and the Android id.
        device.getDeviceId((imei, isFinal, oaid, androidId) -> {
            got[0] = imei;
            got[1] = isFinal;
            got[2] = oaid;
            got[3] = androidId;
        });
        assertEquals(uuid, got[0]);
        assertFalse((Boolean) got[1]);
        assertEquals(uuid, got[2]);
        assertEquals("a1d", got[3]);
    }
}
