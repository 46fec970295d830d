package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.dsn.faker.LoadedRewardAd;

import adsdk.core.TopActivityFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** CqConfig.preload(true): the cache preloads after the settings' delay and serves the next ad call. */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    @Test
    public void preloadedRewardServesTheNextCall() throws Exception {
        List<Integer> preloaded = new CopyOnWriteArrayList<>();
        TestSdk.startServer(TestSdk.DATA);
        assertEquals("success main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)
                .preload(true).preloadCallback(preloaded::add)));
        // No activity yet: the slots that load with one fail, and their queues are built again.
        TestSdk.pump(2000);
        List<ActivityController<Activity>> stack = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            stack.add(Robolectric.buildActivity(Activity.class).setup().pause());
        }
        // The resumed activity is the top one, whichever of the back stack it is.
        for (ActivityController<Activity> controller : stack) {
            assertEquals(controller.resume().get(), TopActivityFinder.getTopActivity());
            controller.pause();
        }
        Activity activity = stack.get(0).resume().get();
        TestSdk.await(() -> preloaded.containsAll(List.of(2, 3, 5)));

        Recorder recorder = new Recorder();
        CqSdk.playRewardAd(activity, CqPos.newBuilder().id("20003").build(), recorder);
        recorder.await("close");
        assertTrue(recorder.rewardAd instanceof LoadedRewardAd);
        assertEquals(List.of("load", "show", "reward true", "playEnd", "close"), recorder.events);
    }
}
