package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqSdk;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Waterfall rules: a failing slot falls to the next, and the ends 1016, 1010 and 1040; their reports. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        if (!CqSdk.isInited()) {
            // Reward 20003 starts with an empty GroMore id; 30003 holds only failing slots, 30001 none.
            TestSdk.startServer(TestSdk.data(s -> s.replace("\"5020003\"", "\"\"").replace("  ]\n}",
                    "  ,{\"id\": 30003, \"scene\": 3, \"map_tb\": [{\"channel\": 1, \"placement_id\": \"\"},"
                            + " {\"channel\": 1, \"placement_id\": \"\"}]}\n"
                            + "  ,{\"id\": 30001, \"scene\": 3, \"map_tb\": []}\n  ]\n}"), ip -> ip));
            assertEquals("success main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)));
        }
    }

    private void playReward(String id) {
        CqSdk.playRewardAd(Robolectric.buildActivity(Activity.class).setup().get(),
                CqPos.newBuilder().id(id).build(), recorder);
    }

    @Test
    public void failingFirstSlotFallsToTheNextAndReports() {
        playReward("20003");
        recorder.await("close");
        TestSdk.awaitEvent("\"name\":\"adp_flow_load\"", "\"placement_id\":20003", "\"channel\":5");
        for (String name : List.of("adp_load", "adp_show", "adp_on_load", "adp_on_show", "adp_on_exposure")) {
            TestSdk.awaitEvent("\"name\":\"" + name + "\"", "\"placement_id\":20003", "\"channel\":1");
        }
        for (String name : List.of("adp_flow_on_load", "adp_flow_on_exposure")) {
            TestSdk.awaitEvent("\"name\":\"" + name + "\"", "\"placement_id\":20003");
        }
    }

    @Test
    public void exhaustedWaterfallGives1016AndReportsOnlyTheLastError() {
        playReward("30003");
        recorder.await("error 1016");
        // Errors wait in the batch until a load flushes it.
        playReward("20003");
        recorder.await("close");
        // Only the last slot reports its error; its history names the slot tried before it.
        TestSdk.awaitEvent("\"name\":\"adp_on_error\"", "\"placement_id\":30003", "history=c#1,p#;;err=");
        TestSdk.pump(500);
        assertEquals(1, TestSdk.server.events().stream()
                .filter(e -> e.contains("\"name\":\"adp_on_error\"") && e.contains("\"placement_id\":30003"))
                .collect(Collectors.toList()).size());
    }

    @Test
    public void placementWithoutSlotsGives1010() {
        playReward("30001");
        assertEquals(List.of("error 1010"), recorder.events);
    }

    @Test
    public void finishingActivityGives1040() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        CqSdk.playBannerAd(activity, CqPos.newBuilder().id("20004").build(), recorder);
        assertEquals(List.of("error 1040"), recorder.events);
    }
}
