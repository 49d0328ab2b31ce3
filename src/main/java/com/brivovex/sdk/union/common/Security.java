/*
 * Digest used for the union SDK's request signatures.
 */
package com.brivovex.sdk.union.common;

import cn.hutool.crypto.SecureUtil;

public class Security {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of content.
     */
    public static String generateMD5String(String content) {
        return SecureUtil.md5(content);
    }
}
