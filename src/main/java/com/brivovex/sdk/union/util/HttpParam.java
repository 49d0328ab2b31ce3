/*
 * Helpers that build request parameter strings. Two methods turn a map into a JSON string with
 * sorted keys, one of them URL-encoding the values. SDKSign makes a lowercase MD5 signature over
 * the sorted key/value pairs plus a trailing secret string. ksort does the same JSON build for a
 * JSONObject with case-insensitive order, and jsonToMap copies a JSONObject into a HashMap. Every
 * value is passed through String.valueOf, so the JSON output always has string values.
 */
package com.brivovex.sdk.union.util;

import com.norteria.sdkpubliclib.utils.Cryptography;
import com.brivovex.sdk.union.common.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONObject;

public class HttpParam {

    /**
     * 把HashMap对象按照key的字典顺序，从小到达排序，并且转化成为Json字符串
     *
     * @param map
     * @return
     */
    public static String map2JsonString(HashMap<String, Object> map) {
        // TreeSet uses natural, case-sensitive order, so "B" comes before "a"; a null key makes
        // the TreeSet throw.
        SortedSet<String> keySet = new TreeSet<String>(map.keySet());

        String jsonString = "{";
        for (String key :keySet) {
            // A null value becomes the text "null", so {b=2, a=null} gives {"a":"null","b":"2"}.
            String value = String.valueOf(map.get(key));
            jsonString = jsonString + JSONObject.quote(key) + ":" + JSONObject.quote(value) + ",";
        }
        // 去掉末尾的逗号
        if (jsonString.endsWith(",")) {
            // Drops the trailing comma; an empty map comes out as "{}".
            jsonString = jsonString.substring(0, jsonString.length() - 1);
        }
        return jsonString + "}";
    }

    /**
     * 把HashMap对象按照key的字典顺序，从小到达排序，并且转化成为Json字符串
     *
     * @param map
     * @return
     */
    public static String map2JsonURLEncodeString(HashMap<String, Object> map) {
        SortedSet<String> keySet = new TreeSet<String>(map.keySet());
        String jsonString = "{";
        for (String key :keySet) {
            String value = String.valueOf(map.get(key));

            try {
                // Values are form-encoded in UTF-8, so "a b" becomes "a+b" before quoting; if
                // encoding fails, the pair is left out.
                jsonString = jsonString + JSONObject.quote(key) + ":" + JSONObject.quote(URLEncoder.encode(value, "UTF-8")) + ",";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (jsonString.endsWith(",")) {
            jsonString = jsonString.substring(0, jsonString.length() - 1);
        }
        jsonString = jsonString + "}";
        Log.d("map2JsonUrl ：", "HttpParam json result: " + jsonString);
        return jsonString;
    }

    /**
     * 签名方法
     *
     * @param paramsMap     需要签名的参数
     * @param rule          签名连接参数
     * @param encryptionStr 加密后的串
     * @return 加密后的签名
     */
    public static String SDKSign(HashMap<String, String> paramsMap, String rule, String encryptionStr) {

        List<String> paramsKeys = new ArrayList<String>(paramsMap.keySet());
        Collections.sort(paramsKeys);
        StringBuilder signContent = new StringBuilder();
        Iterator<String> paramsKeysInerator = paramsKeys.iterator();
        while (paramsKeysInerator.hasNext()) {
            String paramKey = paramsKeysInerator.next();
            signContent.append(paramKey);
            signContent.append(rule);
            // The one-argument encode uses the platform default charset. With rule "=", the map
            // {b="x y", a=1} yields "a=1&b=x+y" before the secret is appended.
            signContent.append(URLEncoder.encode(String.valueOf(paramsMap.get(paramKey))));
            if (paramsKeysInerator.hasNext()) {
                signContent.append('&'); //不是最后一个参数要加上&
            }
        }
        // The secret is appended after the last pair and the MD5 digest is lowercased, so callers
        // always get lowercase hex.
        return Cryptography.md5(signContent + encryptionStr).toLowerCase();
    }

    /**
     * 把 Json对象的包含的key/value键值对，按照key的字典顺序，从小到达排序，并且转化成为Json字符串
     *
     * @param data
     * @return
     */
    public static String ksort(JSONObject data) {
        String[] keys = new String[data.length()];
        Iterator<String> iterator = data.keys();
        int i = 0;
        while (iterator.hasNext()) {
            keys[i] = iterator.next();
            ++i;
        }
        // Unlike map2JsonString, keys are ordered ignoring case, so "a" comes before "B".
        Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);
        String jsonString = "{";
        for (String key : keys) {
            // opt returns JSONObject.NULL for JSON null and String.valueOf renders it as "null";
            // nested objects and arrays become their JSON text in quotes.
            String value = String.valueOf(data.opt(key));
            jsonString = jsonString + JSONObject.quote(key) + ":" + JSONObject.quote(value) + ",";
        }
        if (jsonString.endsWith(",")) {
            jsonString = jsonString.substring(0, jsonString.length() - 1);
        }
        jsonString = jsonString + "}";
        return jsonString;
    }

    /**
     * 把 Json对象转化为HashMap
     *
     * @param data
     * @return
     */
    public static HashMap<String, Object> jsonToMap(JSONObject data) {

        HashMap<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are copied as stored, so nested JSONObject, JSONArray and JSONObject.NULL
            // values stay as those objects.
            Object value = data.opt(key);
            map.put(key, value);
        }
       Log.i("HttpParam json : " + data);
       Log.i("HttpParam map : " + map);
        return map;
    }

}
