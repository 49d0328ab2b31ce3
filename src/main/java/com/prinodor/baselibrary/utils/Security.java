/*
 * Digests used for request signatures.
 */
package com.prinodor.baselibrary.utils;

import cn.hutool.crypto.SecureUtil;

public class Security {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of content.
     */
    public static String generateMD5String(String content) {
        return SecureUtil.md5(content);
    }
}
