/*
 * Pins the exact strings HttpParam builds: the request sign, the JSON forms of a map with keys
 * sorted, and the map read back from a JSONObject.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpParamTest {

    @Test
    public void signIsLowercaseMd5OfSortedEncodedPairsAndTheSecret() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "x y");
        params.put("a", "1");
        params.put("B", "&");
        // Expected input traced by hand. Keys sort by code point, giving B, a, b. Values are
        // form-encoded, so & becomes %26 and the space becomes +. Pairs are joined with &, and the
        // secret is appended with no separator.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest("B=%26&a=1&b=x+ysecret".getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros, so the expected hex is always 32 lowercase characters.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), HttpParam.SDKSign(params, "=", "secret"));
    }

    @Test
    public void jsonBuildersSortKeysAndStringifyValues() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("b", 2);
        map.put("B", "x y&");
        map.put("a", null);
        // Keys are sorted here by code point as in the sign. Every value becomes a string: 2
        // becomes "2", and a null value becomes the text "null".
        assertEquals("{\"B\":\"x y&\",\"a\":\"null\",\"b\":\"2\"}", HttpParam.map2JsonString(map));
        // Same order and values, but each value is form-encoded first: "x y&" becomes "x+y%26".
        assertEquals("{\"B\":\"x+y%26\",\"a\":\"null\",\"b\":\"2\"}", HttpParam.map2JsonURLEncodeString(map));
        assertEquals("{}", HttpParam.map2JsonString(new HashMap<String, Object>()));

        // ksort ignores case; jsonToMap keeps the values as stored.
        JSONObject json = new JSONObject("{\"B\":1,\"a\":{\"x\":1},\"c\":null}");
        // With case ignored, a sorts before B and B before c. The nested object is written as its
        // JSON text, and JSON null as the text "null".
        assertEquals("{\"a\":\"{\\\"x\\\":1}\",\"B\":\"1\",\"c\":\"null\"}", HttpParam.ksort(json));
        HashMap<String, Object> back = HttpParam.jsonToMap(json);
        assertEquals(3, back.size());
        // jsonToMap keeps the Integer 1, not "1", and hands back the nested JSONObject and
        // JSONObject.NULL themselves.
        assertEquals(1, back.get("B"));
        assertTrue(back.get("a") instanceof JSONObject);
        assertSame(JSONObject.NULL, back.get("c"));
    }
}
