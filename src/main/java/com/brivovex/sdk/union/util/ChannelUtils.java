/*
 * The channel a multi-channel build wrote into the APK: an empty entry named
 * META-INF/channel_<channel>.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    private static final String CHANNEL_ENTRY_PREFIX = "META-INF/channel_";

    /**
     * The channel from the installed APK, or defaultChannel when it has no such entry or cannot be
     * read.
     */
    public static String getChannel(Context context, String defaultChannel) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY_PREFIX) && name.length() > CHANNEL_ENTRY_PREFIX.length()) {
                    return name.substring(CHANNEL_ENTRY_PREFIX.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultChannel;
    }
}
