/*
 * Checks that SPUtil keeps a bubble event and the float state between save and read. It also
 * checks that MetaDataUtil's permission switches read manifest metadata strings and replace the
 * given default only for the exact lowercase texts true and false.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilAndMetaDataUtilTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void bubbleEventAndFloatStateAreKept() {
        // Before any save there is no event and the float state reads false.
        assertNull(SPUtil.selectBubbleEvent(app));
        assertFalse(SPUtil.getAciontFloatState(app));
        SPUtil.saveBubbleEvent(app, new SPUtil.BubbleEvent("https://demo.invalid/e", 42L, true));
        SPUtil.setActionFloatState(app, true);
        SPUtil.BubbleEvent event = SPUtil.selectBubbleEvent(app);
        assertEquals("https://demo.invalid/e", event.getUrl());
        assertEquals(42L, event.getTime());
        assertTrue(event.isClick());
        assertTrue(SPUtil.getAciontFloatState(app));
    }

    @Test
    public void permissionSwitchesOverrideTheDefaultOnlyWithExactTrueOrFalse() {
        assertTrue(MetaDataUtil.initRequestPermission(app, true));
        // The app's own metadata bundle is edited in place through the shadow, so the next reads
        // see the new strings.
        Bundle meta = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("P_YW_INIT_PERMISSION_REQUEST", "false");
        meta.putString("P_YW_FORCE_PERMISSION", "true");
        // "false" overrides a default of true, and "true" overrides a default of false.
        assertFalse(MetaDataUtil.initRequestPermission(app, true));
        assertTrue(MetaDataUtil.forcePermission(app, false));
        meta.putString("P_YW_FORCE_PERMISSION", "TRUE");
        // Upper-case TRUE is not taken as true, so the default false is returned.
        assertFalse(MetaDataUtil.forcePermission(app, false));
    }
}
