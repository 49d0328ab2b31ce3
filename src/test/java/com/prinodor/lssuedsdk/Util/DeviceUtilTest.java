/*
 * Checks that DeviceUtil.getDeviceId, with no OAID service present, calls the listener with ok
 * false and the id from getDeviceUUID.
 */
package com.prinodor.lssuedsdk.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void deviceIdFallsBackToTheDeviceUuidWithoutAnOaidService() {
        // The arrays let the anonymous listener pass values out. They are read right after the
        // call, so the callback must run synchronously. success starts true so that a listener
        // that never ran fails the check.
        final String[] result = new String[1];
        final boolean[] success = {true};
        DeviceUtil.getInstance(RuntimeEnvironment.getApplication()).getDeviceId(
                new DeviceUtil.DeviceIdGetListener() {
                    @Override
                    public void result(String deviceId, boolean ok, String oaid, String androidId) {
                        result[0] = deviceId;
                        success[0] = ok;
                    }
                });
        assertFalse(success[0]);
        assertEquals(DeviceUtil.getDeviceUUID(), result[0]);
    }
}
