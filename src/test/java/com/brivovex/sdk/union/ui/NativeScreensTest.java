/*
 * Tests the SDK's native screens: the auto-login screen with its saved account, the bind-phone
 * prompt after an unbound login, the bulletin page and the sign-up prompt. Each test starts a
 * screen through invokeAction, opens the started activity with open(), clicks its buttons and
 * checks which web pages the host started next. pages() drains every pending start, so after it
 * runs a test sees only what opens later.
 */
package com.brivovex.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.brivovex.sdk.union.account.StoreUserInfo;
import com.brivovex.sdk.union.jsbrdige.JsWebviewInterface;
import com.brivovex.sdk.union.util.AccountFileIOUtil;
import com.norteria.fx.appsdkout.R;
import com.norteria.platform.ywsdk.UnionSDK;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Auto-login, bind-phone prompt, sign-up prompt and bulletin screens. */
@RunWith(RobolectricTestRunner.class)
public class NativeScreensTest extends UiTestBase {

    @Test
    public void autoLoginShowsTheSavedAccountThenTheLoginPageAndItsButtonDropsTheChoice() {
        // With external storage mounted, AccountFileIOUtil can write the saved account file that
        // the auto-login screen reads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SharedPreferences choice = host.getSharedPreferences(JsWebviewInterface.SP_NAME, 0);
        // The auto-login screen appears only when this choice is set and an account is saved for
        // the host's package.
        choice.edit().putBoolean(JsWebviewInterface.IS_SELECT_AUTO_LOGIN, true).apply();
        StoreUserInfo saved = new StoreUserInfo();
        saved.setUserName("player1");
        saved.setPswd("p1");
        saved.setPkgName(host.getPackageName());
        saved.setTime(1L);
        AccountFileIOUtil.saveFileFromString(saved);

        // left alone it closes after 2 s and the login page opens; the choice stays
        UnionSDK.getInstance().invokeAction(host, 33, null, (code, json) -> { });
        // Action 33, with the choice and the account in place, starts the auto-login screen
        // instead of the login page.
        ActivityContainer screen = open(host, ActivityContainer.class);
        assertEquals("正在登录\nplayer1", ((TextView) screen.findViewById(R.id.yw_auto_login_text)).getText().toString());
        // The screen closes itself after 2 s of clock; the login page of type 33 then starts and
        // the choice is kept.
        idleFor(2000);
        assertTrue(screen.isFinishing());
        assertEquals(COMMON_URL.URL_LOGIN, page(host, 33));
        assertTrue(choice.getBoolean(JsWebviewInterface.IS_SELECT_AUTO_LOGIN, false));

        UnionSDK.getInstance().invokeAction(host, 33, null, (code, json) -> { });
        screen = open(host, ActivityContainer.class);
        // This button clears the auto-login choice, as the last assertion checks, and still leads
        // to the login page.
        screen.findViewById(R.id.yw_auto_login_btn_as).performClick();
        // the platform finishes on back through finish(); Robolectric's onBackPressed only marks it
        assertTrue(screen.isFinishing());
        // finish runs the screen's close path, which starts the login page checked next.
        screen.finish();
        assertEquals(COMMON_URL.URL_LOGIN, page(host, 33));
        assertFalse(choice.getBoolean(JsWebviewInterface.IS_SELECT_AUTO_LOGIN, true));
    }

    @Test
    public void unboundLoginPromptsTheBindPageAndTheBulletinFollows() {
        // the bulletin page init asks for
        BulletinFragment.getBulletinUrl(host);
        // getBulletinUrl fetches the address in the background; showBulletin opens a page only
        // once the address is there, so each pass calls it again until a start appears.
        waitFor(0, () -> {
            BulletinFragment.showBulletin(host);
            return shadowOf(host).peekNextStartedActivity() != null;
        });
        // Type 72 is the bulletin page, at the backend's /h5sdk/bulletin.
        assertTrue(page(host, 72).endsWith("/h5sdk/bulletin"));

        UnionSDK.getInstance().invokeAction(host, 33, null, (code, json) -> { });
        WebActivityContainer login = open(host, WebActivityContainer.class);
        // behind the signature check, as the page's login message reaches it
        ((WebLoginFragment) login.getFragmentManager().findFragmentById(R.id.yw_container_layout_main_frame)).handle(
                "{\"user_id\":\"u1\",\"user_name\":\"player1\",\"access_token\":\"t1\",\"bind_status\":\"0\",\"anti_indulged_info\":\"0\"}");
        // bind_status "0" in the login message made the SDK start this bind-phone prompt.
        ActivityContainer prompt = open(host, ActivityContainer.class);
        prompt.findViewById(R.id.yw_bind_phone_btn_ok).performClick();
        assertTrue(prompt.isFinishing());
        // OK opened two pages: the bulletin (72) and the user centre (66), whose URL carries the
        // app key as appid and the user name as uid.
        Map<Integer, String> pages = pages();
        assertTrue(pages.get(72).endsWith("/h5sdk/bulletin"));
        assertEquals(COMMON_URL.getUserCenter() + "?appid=demo-app-key&uid=player1", pages.get(66));

        // Action 38 opens the same prompt directly. Its back button opens only the bulletin, so
        // the drained set holds no type 66.
        ActivityContainer.invokeAction(host, 38, null, null);
        prompt = open(host, ActivityContainer.class);
        prompt.findViewById(R.id.yw_bind_phone_btn_back).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(Collections.singleton(72), pages().keySet());
    }

    /** Every web page opened since the last look, by type. */
    private Map<Integer, String> pages() {
        Map<Integer, String> pages = new HashMap<>();
        // Reads until getNextStartedActivity returns null; if two pages share a type, only the
        // later URL is kept.
        for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) {
            pages.put(i.getIntExtra(WebLoginFragment.TYPE, 0), i.getStringExtra(WebLoginFragment.PARAM_URL));
        }
        return pages;
    }

    @Test
    public void signUpPromptShowsTheGuestAccountUntilOk() {
        // what the login page's screenshot message does (Robolectric's WebView has no size to take
        // the screenshot from): it keeps the account and hands the page's pwd to the prompt
        SignUpPromptFragment.signUpInfo("guest7", "");
        // The password shown comes from this bundle, not from the empty second argument above.
        Bundle bundle = new Bundle();
        bundle.putString("password", "s3cret");
        // Action 39 opens the sign-up prompt, which shows the account name stored by signUpInfo
        // and the bundle's password.
        ActivityContainer.invokeAction(host, 39, bundle, null);
        ActivityContainer prompt = open(host, ActivityContainer.class);
        assertEquals("账号：guest7", ((TextView) prompt.findViewById(R.id.yw_sign_up_tv_name)).getText().toString());
        assertEquals("密码：s3cret", ((TextView) prompt.findViewById(R.id.yw_sign_up_tv_pass)).getText().toString());
        prompt.findViewById(R.id.yw_jh_sign_up_btn_ok).performClick();
        assertTrue(prompt.isFinishing());
    }
}
