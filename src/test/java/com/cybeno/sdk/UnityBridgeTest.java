package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cybeno.adapter.unity.UnityBannerAdListener;
import com.cybeno.adapter.unity.UnityBannerConfig;
import com.cybeno.adapter.unity.UnityConfig;
import com.cybeno.adapter.unity.UnityInitListener;
import com.cybeno.adapter.unity.UnityPos;
import com.cybeno.adapter.unity.UnityRewardAdListener;
import com.cybeno.adapter.unity.UnitySdk;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Unity bridge: init, isInited, reward and a banner placed over the Activity's content. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    private final Recorder recorder = new Recorder();

    @Test
    public void initRewardAndBannerReachTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSdk.startServer(TestSdk.DATA);
        UnitySdk.init(activity, UnityConfig.newBuilder().appId(TestSdk.APP_ID).build(), new UnityInitListener() {
            @Override public void onSuccess() { recorder.events.add("init"); }
            @Override public void onFail(int code, String message) { recorder.events.add("init fail " + code); }
        });
        assertFalse(UnitySdk.isInited());
        recorder.await("init");
        assertTrue(UnitySdk.isInited());

        UnitySdk.playRewardAd(activity, UnityPos.newBuilder().id("20003").build(), new UnityRewardAdListener() {
            @Override public void onError(int code, String message) { recorder.onError(code, message); }
            @Override public void onLoad() { recorder.onLoad(); }
            @Override public void onShow() { recorder.onShow(); }
            @Override public void onClick() { recorder.onClick(); }
            @Override public void onPlayEnd() { recorder.onPlayEnd(); }
            @Override public void onRewardArrived(boolean valid) { recorder.onRewardArrived(valid, null); }
            @Override public void onClose() { recorder.onClose(); }
        });
        recorder.await("close");
        assertEquals(List.of("init", "load", "show", "reward true", "playEnd", "close"), recorder.events);

        Recorder banner = new Recorder();
        UnitySdk.playBannerAd(activity, UnityPos.newBuilder().id("20004")
                .bannerConfig(UnityBannerConfig.newBuilder().position(40, 300).build()).build(), new UnityBannerAdListener() {
            @Override public void onError(int code, String message) { banner.onError(code, message); }
            @Override public void onLoad() { banner.onLoad(); }
            @Override public void onShow() { banner.onShow(); }
            @Override public void onClick() { banner.onClick(); }
            @Override public void onClose() { banner.onClose(); }
        });
        banner.await("load").await("show");
        ViewGroup content = activity.findViewById(android.R.id.content);
        RelativeLayout overlay = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        View frame = overlay.getChildAt(0);
        TestSdk.pump(100);
        assertEquals(List.of(40, 300), List.of(frame.getLeft(), frame.getTop()));
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(List.of((int) (320 * density + 0.5f), (int) (50 * density + 0.5f)),
                List.of(frame.getLayoutParams().width, frame.getLayoutParams().height));
    }
}
