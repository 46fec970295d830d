// Stand-in for the OAID library (com.github.gzuliyujiang.oaid), not the real library.
// This machine has no OAID provider, so every lookup reports an error, as the library does on
// such a device.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {

    private DeviceID() {
    }

    /**
     * The library reaches the device's provider through this context; here it is unused.
     */
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("No OAID provider on this device"));
    }
}
