/*
 * Service hosts and path suffixes of one platform, plus the Controller it works with.
 */
package com.norteria.core;

public interface Connection {
    Controller getInstance();

    boolean isOnline();

    String host();

    String adHost();

    String isVipHost();

    String logUpdate();

    String tokenHost();

    String urlHost();

    String logHost();

    String loginDefaultSuffix();

    String payDefaultSuffix();

    String vipWindowUrl();

    String newApk();
}
