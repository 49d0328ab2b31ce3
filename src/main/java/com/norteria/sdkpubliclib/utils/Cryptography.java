/*
 * Digests used for request signatures.
 */
package com.norteria.sdkpubliclib.utils;

import cn.hutool.crypto.SecureUtil;

public class Cryptography {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of content.
     */
    public static String md5(String content) {
        return SecureUtil.md5(content);
    }
}
