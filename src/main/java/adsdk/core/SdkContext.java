/*
 * Process-wide SDK state kept in static fields: the application context, a lazily created thread
 * pool, the Options and the UserInfo. Setup order matters: constructing Options stores the
 * context, initLogger sets the tag and debug flag, and init stores the options, sets the log
 * level, and builds the Volley queue and main-thread handler from that context. DeviceInfo,
 * PermissionUtils, ResourceUtils and RequestHeaders read these fields. They need the context set,
 * and RequestHeaders also needs init to have run.
 */
package adsdk.core;

import android.content.Context;

import adsdk.core.net.NetworkInitializer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkContext {
    public static Context appContext;

    public static ExecutorService executor;

    public static Options options;
    public static UserInfo userInfo;


    public static Context getAppContext() {
        return appContext;
    }


    public static Context getContext() {
        return appContext;
    }

    public static Context setAppContext(Context context) {
        appContext = context;
        return context;
    }

    /**
     * The pool size comes from getThreadPoolSize and stays fixed once the pool is created.
     */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(getThreadPoolSize());
        }
        return executor;
    }

    public static void initLogger(String TAG, String level) {
        Logger.init(TAG, level);
    }

    public static void init(Options options) {
        // Logs before the options are stored. getUserInfo supplies an empty UserInfo when none has
        // been set.
        Logger.logDebug("%s, %s", options, getUserInfo());

        SdkContext.options = options;
        Logger.setLevel(options.debuggable);
        // Both use the context stored by the Options constructor, so Options must have been built
        // with a real context.
        NetworkInitializer.init(appContext);
        MainHandler.init(appContext);
    }

    public static Options getOptions() {
        return options;
    }

    public static UserInfo getUserInfo() {
        // Returns a new empty UserInfo on each call while none is stored, so changes made to that
        // object are not kept.
        return userInfo != null ? userInfo : new UserInfo();
    }

    public static class Options {
        public String appId;
        public String authority = "";
        public String sdkName;
        public String sdkVersion;
        public String sdkBuildType;
        public String mainDir;
        public String userAgent;
        public boolean uploadCrash = false;
        public boolean ignoreSslError = true;
        public boolean debuggable;

        /**
         * Constructing Options replaces the global application context as a side effect.
         */
        public Options(Context context) {
            SdkContext.setAppContext(context);
        }

        public Options setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        @Override
        public String toString() {
            return "Options{" +
                    "appContext=" + getAppContext() +
                    ", appId='" + appId + '\'' +
                    ", authority='" + authority + '\'' +
                    ", sdkName='" + sdkName + '\'' +
                    ", sdkVersion='" + sdkVersion + '\'' +
                    ", sdkBuildType='" + sdkBuildType + '\'' +
                    ", mainDir='" + mainDir + '\'' +
                    ", userAgent='" + userAgent + '\'' +
                    ", uploadCrash=" + uploadCrash +
                    ", ignoreSslError=" + ignoreSslError +
                    ", debuggable=" + debuggable +
                    '}';
        }
    }

    public static class UserInfo {
        public String name = "";
        public String id = "";
        public String state = "";

        @Override
        public String toString() {
            return "She{" +
                    "name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    ", state='" + state + '\'' +
                    '}';
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5, which is 28
     * px.
     */
    public static int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Four threads per core, clamped to 5..12. One core gives 5, two cores give 8, and three or
     * more give 12.
     */
    public static int getThreadPoolSize() {
        int i = Runtime.getRuntime().availableProcessors() * 4;
        if (i < 5) return 5;
        return Math.min(i, 12);
    }
}
