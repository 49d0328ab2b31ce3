/*
 * Starting the union SDK.
 */
package com.brivovex.sdk.union.iapi;

import android.app.Activity;

import com.norteria.sdkpubliclib.isdk.ICallback;

public interface ISDKManager {

    /**
     * context is typed as an Activity, so a plain Context cannot be passed.
     */
    void init(Activity context, ICallback callback);
}
