/*
 * Told when the user has logged out.
 */
package com.prinodor.baselibrary.interfaces;

public interface LWLogoutCallback {
    void logout();
}
