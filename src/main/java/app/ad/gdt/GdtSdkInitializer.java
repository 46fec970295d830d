/*
 * Starts the GDT SDK once under a class-wide lock and reports success to the callback straight
 * away, without waiting for any result from the SDK.
 */
package app.ad.gdt;

import app.ad.config.NetworkConfig;
import app.ad.init.InitCallback;
import app.ad.init.InitChannel;

import android.content.Context;

import com.cybeno.sdk.api.CqSdk;
import com.qq.e.comm.managers.GDTAdSdk;

public class GdtSdkInitializer implements InitChannel {

    public boolean initialized;

    @Override
    public void init(Context context, NetworkConfig config, InitCallback callback) {
        if (initialized) {
            return;
        }
        // The flag is set before GDTAdSdk.init and nothing here clears it. onSuccess is called as
        // soon as init returns.
        synchronized (GdtSdkInitializer.class) {
            if (!initialized) {
                initialized = true;
                GDTAdSdk.init(context.getApplicationContext(), config.appId);
                callback.onSuccess();
            }
        }
    }

    @Override
    public boolean isInited() {
        return initialized;
    }

    @Override
    public int getChannel() {
        return CqSdk.CH_GDT;
    }
}
