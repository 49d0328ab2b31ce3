/*
 * Stand-in for Device, a device's OAID service (site.melradex.yw.utils.mdid, not rebuilt). Written
 * from its caller DeviceUtil. This machine has no such service, so getDid throws and the caller's own
 * fallback runs.
 */
package site.melradex.yw.utils.mdid;

import android.content.Context;

public class Device {
    public interface MdidResultListener {
        void support(String oaid);
    }

    public static int getDid(Context context, MdidResultListener listener) {
        throw new UnsupportedOperationException("no OAID service on this device");
    }
}
