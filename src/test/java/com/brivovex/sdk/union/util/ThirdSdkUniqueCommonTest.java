/*
 * Calls getMapThirdSdk against a backend stub and reads what its listener gets. On success the
 * code is 229, with the mapped user name, the decrypted password as origncv and its MD5 as pass.
 * The code is 447 when the stub refuses the id, when it sends a password that does not decrypt, or
 * when it cannot be reached. The sign sent with the request is rebuilt here to pin its layout.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivovex.sdk.backend.BackendStub;
import com.brivovex.sdk.union.BackendCase;
import com.brivovex.sdk.union.common.Security;
import com.norteria.platform.ywsdk.UnionSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

/** Mapped login of a third-party account: the backend's name and DES-encrypted password. */
public class ThirdSdkUniqueCommonTest extends BackendCase {
    /**
     * 0 means the listener has not answered yet; map() waits until it sets another value.
     */
    private int code;
    private JSONObject result;

    /** Unique id "unknown" is refused with ret 0; "garbled" gets a password that does not decrypt. */
    @Override
    protected BackendStub newBackend() throws IOException {
        return new BackendStub(0) {
            @Override
            @SuppressWarnings("unchecked")
            protected Map<String, Object> reply(String path, Map<String, String> p, String base) throws Exception {
                Map<String, Object> r = super.reply(path, p, base);
                // ret 0 marks the refusal, and its msg is shown as a toast.
                if ("unknown".equals(p.get("unique_id"))) {
                    r.put("ret", 0);
                    r.put("msg", "no such account");
                }
                if ("garbled".equals(p.get("unique_id"))) {
                    ((Map<String, Object>) r.get("content")).put("v_n", "not-des");
                }
                return r;
            }
        };
    }

    @Before
    public void startSdk() {
        // Runs before each test, so the SDK's app key, demo-app-key, is set and takes part in the
        // expected password and sign.
        UnionSDK.getInstance().init(host, 0, false, (c, json) -> { });
    }

    private void map(String uniqueId) {
        // Reset before each call so that await waits for this call's answer and not an earlier
        // one.
        code = 0;
        // The last argument is the third-party app id, sent as third_app_id.
        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(host, uniqueId, (c, json) -> {
            code = c;
            result = json;
        }, "third-app-1");
        await(() -> code != 0);
    }

    @Test
    public void mappedLoginGivesTheNameAndTheDecodedPassword() throws Exception {
        map("open-1");
        assertEquals(229, code);
        assertEquals("third_open-1", result.getString("user_name"));
        // The expected password is the first 12 hex characters of MD5(app key + unique id).
        String password = Security.generateMD5String("demo-app-key" + "open-1").substring(0, 12);
        assertEquals(password, result.getString("origncv"));
        assertEquals(Security.generateMD5String(password), result.getString("pass"));

        Map<String, String> sent = requests("sdk/third-sdk/map").get(0);
        assertEquals("third-app-1", sent.get("third_app_id"));
        // The sign is MD5(s + MD5(s + secret) + secret). Here s joins unique id, sdk_id, time and
        // app key with no separators, so sdk_id and time are read back from the request.
        String signed = "open-1" + sent.get("sdk_id") + sent.get("time") + "demo-app-key";
        String secret = BackendStub.APP_SECRET;
        assertEquals(Security.generateMD5String(signed + Security.generateMD5String(signed + secret) + secret), sent.get("sign"));
    }

    @Test
    public void refusedOrUnreachableMappingAnswers447() {
        map("unknown");
        assertEquals(447, code);
        // A refusal passes no JSON to the listener.
        assertNull(result);
        assertEquals("no such account", ShadowToast.getTextOfLatestToast());

        map("garbled");
        assertEquals(447, code);

        // Switches the backend address through this property to a port with no server, so the
        // mapping request fails.
        System.setProperty("sdk.backend", "http://127.0.0.1:1");
        map("open-1");
        assertEquals(447, code);
    }
}
