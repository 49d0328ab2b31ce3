/*
 * DES of the mapped third-party login: the server sends the password DES/CBC/PKCS5Padding
 * encrypted, Base64 (or hex) encoded, with the 8-character key also used as IV.
 */
package com.brivovex.sdk.union.util;

import java.nio.charset.StandardCharsets;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;

public class DES {

    /**
     * Decrypts data with key (8 characters); throws when data is not valid cipher text for key.
     */
    public static String decode(String data, String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        cn.hutool.crypto.symmetric.DES des = new cn.hutool.crypto.symmetric.DES(Mode.CBC, Padding.PKCS5Padding, keyBytes, keyBytes);
        return des.decryptStr(data, StandardCharsets.UTF_8);
    }
}
