package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.dsn.faker.LoadedRewardAd;

import adsdk.core.TopActivityFinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CqConfig.preload(true): the cache preloads after the settings' delay and serves the next ad call. */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    @Test
    public void preloadedRewardServesTheNextCall() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> preloaded = new CopyOnWriteArrayList<>();
        TestSdk.startServer(TestSdk.DATA);
        assertEquals("success main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)
                .preload(true).preloadCallback(preloaded::add)));
        TestSdk.await(() -> preloaded.containsAll(List.of(2, 3, 5)));
        assertEquals(activity, TopActivityFinder.getTopActivity());

        Recorder recorder = new Recorder();
        CqSdk.playRewardAd(activity, CqPos.newBuilder().id("20003").build(), recorder);
        recorder.await("close");
        assertTrue(recorder.rewardAd instanceof LoadedRewardAd);
        assertEquals(List.of("load", "show", "reward true", "playEnd", "close"), recorder.events);
    }
}
