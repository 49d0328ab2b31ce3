/*
 * Told when the user has logged out.
 */
package com.norteria.sdkpubliclib.isdk;

public interface LogoutCallback {
    void logout();
}
