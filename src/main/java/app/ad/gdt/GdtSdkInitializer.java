package app.ad.gdt;

import app.ad.config.NetworkInfo2;
import app.ad.init.InitCallback;
import app.ad.init.InitChannel;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

public class GdtSdkInitializer implements InitChannel {

    public boolean initialized;

    @Override
    public void init(Context context, NetworkInfo2 config, InitCallback callback) {
        if (initialized) {
            return;
        }
        synchronized (GdtSdkInitializer.class) {
            if (!initialized) {
                // The flag is set before GDTAdSdk.init runs, so every later call returns early.
                // onSuccess fires as soon as init returns, with no asynchronous result.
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
        return 1;
    }
}
