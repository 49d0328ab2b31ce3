/*
 * Tells a newly registered guest the account name that the page kept through signUpInfo and the
 * password handed to the screen in its extras (a screenshot of them was saved to the gallery); OK
 * closes the host activity.
 */
package com.brivovex.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class SignUpPromptFragment extends BaseFragment {
    private static String name;
    private static String password;

    public static void signUpInfo(String name, String password) {
        SignUpPromptFragment.name = name;
        SignUpPromptFragment.password = password;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResources().getIdentifier("yw_fragment_sign_up_prompt", "layout", activity.getPackageName()), container, false);
        TextView tvName = (TextView) view.findViewById(getResources().getIdentifier("yw_sign_up_tv_name", "id", activity.getPackageName()));
        TextView tvPass = (TextView) view.findViewById(getResources().getIdentifier("yw_sign_up_tv_pass", "id", activity.getPackageName()));
        Button btnOk = (Button) view.findViewById(getResources().getIdentifier("yw_jh_sign_up_btn_ok", "id", activity.getPackageName()));
        tvName.setText("账号：" + name);
        tvPass.setText("密码：" + getExtra().getString("password", password));
        btnOk.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                activity.finish();
            }
        });
        return view;
    }
}
