/*
 * Starts the ks ad SDK once under a class-wide lock. It builds an SdkConfig with the app id,
 * notifications turned on and a KsInitCallback that forwards success or failure to the caller's
 * InitCallback. KsAdSDK.init runs on the calling thread while the lock is held.
 */
package app.ad.ks;

import app.ad.config.NetworkConfig;
import app.ad.init.InitCallback;
import app.ad.init.InitChannel;
import adsdk.core.Logger;

import android.content.Context;

import com.cybeno.sdk.api.CqSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

public class KsSdkInitializer implements InitChannel {

    public boolean initialized;

    @Override
    public void init(Context context, NetworkConfig config, InitCallback callback) {
        // Quick check without the lock. The second check inside the lock stops two threads that
        // both pass here from starting the SDK twice.
        if (initialized) {
            return;
        }
        synchronized (KsSdkInitializer.class) {
            if (!initialized) {
                // The flag is set before KsAdSDK.init. A failing or throwing init clears it again,
                // so a later init call tries again.
                initialized = true;
                try {
                    KsAdSDK.init(context, new SdkConfig.Builder().setInitCallback(new KsInitCallback() {
                        @Override
                        public void onFail(int code, String msg) {
                            // The SDK's code and message are only logged. The caller receives a
                            // bare onFailure.
                            Logger.logError("ks init fail code = %d, msg = %s", code, msg);
                            initialized = false;
                            callback.onFailure();
                        }

                        @Override
                        public void onSuccess() {
                            Logger.logObject("ks init success");
                            callback.onSuccess();
                        }
                    }).appId(config.appId)
                            .showNotification(true).build());
                } catch (Throwable e) {
                    e.printStackTrace();
                    initialized = false;
                    callback.onFailure();
                }

            }
        }
    }

    @Override
    public boolean isInited() {
        return initialized;
    }

    @Override
    public int getChannel() {
        return CqSdk.CH_KSAD;
    }
}
