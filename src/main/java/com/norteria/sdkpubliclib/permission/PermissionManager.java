/*
 * Asks for one runtime permission. An already granted permission is accepted at once; otherwise a
 * small invisible fragment is added to the activity, asks the system, answers from its own
 * onRequestPermissionsResult and removes itself. The game's activity is not involved, so its
 * onRequestPermissionsResult need not pass anything on.
 */
package com.norteria.sdkpubliclib.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    private static final String FRAGMENT_TAG = "PermissionManager";
    private static final int REQUEST_CODE = 0x5301;

    private static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Activity activity, String permission, PermissionCallBack callBack) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callBack.accept(permission);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permission = permission;
        fragment.callBack = callBack;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Kept across configuration changes, so the pending request and its callback survive them.
     */
    public static class PermissionFragment extends Fragment {
        private String permission;
        private PermissionCallBack callBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            requestPermissions(new String[]{permission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callBack.accept(permission);
            } else if (shouldShowRequestPermissionRationale(permission)) {
                callBack.reject(permission);
            } else {
                callBack.alwaysReject(permission);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
