/*
 * Fingerprints of the certificates the installed app is signed with, each as colon-separated
 * upper-case hex (for example "82:36:...:25"), one entry per certificate.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * All three public methods only pass an algorithm name that MessageDigest understands.
     */
    public static List<String> getAppSignaturesSHA1(Context context) {
        return getAppSignaturesHash(context, "SHA-1");
    }

    public static List<String> getAppSignaturesMD5(Context context) {
        return getAppSignaturesHash(context, "MD5");
    }

    public static List<String> getAppSignaturesSHA256(Context context) {
        return getAppSignaturesHash(context, "SHA-256");
    }

    /**
     * An app whose signatures cannot be read gives an empty list.
     */
    private static List<String> getAppSignaturesHash(Context context, String algorithm) {
        List<String> result = new ArrayList<>();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures == null) {
                return result;
            }
            for (Signature signature : packageInfo.signatures) {
                // A fresh MessageDigest per certificate, so no digest state carries from one
                // signature to the next.
                byte[] digest = MessageDigest.getInstance(algorithm).digest(signature.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // The colon goes only between bytes, so a SHA-1 digest of 20 bytes gives 59
                    // characters.
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // b & 0xff turns the signed byte into 0..255 before formatting. For example,
                    // byte -126 becomes 130 and prints "82", and 5 is padded to "05".
                    sb.append(String.format("%02X", b & 0xff));
                }
                result.add(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
