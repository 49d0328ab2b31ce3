/*
 * Installs four packages with different ApplicationInfo flags and checks which of them each
 * AppListUtil filter returns. It also checks that GlobalParams.getLocalUUID gives the same value
 * for an activity and for its application context. Most filter results are checked with
 * containsAll and contains, not exact equality, because the package manager also knows the test
 * app itself.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppListAndGlobalParamsTest {

    /**
     * Registers a package on the activity's shadow package manager. The flags are the only thing
     * the calls below vary, and the filters are told apart by them.
     */
    private static void install(Activity activity, String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.name = pkg;
        Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static List<String> packages(int filter, Activity activity) {
        List<String> names = new ArrayList<>();
        // Reduces each AppInfo to its package name so the filters' results can be compared as
        // plain lists.
        for (AppListUtil.AppInfo info : AppListUtil.queryFilterAppInfo(filter, activity)) {
            names.add(info.getPkgName());
        }
        return names;
    }

    @Test
    public void filtersSelectSystemThirdPartyAndSdcardApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        install(activity, "demo.system", ApplicationInfo.FLAG_SYSTEM);
        // A system app that also has FLAG_UPDATED_SYSTEM_APP shows in the system list and in the
        // third-party list, as the assertions below require.
        install(activity, "demo.updated", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        install(activity, "demo.third", 0);
        // FLAG_EXTERNAL_STORAGE without FLAG_SYSTEM: this package is expected in the third-party
        // list as well as the sdcard list.
        install(activity, "demo.sdcard", ApplicationInfo.FLAG_EXTERNAL_STORAGE);

        List<String> all = packages(AppListUtil.FILTER_ALL_APP, activity);
        assertTrue(all.containsAll(List.of("demo.system", "demo.updated", "demo.third", "demo.sdcard")));
        List<String> system = packages(AppListUtil.FILTER_SYSTEM_APP, activity);
        assertTrue(system.containsAll(List.of("demo.system", "demo.updated")));
        // A package with no flags must stay out of the system list.
        assertTrue(!system.contains("demo.third"));
        List<String> third = packages(AppListUtil.FILTER_THIRD_APP, activity);
        assertTrue(third.containsAll(List.of("demo.updated", "demo.third", "demo.sdcard")));
        assertTrue(!third.contains("demo.system"));
        // Exact equality here: demo.sdcard is the only package with the external-storage flag, and
        // the test app is not listed.
        assertEquals(List.of("demo.sdcard"), packages(AppListUtil.FILTER_SDCARD_APP, activity));
        // A filter value outside the known constants gives null, not an empty list.
        assertNull(AppListUtil.queryFilterAppInfo(9, activity));
    }

    @Test
    public void localUuidIsKeptAcrossCalls() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String first = GlobalParams.getLocalUUID(activity);
        assertNotNull(first);
        // Passing the application context instead of the activity must return the first value
        // again, so the id does not depend on which context asks.
        assertEquals(first, GlobalParams.getLocalUUID(activity.getApplicationContext()));
    }
}
