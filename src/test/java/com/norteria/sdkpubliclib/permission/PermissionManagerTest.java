/*
 * Drives PermissionManager.requestPermissions for CAMERA and records each callback in answers as
 * accept, reject or alwaysReject followed by the permission. A granted permission is answered at
 * once. Otherwise the manager adds a fragment tagged "PermissionManager", whose
 * onRequestPermissionsResult hands over the verdict and removes the fragment.
 */
package com.norteria.sdkpubliclib.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * Callbacks are kept in call order, because the test compares the whole list.
     */
    private final List<String> answers = new ArrayList<>();
    private final PermissionCallBack callBack = new PermissionCallBack() {
        public void accept(String p) { answers.add("accept " + p); }
        public void reject(String p) { answers.add("reject " + p); }
        public void alwaysReject(String p) { answers.add("alwaysReject " + p); }
    };

    /** Asks, then answers "denied" through the invisible fragment as the system would. */
    private void askAndDeny(Activity activity) {
        PermissionManager.getInstance().requestPermissions(activity, CAMERA, callBack);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("PermissionManager");
        // The fragment's permission request shows up under Robolectric as an activity started for
        // result; its requestCode is the one the fragment expects back.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        fragment.onRequestPermissionsResult(asked.requestCode, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // Once the verdict is in, the fragment must be gone, so the next request adds a fresh one.
        assertNull(activity.getFragmentManager().findFragmentByTag("PermissionManager"));
    }

    @Test
    public void grantedIsAcceptedDeniedIsRejectedOrRejectedForGood() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // When the permission is already granted, accept runs synchronously, before any looper
        // idling.
        PermissionManager.getInstance().requestPermissions(activity, CAMERA, callBack);
        assertEquals(List.of("accept " + CAMERA), answers);

        shadowOf(activity.getApplication()).denyPermissions(CAMERA);
        askAndDeny(activity);
        // A denial without a rationale comes back as alwaysReject; once
        // shouldShowRequestPermissionRationale is true, the same denial becomes a plain reject.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        askAndDeny(activity);
        assertEquals(List.of("accept " + CAMERA, "alwaysReject " + CAMERA, "reject " + CAMERA), answers);
    }
}
