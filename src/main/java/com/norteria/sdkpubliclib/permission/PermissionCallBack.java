/*
 * The answer to one permission request: granted, denied, or denied for good ("don't ask again").
 */
package com.norteria.sdkpubliclib.permission;

public interface PermissionCallBack {
    void accept(String permission);

    void reject(String permission);

    void alwaysReject(String permission);
}
