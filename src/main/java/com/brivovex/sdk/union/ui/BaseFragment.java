/*
 * Base of the SDK's screens. The host activity and its package name are static and set on attach,
 * so the newest attached fragment's activity serves every screen and getExtra; getExtra gives the
 * extras of the intent that started the container.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.norteria.sdkpubliclib.isdk.ICallback;

public class BaseFragment extends Fragment {
    protected static Activity activity;
    protected static String packageName;
    protected ICallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BaseFragment.activity = activity;
        BaseFragment.packageName = activity.getPackageName();
    }

    public static Bundle getExtra() {
        return activity.getIntent().getExtras();
    }
}
