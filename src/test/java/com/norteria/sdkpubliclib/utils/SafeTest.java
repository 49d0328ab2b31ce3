/*
 * Checks Safe.ywAES256CBC against a separate JCA decrypt. The key is the SHA-256 of the decimal
 * time string, the IV is sixteen zero bytes, the cipher is AES/CBC/PKCS5Padding, and the output is
 * Base64.
 */
package com.norteria.sdkpubliclib.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeTest {

    @Test
    public void ywAES256CBCDecryptsWithSha256OfTimeAndZeroIv() throws Exception {
        long time = 1700000000L;
        // Non-ASCII text checks that the UTF-8 round trip keeps multi-byte characters.
        String content = "{\"uid\":\"42\",\"name\":\"玩家\"}";
        // SHA-256 yields 32 bytes, which makes this AES-256; time 1700000000 is hashed as the
        // ten-character string "1700000000".
        byte[] key = MessageDigest.getInstance("SHA-256").digest(String.valueOf(time).getBytes(StandardCharsets.UTF_8));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));

        byte[] plain = aes.doFinal(Base64.getDecoder().decode(Safe.ywAES256CBC(content, time)));
        assertEquals(content, new String(plain, StandardCharsets.UTF_8));
    }
}
