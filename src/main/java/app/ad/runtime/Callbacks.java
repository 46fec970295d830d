/*
 * Keeps three process-wide hooks: a privacy controller, a preload callback and a preload
 * controller. Each starts as a built-in default and can be replaced through its setter. They live
 * in public static fields, so a replacement is seen by every later getter call in the process.
 */
package app.ad.runtime;

import com.cybeno.sdk.spi.CqPreloadCallback;
import com.cybeno.sdk.spi.CqPreloadController;
import com.cybeno.sdk.spi.CqPrivacyController;

public class Callbacks {

    public static CqPrivacyController privacyController = new DefaultPrivacyController();

    public static void setPrivacyController(CqPrivacyController controller) {
        // A null argument is ignored and the current controller is kept; the other two setters
        // behave the same way.
        if (controller == null) {
            return;
        }
        privacyController = controller;
    }

    public static CqPrivacyController getPrivacyController() {
        return privacyController;
    }

    public static CqPreloadCallback preloadCallback = new DefaultPreloadCallback();

    public static void setPreloadCallback(CqPreloadCallback callback) {
        if (callback == null) {
            return;
        }
        preloadCallback = callback;
    }

    public static CqPreloadCallback getPreloadCallback() {
        return preloadCallback;
    }

    public static CqPreloadController preloadController = new DefaultPreloadController();

    public static void setPreloadController(CqPreloadController controller) {
        if (controller == null) {
            return;
        }
        preloadController = controller;
    }

    public static CqPreloadController getPreloadController() {
        return preloadController;
    }

    public static class DefaultPrivacyController implements CqPrivacyController {
        @Override
        public String getDevOaid() {
            // The default supplies no OAID and reports it as an empty string.
            return "";
        }
    }

    public static class DefaultPreloadCallback implements CqPreloadCallback {
        @Override
        public void onLoad(int scene) {

        }
    }

    public static class DefaultPreloadController implements CqPreloadController {

        @Override
        public int nativeNum() {
            // The default controller answers 1 from nativeNum.
            return 1;
        }

    }

}
