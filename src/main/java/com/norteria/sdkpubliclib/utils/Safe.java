/*
 * Encrypts text with AES-256 CBC and PKCS5 padding under a key derived from a timestamp; the
 * wrapper fixes the IV and Base64-encodes the ciphertext.
 */
package com.norteria.sdkpubliclib.utils;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;

import com.brivovex.sdk.union.util.alipay.Base64;

public final class Safe {

    public static byte[] aes256CBC(String content,long time,byte[] iv)
    {

        // SHA-256 of the decimal time gives 64 hex chars, decoded to a 32-byte key.
        String pwd=cn.hutool.crypto.SecureUtil.sha256(String.valueOf(time));
        AES aes = new AES(Mode.CBC, Padding.PKCS5Padding,HexUtil.decodeHex(pwd), iv);

        return aes.encrypt(content);
    }

    public static String ywAES256CBC(String content,long time)
    {
        byte[] iv= HexUtil.decodeHex("00000000000000000000000000000000");
        return Base64.encode(aes256CBC(content, time, iv));
    }
}
