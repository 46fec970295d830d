// Stand-in for the OAID library (com.github.gzuliyujiang.oaid), not the real library.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    /**
     * The library registers its providers here; with no provider on this machine there is
     * nothing to register.
     */
    public static void register(Application application) {
    }
}
