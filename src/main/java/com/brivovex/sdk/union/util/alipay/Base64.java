/*
 * Standard Base64 text of bytes, padded, on one line.
 */
package com.brivovex.sdk.union.util.alipay;

public final class Base64 {

    public static String encode(byte[] binaryData) {
        return android.util.Base64.encodeToString(binaryData, android.util.Base64.NO_WRAP);
    }
}
