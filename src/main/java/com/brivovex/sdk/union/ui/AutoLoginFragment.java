/*
 * Shows the auto-login screen with the stored user name and one button. Pressing the button sets
 * the static isClickSA flag and triggers back navigation, and other code reads the flag through
 * getIsClickSA. The state is static so that other classes can drive the screen. setUserName must
 * run before onCreateView for the name to appear, and isClickSABtn queues a click that fires
 * during the next onCreateView. switchingAccounts and isClick need a created view, because btn_as
 * is only assigned there.
 */
package com.brivovex.sdk.union.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class AutoLoginFragment extends BaseFragment {

    /**
     * Static and reassigned on every onCreateView, so the static methods act on the button of the
     * most recently created view and throw before any view exists.
     */
    private  static Button btn_as;
    private TextView tv_text;
    private static boolean isClickSA = false;
    private static String name;
	public static boolean isClickbtn=false;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResources().getIdentifier("yw_fragment_auto_login", "layout", activity.getPackageName()), container, false);
        btn_as = (Button) view.findViewById(getResources().getIdentifier("yw_auto_login_btn_as", "id", activity.getPackageName()));
        tv_text = (TextView) view.findViewById(getResources().getIdentifier("yw_auto_login_text", "id", activity.getPackageName()));
        btn_as.setOnClickListener(noDoubleClickListener);
		// Consumes the one-shot request from isClickSABtn, clearing it first so a recreated view
		// does not click again.
		if( isClickbtn){
			isClickbtn=false;
			btn_as.performClick();
		}
        // Uses whatever name setUserName stored last; it shows "null" if none was set.
        tv_text.setText("正在登录\n" + name);
        isClickSA = false;
        return view;
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == btn_as.getId()) {
                AutoLoginFragment.isClickSA = true;
                activity.onBackPressed();
            }
        }
    };

    @SuppressLint("NewApi")
    public static void switchingAccounts() {
            btn_as.performClick();

    }

    public static void setUserName(String userName) {
        AutoLoginFragment.name = userName;
    }

    /**
     * Enabling focus applies at once, while disabling is delayed 1700 ms through a Handler bound
     * to the calling thread's Looper, so callers must be on a Looper thread.
     */
    public static void isClick(Boolean isClick){
        if (isClick){
            btn_as.setFocusable(isClick);
        }else {
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    btn_as.setFocusable(isClick);
                }
            }, 1700);

        }
    }

    public static Boolean getIsClickSA() {
        return isClickSA;
    }

    public static void setIsClickSA(Boolean isClick) {
        AutoLoginFragment.isClickSA = isClick;
    }
	
	 /**
	  * Only sets a flag; the click itself happens the next time onCreateView runs.
	  */
	 public static void isClickSABtn() {
       AutoLoginFragment.isClickbtn = true;
    }
}
