/*
 * Static entry points that each build one waterfall ad request for a given format and placement,
 * then start it through run, which calls tryExecute on the task. Each call creates a fresh task
 * object, so tasks share no state with one another, and the task itself drives all later callbacks
 * to the listener.
 */
package ad.quick;

import android.app.Activity;
import android.view.ViewGroup;

import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.spi.CqBannerQuickAdListener;
import com.cybeno.sdk.spi.CqInterstitialQuickAdListener;
import com.cybeno.sdk.spi.CqNativeQuickAdListener;
import com.cybeno.sdk.spi.CqRewardQuickAdListener;
import com.cybeno.sdk.spi.CqSplashQuickListener;

public class AdLauncher {

    /**
     * Synchronized on the class, so launches of every format are serialized only while the task is
     * built and tryExecute runs; work posted through MainHandler finishes outside the lock.
     */
    public static synchronized void launchSplash(Activity activity, CqPos pos,
                                                  ViewGroup container, CqSplashQuickListener listener) {
        run(new QuickSplashAd(activity, pos, container, listener));
    }

    public static synchronized void launchReward(Activity activity, CqPos pos,
                                                  CqRewardQuickAdListener listener) {
        run(new QuickRewardAd(activity, pos, listener));
    }

    public static synchronized void launchNative(Activity activity, CqPos pos,
                                                  CqNativeQuickAdListener listener) {
        run(new NativeQuickAd(activity, pos, listener));
    }

    public static synchronized void launchBanner(Activity activity, CqPos pos,
                                                  CqBannerQuickAdListener listener) {
        run(new BannerQuickAd(activity, pos, listener));
    }

    public static synchronized void launchInterstitial(Activity activity, CqPos pos,
                                                        CqInterstitialQuickAdListener listener) {
        run(new InterstitialQuickAd(activity, pos, listener));
    }

    /**
     * A null task is skipped without telling anyone.
     */
    public static void run(QuickAd task) {
        if (task != null) {
            task.tryExecute();
        }
    }
}
