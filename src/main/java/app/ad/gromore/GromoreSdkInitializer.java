/*
 * Starts the mediation-enabled TTAdSdk once and hands the outcome to the caller's InitCallback.
 * init sets a flag under a class-wide lock and posts initSdk to the main handler. initSdk builds
 * the TTAdConfig from the app id and app name. A failure, whether reported by the SDK or thrown,
 * clears the flag so that a later init can try again.
 */
package app.ad.gromore;

import app.ad.config.NetworkConfig;
import app.ad.init.InitCallback;
import app.ad.init.InitChannel;
import adsdk.core.Logger;
import adsdk.core.MainHandler;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cybeno.sdk.api.CqSdk;

public class GromoreSdkInitializer implements InitChannel {

    public boolean initialized;

    /**
     * Runs on the main thread through MainHandler. The context is passed to TTAdSdk.init as given,
     * not converted to the application context.
     */
    private void initSdk(Context context, NetworkConfig config, InitCallback callback) {
        try {
            TTAdConfig adConfig = new TTAdConfig.Builder()
                    .appId(config.appId)
                    .appName(config.appName)
                    .useMediation(true)
                    .build();
            TTAdSdk.init(context, adConfig, new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    Logger.logObject("gromore init success");
                    callback.onSuccess();
                }

                @Override
                public void fail(int code, String msg) {
                    // Code and message are only logged. The caller's callback gets a bare
                    // onFailure.
                    Logger.logError("gromore init fail code = %d, msg = %s", code, msg);
                    initialized = false;
                    callback.onFailure();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logObject("gromore init fail");
            initialized = false;
            callback.onFailure();
        }
    }

    @Override
    public void init(Context context, NetworkConfig config, InitCallback callback) {
        // Once the flag is set, later calls return without ever invoking their callback.
        if (initialized) {
            return;
        }
        synchronized (GromoreSdkInitializer.class) {
            if (!initialized) {
                initialized = true;
                // initialized is already true when init returns, but the SDK starts only when the
                // main handler runs this. Until then isInited reports true and the callback has
                // not yet fired. A failure clears it again.
                MainHandler.post(() -> initSdk(context, config, callback));
            }
        }
    }

    @Override
    public boolean isInited() {
        return initialized;
    }

    @Override
    public int getChannel() {
        return CqSdk.CH_GROMORE;
    }
}
