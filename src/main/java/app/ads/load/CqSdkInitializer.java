/*
 * Runs the SDK's asynchronous startup chain and reports the outcome to the CqInitCallback. init
 * stores the config in SdkState and Callbacks and gets a device id from the privacy controller or
 * from the OAID library. finishLoading then posts this Runnable: run looks up the client's region,
 * requestConfig fetches the remote settings, and handleConfigResult decodes and applies them on
 * the shared executor. Success sets ready and posts onSuccess, while a failing step posts onFail
 * with its own error code. retryCount limits how often a failed config request restarts the chain
 * from run.
 */
package app.ads.load;

import app.ad.codec.ContentDecoder;
import adsdk.core.DeviceInfo;
import adsdk.core.Logger;
import adsdk.core.MainHandler;
import adsdk.core.SdkContext;
import adsdk.core.StringUtils;
import adsdk.core.net.HttpRequest;
import app.ad.config.ContentResponse;
import app.ad.config.IpLookupResponse;
import app.ad.config.SettingsResponse;
import app.ad.report.ReporterFactory;
import app.ad.runtime.Callbacks;
import app.ad.runtime.SdkState;

import android.app.Application;
import android.content.Context;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqInitCallback;
import com.cybeno.sdk.spi.CqPrivacyController;
import com.cybeno.sdk.support.AlResult;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class CqSdkInitializer implements Runnable {

    /**
     * Callback for the device id. Each path in initOaid delivers it through MainHandler.
     */
    public interface StringCallback {
        void onResult(String content);
    }

    /**
     * Never reset, so it caps config retries for the whole life of this initializer.
     */
    public final AtomicInteger retryCount = new AtomicInteger(0);
    public CqConfig config;
    public CqInitCallback callback;
    /**
     * Set on the first init call and never cleared, even when that attempt fails, so the chain
     * runs at most once per instance.
     */
    public boolean initialized;
    /**
     * Set only near the end of handleConfigResult, after every check has passed. CqAdManager reads
     * it to gate ad loads.
     */
    public boolean ready;

    public void init(Context context, CqConfig config, CqInitCallback callback) {
        if (initialized) {
            return;
        }
        // Locks on CqAdManager.class rather than on this object. The flag is checked again inside
        // the lock so that concurrent callers start only one chain.
        synchronized (CqAdManager.class) {
            if (!initialized) {
                initialized = true;
                this.config = config;
                this.callback = callback;
                SdkContext.initLogger("cq-sdk", "release");
                // SdkContext gets the application context. initOaid later casts
                // SdkContext.getContext() to Application.
                SdkContext.init(new SdkContext.Options(context.getApplicationContext())
                                        .setDebuggable(config.debuggable())
                );
                long appId;
                try {
                    // appId must be a decimal long: "12345" parses, but "app-1" throws and init
                    // ends with ERROR_INIT_APPID while initialized stays true.
                    appId = Long.parseLong(config.appId());
                } catch (Throwable e) {
                    notifyFailure(CqSdk.ERROR_INIT_APPID, "APPID格式不正确");
                    return;
                }
                // The parsed appId is stored through setAppId and read back by getAppId as the app_id
                // request parameter.
                SdkState.setAppId(appId);
                SdkState.setPreload(config.preload());
                SdkState.setOrientation(config.orientation());
                SdkState.setExtra(config.extra());
                SdkState.setUid(config.uid());
                Callbacks.setPreloadCallback(config.preloadCallback());
                Callbacks.setPreloadController(config.preloadController());
                Callbacks.setPrivacyController(config.privacyController());
                CqPrivacyController privacyController = Callbacks.getPrivacyController();
                // A non-empty OAID from the privacy controller skips the lookup and the chain
                // continues at once. Otherwise fetchOaid resolves an id on the executor, and
                // onOaidResult continues on the main thread.
                if (StringUtils.allNotEmpty(privacyController.getDevOaid())) {
                    SdkState.setDeviceId(privacyController.getDevOaid());
                    finishLoading();
                } else {
                    fetchOaid(this::onOaidResult);
                }
            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void run() {
        // Posted by finishLoading and reposted by each config retry, so a retry repeats the region
        // lookup before requesting the config again.
        HttpRequest.get().setUrl("https://open.api.example/sdk/myip").send(IpLookupResponse.class, this::handleIpResult);
    }

    /**
     * app_id is the number stored during init. The response is handed on to dispatchConfigResult.
     */
    public final void requestConfig() {
        HttpRequest.get()
                .setUrl("https://openapi.config.example/api/v3/client/config")
                .addParam("app_id", String.valueOf(SdkState.getAppId()))
                .addParam("version", "3")
                .send(ContentResponse.class, this::dispatchConfigResult);
    }


    public final void finishLoading() {
        ReporterFactory.initReporter().reportCall();
        // Posting queues run on the main thread instead of starting network work inline, even when
        // finishLoading is called inside init's lock.
        MainHandler.post(this);
    }

    public final void finishInit() {
        // Success is reported together with AdManager's dispatcher log before the user callback.
        // That callback is posted only when one was given.
        ReporterFactory.initReporter().reportSuccess(AdManager.getDispatcherLog());
        if (null != callback) {
            MainHandler.post(this::notifySuccess);
        }
    }

    private void notifySuccess() {
        callback.onSuccess();
    }

    /**
     * The error is reported every time. The callback, if there is one, gets the code and message
     * on the main thread. Neither initialized nor ready is changed here.
     */
    public final void notifyFailure(int code, String message) {
        ReporterFactory.initReporter().reportError(message);
        if (null != callback) {
            MainHandler.post(()-> deliverFailure(code, message));
        }
    }

    private void deliverFailure(int code, String message) {
        callback.onFail(code, message);
    }

    private void onOaidResult(String result) {
        SdkState.setDeviceId(result);
        finishLoading();
    }

    /**
     * Moves the OAID work off the calling thread onto the SdkContext executor.
     */
    public final void fetchOaid(final StringCallback callback) {
        SdkContext.getExecutor().execute(() -> initOaid(callback));
    }

    private void initOaid(final StringCallback callback) {
        try {
            // Registers with the OAID library before querying it. Any throw here, including a
            // failed cast to Application, falls back to DeviceInfo.getDeviceId.
            DeviceIdentifier.register((Application) SdkContext.getContext());
            DeviceID.getOAID(SdkContext.getContext(), new IGetter() {
                @Override
                public void onOAIDGetComplete(final String result) {
                    MainHandler.post(() -> callback.onResult(result));
                }

                @Override
                public void onOAIDGetError(final Exception error) {
                    // On an error the local device id from DeviceInfo is used instead, so the
                    // chain still reaches finishLoading.
                    MainHandler.post(() -> callback.onResult(DeviceInfo.getDeviceId()));
                }
            });
        } catch (Throwable e) {
            MainHandler.post(() -> callback.onResult(DeviceInfo.getDeviceId()));
        }
    }

    private void handleIpResult(AlResult<IpLookupResponse> result) {
        // A non-zero code or success false stops the chain. This lookup expects code 0, while the
        // config request expects 200.
        if (result.code() != 0 || !result.success()) {
            notifyFailure(CqSdk.ERROR_INIT_LOCATION, "获取地区信息失败");
            return;
        }
        // The city is stored and later checked against cityBlacklist.
        SdkState.setCity(result.data().city);
        // requestConfig is posted rather than called, so it runs from the main handler after this
        // callback returns.
        MainHandler.post(this::requestConfig);
    }

    private void dispatchConfigResult(AlResult<ContentResponse> result) {
        // Parsing and applying the settings run on the executor, away from the thread that
        // delivered the HTTP result.
        SdkContext.getExecutor().execute(() -> handleConfigResult(result));
    }

    private void handleConfigResult(AlResult<ContentResponse> result) {
        // Needs code 200 and non-empty content. Anything else counts as a failed request and takes
        // the retry branch.
        if (result.code() == 200 && StringUtils.allNotEmpty(result.data().content)) {
            try {
                // ContentDecoder.decode turns content into JSON text. A JSONException ends init
                // with ERROR_INIT_PARSE.
                JSONObject data = new JSONObject(ContentDecoder.decode(result.data().content));
                SettingsResponse settings = new SettingsResponse();
                settings.parseData(data);
                SdkState.setEnabled(settings.isOfficial);
                SdkState.setPreloadInterval(settings.retryDelay);
                SdkState.setMaxRetry(settings.retryCount);
                SdkState.setPreloadDelay(settings.prepareDelay);
                SdkState.setFlowCount(settings.flowCount);
                SdkState.setFlowSubCount(settings.flowSubCount);
                SdkState.addNetworks(settings.networks);
                SdkState.setPlacements(settings.placements);
                // Locally excluded channel numbers are added after the remote networks and
                // placements have been stored.
                SdkState.addExcludedChannels(config.excludeChannelNumbers());
                // The block applies only when both the local config and the remote settings turn
                // it on and the city from the region lookup is listed. The settings stored above
                // remain even when init then fails.
                if (config.cityBlacklist() && settings.cityBlacklistEnabled && settings.cityBlacklist.contains(SdkState.getCity())) {
                    notifyFailure(CqSdk.ERROR_INIT_LOCATION, "初始化失败; reason=区域屏蔽");
                    return;
                }
                // If ensureLoaded returns false, init ends with ERROR_INIT_CH and ready stays
                // false.
                if (!AdManager.ensureLoaded()) {
                    Logger.logError("初始化失败; v=%s; c=%d", "1.0.1", 11);
                    notifyFailure(CqSdk.ERROR_INIT_CH, "初始化失败; reason=渠道初始化失败");
                    return;
                }
                // Preloading is scheduled with the remote prepareDelay only when the local config
                // asked for preload.
                if (SdkState.isPreload()) {
                    AdCache.getInstance().scheduleLoad(SdkState.getPreloadDelay());
                }
                // ready is set before finishInit posts onSuccess, so the callback already sees
                // isInitialized as true.
                ready = true;
                Logger.logError("初始化成功; v=%s; c=%d", "1.0.1", 11);
                finishInit();
            } catch (JSONException e) {
                notifyFailure(CqSdk.ERROR_INIT_PARSE, "初始化请求解析失败");
            }
        } else {
            // retry the config request up to three times
            if (retryCount.get() < 3) {
                retryCount.incrementAndGet();
                MainHandler.postDelayed(this, 2500L);
            } else {
                notifyFailure(CqSdk.ERROR_INIT_HTTP, "初始化请求失败");
            }
        }
    }

}
