/*
 * Exercises the account store kept in one Base64-encoded JSON file on external storage.
 * saveFileFromString merges entries by user name, giving a repeated name the new time and
 * password. getSaveUserInfo answers the newest entry of the calling package as a one-element array
 * of user_name and password, or null before any save. When no entry has this package, it falls
 * back to the newest entry of any package.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.brivovex.sdk.union.account.StoreUserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountFileIOUtilTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void mountStorage() {
        // Marked mounted before each test so the store's file on external storage can be reached.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * The password is always "p-" plus the name, so user() can rebuild the expected answer from
     * the name alone.
     */
    private static void save(String name, String pkg, long time) {
        StoreUserInfo info = new StoreUserInfo();
        info.setUserName(name);
        info.setPswd("p-" + name);
        info.setPkgName(pkg);
        info.setTime(time);
        AccountFileIOUtil.saveFileFromString(info);
    }

    /**
     * Exact text getSaveUserInfo should return for one account. Its keys are user_name and
     * password, while the stored file uses userName.
     */
    private static String user(String name) {
        return "[{\"user_name\":\"" + name + "\",\"password\":\"p-" + name + "\"}]";
    }

    @Test
    public void savedAccountsAreMergedByNameAndTheNewestOfThisPackageIsReadBack() throws Exception {
        assertNull(AccountFileIOUtil.getSaveUserInfo(app));
        String pkg = app.getPackageName();
        save("old", pkg, 100);
        save("other", "demo.other", 300);
        // demo.other at 300 is newest overall. The answer must still be mine at 200, the newest
        // entry with this package; old at 100 is older.
        save("mine", pkg, 200);

        // The path is spelled as the store writes it. The file holds Base64 text, decoded here to
        // show that the other package's entry is kept in the same file.
        File file = new File(Environment.getExternalStorageDirectory(), "Andriod/systemyw/user/systemFile.txt");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        assertTrue(new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8).contains("\"userName\":\"other\""));
        assertEquals(user("mine"), AccountFileIOUtil.getSaveUserInfo(app));

        // A known name gets the new time and the password it logged in with.
        save("old", pkg, 400);
        // Saving old again replaces its entry instead of adding one, so the count stays 3. At time
        // 400, old is now this package's newest.
        assertEquals(3, AccountFileIOUtil.getListFromFile().size());
        assertEquals(user("old"), AccountFileIOUtil.getSaveUserInfo(app));
        StoreUserInfo changed = new StoreUserInfo();
        changed.setUserName("old");
        changed.setPswd("p-changed");
        changed.setPkgName(pkg);
        changed.setTime(500L);
        AccountFileIOUtil.saveFileFromString(changed);
        // The same name with a new password and time 500 replaces the stored password, not just
        // the time.
        assertEquals("[{\"user_name\":\"old\",\"password\":\"p-changed\"}]", AccountFileIOUtil.getSaveUserInfo(app));
    }

    @Test
    public void withoutAnAccountOfThisPackageTheNewestOfAllIsReadBack() {
        save("a", "demo.one", 100);
        save("b", "demo.two", 300);
        save("c", "demo.three", 200);
        // No entry has this package, so the newest overall wins: b at 300 beats c at 200 and a at
        // 100.
        assertEquals(user("b"), AccountFileIOUtil.getSaveUserInfo(app));
    }
}
