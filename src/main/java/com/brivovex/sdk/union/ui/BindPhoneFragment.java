/*
 * Shows the bind-phone prompt with a confirm button and a back button. Back finishes the host
 * activity, shows the bulletin and calls saveBindPhone(1). Confirm also shows the bulletin. In
 * debug mode it then offers a dialog choosing the web flow or the native BindPhoneActivity.
 * Otherwise it finishes and opens the web flow (request 66 with the current user name) only when
 * the SDK type is 0. saveBindPhone keeps nothing and readBindPhone always returns 1, so the mark
 * passed on back has no effect.
 */
package com.brivovex.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.floatbutton.BindPhoneActivity;
import com.brivovex.sdk.union.ui.webview.WebViewActivityManager;

import org.json.JSONObject;

public class BindPhoneFragment extends BaseFragment {
    Button btn_ok;
    Button btn_back;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResources().getIdentifier("yw_fragment_bind_phone", "layout", activity.getPackageName()), container, false);
        btn_ok = (Button) view.findViewById(getResources().getIdentifier("yw_bind_phone_btn_ok", "id", activity.getPackageName()));
        btn_back = (Button) view.findViewById(getResources().getIdentifier("yw_bind_phone_btn_back", "id", activity.getPackageName()));
        btn_ok.setOnClickListener(noDoubleClickListener);
        btn_back.setOnClickListener(noDoubleClickListener);
        return view;
    }

    /**
     * Dispatches on the clicked view's id; both buttons share this listener.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == btn_back.getId()) {
                // The bulletin is shown from the activity being finished, so it relies on activity
                // still being usable as a context after finish().
                activity.finish();
                BulletinFragment.showBulletin(activity);

                BindPhoneFragment.saveBindPhone(1);

            } else if (id == btn_ok.getId()) {
                // The bulletin is shown before either path below, so it appears whether or not a
                // binding screen follows.
                BulletinFragment.showBulletin(activity);
                if (SdkInfo.getDebug()) {
                    // Debug-only chooser: item 0 opens the web page and item 1 opens the native
                    // activity.
                    new AlertDialog.Builder(activity)
                            .setItems(new String[]{"Web版", "Activity版"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        Bundle bundle = new Bundle();
                                        // Requires UserManager to hold user info; a null user info
                                        // here throws.
                                        bundle.putString("user_name", UserManager.getInstance().getUserInfo().getUserName());
                                        // Request code 66 selects the page; the empty callback
                                        // means the result is ignored.
                                        WebViewActivityManager.getInstance().startWebViewActivity(activity, 66, bundle, new ICallback() {
                                            @Override
                                            public void onFinished(int code, JSONObject jsonObject) {
                                            }
                                        });
                                    } else {
                                        Intent intent = new Intent(activity, BindPhoneActivity.class);
                                        activity.startActivity(intent);
                                    }
                                    dialog.dismiss();
                                    // Runs after either choice, so the dialog closes and the host
                                    // activity finishes once the new screen has been started.
                                    activity.finish();
                                }
                            })
                            .show();
                } else {
                    // The activity is finished before the web view is launched, but it is still
                    // passed as the context for that launch.
                    activity.finish();
                    // For any SDK type other than 0, confirm just closes the prompt without
                    // opening a binding screen.
                    if (SdkInfo.getSDKType() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_name", UserManager.getInstance().getUserInfo().getUserName());
                        WebViewActivityManager.getInstance().startWebViewActivity(activity, 66, bundle, new ICallback() {
                            @Override
                            public void onFinished(int code, JSONObject jsonObject) {
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Empty body, so the mark argument is discarded.
     */
    public static void saveBindPhone(int mark) {
    }

    /**
     * Always 1, independent of any value given to saveBindPhone.
     */
    public static int readBindPhone() {
        return 1;
    }
}
