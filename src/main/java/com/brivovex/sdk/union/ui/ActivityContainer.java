/*
 * The activity that shows the SDK's native screens, chosen by action code: 38 the bind-phone
 * prompt, 39 the sign-up prompt, ACTION_AUTO_LOGIN the auto-login screen and ACTION_START_SWITCH
 * the start-switch screen. The bundle given to invokeAction becomes the intent's extras
 * (BaseFragment.getExtra). A click on the container outside the screen's buttons closes it
 * (OutsideClickListener). When it finishes, the callback given to invokeAction, if any, gets the
 * action code once.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norteria.sdkpubliclib.isdk.ICallback;

import org.json.JSONObject;

public class ActivityContainer extends Activity {
    public static final int ACTION_AUTO_LOGIN = 40;
    public static final int ACTION_START_SWITCH = 41;

    private static int actionCode;
    private static ICallback callback;
    private static Activity activity;
    private static boolean loginUIStatus;
    /** The start-switch screen's choice: true when the user chose to switch accounts. */
    private static boolean isStartSwitch;

    public static void invokeAction(Activity activity, int actionCode, Bundle bundle, ICallback callback) {
        ActivityContainer.actionCode = actionCode;
        ActivityContainer.callback = callback;
        isStartSwitch = false;
        Intent intent = new Intent(activity, ActivityContainer.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static int getActionCode() {
        return actionCode;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setLoginUIStatus(boolean status) {
        loginUIStatus = status;
    }

    public static void setIsStartSwitch(boolean startSwitch) {
        isStartSwitch = startSwitch;
    }

    public static boolean isStartSwitch() {
        return isStartSwitch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getResources().getIdentifier("iyw_activity_container", "layout", getPackageName()));
        int frameId = getResources().getIdentifier("yw_container_layout_main_frame", "id", getPackageName());
        findViewById(frameId).setOnClickListener(new OutsideClickListener(this));
        Fragment fragment;
        switch (actionCode) {
            case 38:
                fragment = new BindPhoneFragment();
                break;
            case 39:
                fragment = new SignUpPromptFragment();
                break;
            case ACTION_AUTO_LOGIN:
                fragment = new AutoLoginFragment();
                break;
            case ACTION_START_SWITCH:
                fragment = new StartSwitchFragment();
                break;
            default:
                finish();
                return;
        }
        getFragmentManager().beginTransaction().replace(frameId, fragment).commit();
    }

    @Override
    public void finish() {
        super.finish();
        if (callback != null) {
            ICallback finished = callback;
            callback = null;
            finished.onFinished(actionCode, new JSONObject());
        }
    }

    /**
     * Handles a click on an ActivityContainer: when the container's action code is 38 it first shows
     * the bulletin, then it always finishes the container.
     */
    static class OutsideClickListener extends NoDoubleClickListener {
        final ActivityContainer container;
        OutsideClickListener(ActivityContainer container) {
            this.container = container;
        }

        @Override
        public void onNoDoubleClick(View v) {
            if (ActivityContainer.getActionCode() == 38) {
                BulletinFragment.showBulletin(ActivityContainer.getActivity());
            }

            this.container.finish();
        }
    }
}
