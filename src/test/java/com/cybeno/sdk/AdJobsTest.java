/*
 * Plays each ad kind through CqSdk on an SDK initialised against the local backend server and
 * checks the callback order that a Recorder collects. setUp starts the server with three extra
 * single-network placements and runs init only while CqSdk.isInited() is false; later tests in the
 * same process reuse that init. Each test gets a fresh Activity and waits with Recorder.await for
 * named events before asserting, so each assertion comes after the events it checks.
 */
package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqNativeViewAdListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each ad call on the initialised sample app, through the stand-ins, back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    private Activity activity;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        // The replace inserts the three placements before the text that closes the placements
        // list. The data must end in exactly two spaces, ']', a newline and '}'; otherwise the
        // text is left unchanged.
        if (!CqSdk.isInited()) {
            // 30002: a native placement served by GDT alone; 30001: a splash placement served by KS alone;
            // 30004: a banner placement served by GroMore alone.
            TestSdk.startServer(TestSdk.data(s -> s.replace("  ]\n}", "  ,{\"id\": 30002, \"scene\": 2, \"map_tb\": "
                    + "[{\"channel\": 1, \"placement_id\": \"1030002\"}]}\n  ,{\"id\": 30001, \"scene\": 1, \"map_tb\": "
                    + "[{\"channel\": 4, \"placement_id\": \"4030001\"}]}\n  ,{\"id\": 30004, \"scene\": 4, \"map_tb\": "
                    + "[{\"channel\": 5, \"placement_id\": \"5030004\"}]}\n  ]\n}"), ip -> ip));
            assertEquals("success main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)));
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static CqPos pos(String id) {
        return CqPos.newBuilder().id(id).build();
    }

    @Test
    public void splashShowsInContainerAndCloses() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        CqSdk.playSplash(activity, pos("20001"), container, recorder);
        recorder.await("close");
        // For 20001, timeOver comes before close, while the 30001 splash in the next test closes
        // without it.
        assertEquals(List.of("load", "show", "timeOver", "close"), recorder.events);

        FrameLayout second = new FrameLayout(activity);
        activity.setContentView(second);
        // A fresh Recorder is needed because the first one already holds this run's close. This
        // run uses the overload that takes the id as a String and only checks that the splash view
        // landed in the container.
        Recorder byString = new Recorder();
        CqSdk.playSplash(activity, "20001", second, byString);
        byString.await("show");
        assertEquals(1, second.getChildCount());
    }

    @Test
    public void ksSplashRunsToItsEndAndCloses() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        CqSdk.playSplash(activity, pos("30001"), container, recorder);
        recorder.await("close");
        assertEquals(List.of("load", "show", "close"), recorder.events);
    }

    @Test
    public void rewardPlaysThroughOnce() {
        CqSdk.playRewardAd(activity, pos("20003"), recorder);
        recorder.await("close");
        // Pumping 500 ms after close gives any late repeated callback time to arrive, so the exact
        // list shows that each event came once.
        TestSdk.pump(500);
        assertEquals(List.of("load", "show", "reward true", "playEnd", "close"), recorder.events);
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        CqSdk.playInterstitialAd(activity, pos("20005"), recorder);
        recorder.await("show");
        // In every test here, Recorder.clickable with false is followed by a click event and with
        // true by a close event.
        Recorder.clickable(activity.findViewById(android.R.id.content), false).performClick();
        recorder.await("close");
        assertEquals(List.of("load", "show", "click", "close"), recorder.events);
    }

    @Test
    public void nativeViewsRenderAndClick() {
        CqSdk.playNativeAd(activity, pos("20002"), recorder);
        recorder.await("load");
        View view = recorder.nativeViews.get(0);
        activity.setContentView(view);
        recorder.nativeViews.get(0).render();
        // await returns the Recorder, so render and then show are awaited in that order.
        recorder.await("render").await("show");
        Recorder.clickable(view, false).performClick();
        recorder.await("click");
        Recorder.clickable(view, true).performClick();
        recorder.await("close");
    }

    @Test
    public void gdtNativeViewListenerGetsItsOwnEvents() {
        CqSdk.playNativeAd(activity, pos("30002"), recorder);
        recorder.await("load");
        CqNativeAdView view = recorder.nativeViews.get(0);
        List<String> viewEvents = new CopyOnWriteArrayList<>();
        // The per-view listener is set after load and before render. It must receive render, show,
        // click and close itself while the Recorder still sees the same events.
        view.setListener(new CqNativeViewAdListener() {
            @Override public void onRender() { viewEvents.add("render"); }
            @Override public void onRenderFail() { viewEvents.add("renderFail"); }
            @Override public void onClick() { viewEvents.add("click"); }
            @Override public void onShow() { viewEvents.add("show"); }
            @Override public void onClose() { viewEvents.add("close"); }
        });
        activity.setContentView(view);
        view.render();
        recorder.await("render").await("show");
        Recorder.clickable(view, false).performClick();
        Recorder.clickable(view, true).performClick();
        recorder.await("close");
        assertEquals(List.of("render", "show", "click", "close"), viewEvents);
    }

    @Test
    public void gromoreBannerIsRenderedAndShows() {
        CqSdk.playBannerAd(activity, pos("30004"), recorder);
        recorder.await("load");
        // show is awaited only after the banner view has become the content view.
        activity.setContentView(recorder.bannerView);
        recorder.await("show");
    }

    @Test
    public void bannerShowsInItsContainerAndCloses() {
        CqSdk.playBannerAd(activity, pos("20004"), recorder);
        recorder.await("load");
        // At load, the banner already arrives as a ViewGroup holding its ad view, before it is
        // attached anywhere.
        assertTrue(((ViewGroup) recorder.bannerView).getChildCount() > 0);
        activity.setContentView(recorder.bannerView);
        recorder.await("show");
        Recorder.clickable(recorder.bannerView, false).performClick();
        Recorder.clickable(recorder.bannerView, true).performClick();
        recorder.await("close");
        assertEquals(List.of("load", "show", "click", "close"), recorder.events);
    }
}
