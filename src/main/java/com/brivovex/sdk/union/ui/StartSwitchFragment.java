/*
 * Shows a two-button screen that either keeps the current session or starts an account switch.
 * Both buttons share one listener that tells them apart by view id, records the choice with
 * ActivityContainer.setIsStartSwitch and finishes the host activity. Before switching, it sets
 * canYsdkLogin to false, closes the float widget and drops the current user's access token.
 */
package com.brivovex.sdk.union.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norteria.sdkpubliclib.utils.BasePreference;
import com.brivovex.sdk.union.CUSDK;
import com.brivovex.sdk.union.account.UserManager;

public class StartSwitchFragment extends BaseFragment {
    /**
     * Static so the listener can compare ids; both are assigned in onCreateView, which must run
     * before any click, and a newer fragment instance overwrites them.
     */
    private static Button btnContinuGame;
    private static Button btnStartSwitch;
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        public void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == StartSwitchFragment.btnContinuGame.getId()) {
                ActivityContainer.setIsStartSwitch(false);
                StartSwitchFragment.activity.finish();
            } else if (id == StartSwitchFragment.btnStartSwitch.getId()) {
                new BasePreference(StartSwitchFragment.this.getActivity()).setBoolean("canYsdkLogin", false);
                CUSDK.getInstance().onCloseFloatWidget();
                // The token is cleared only when a user is logged in; with no user info the switch
                // goes ahead without that step.
                if (UserManager.getInstance().getUserInfo() != null) {
                    UserManager.getInstance().getUserInfo().setAccessToken(null);
                }
                ActivityContainer.setIsStartSwitch(true);
                StartSwitchFragment.activity.finish();
            }
        }
    };

    @SuppressLint({"NewApi"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResources().getIdentifier("iyw_fragment_start_switch", "layout", activity.getPackageName()), container, false);
        btnContinuGame = (Button) view.findViewById(getResources().getIdentifier("yw_jh_start_switch_btn_continue", "id", activity.getPackageName()));
        btnStartSwitch = (Button) view.findViewById(getResources().getIdentifier("yw_jh_start_switch_btn_switch", "id", activity.getPackageName()));
        btnContinuGame.setOnClickListener(this.noDoubleClickListener);
        btnStartSwitch.setOnClickListener(this.noDoubleClickListener);
        return view;
    }
}
