package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.util.Base64;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqSdk;

import app.ad.config.AdItem;
import app.ad.runtime.SdkState;
import app.ads.load.AdQueueBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The CqConfig options and the CqSdk settings: excluded channels, city blacklist off, extra, uid, orientation, permissions. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    private static List<Integer> channels(String placement) {
        List<Integer> channels = new ArrayList<>();
        for (AdItem item : AdQueueBuilder.buildQueue(placement)) {
            channels.add(item.channel);
        }
        return channels;
    }

    @Test
    public void optionsTakeEffect() throws Exception {
        TestSdk.startServer(TestSdk.data(s -> s.replace("[\"Beijing\"]", "[\"Hangzhou\"]"), ip -> ip));
        assertEquals("success main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)
                .cityBlacklist(false).excludeChannels(4).extra("game-7").uid("user-1")));
        assertFalse(SdkState.getInitedChannels().contains(4));
        assertEquals(List.of(1, 5), channels("20001"));
        TestSdk.awaitEvent("\"name\":\"init_on_success\"",
                "\"extra\":\"" + Base64.encodeToString("game-7".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + "\"");

        assertEquals("user-1", SdkState.uid);
        CqSdk.uid("user-2");
        assertEquals("user-2", SdkState.uid);

        // Landscape keeps GDT reward units and drops GroMore interstitial units whose orientation differs.
        CqSdk.orientation(CqSdk.ORIENTATION_LANDSCAPE);
        assertEquals(List.of(1), channels("20003"));
        assertEquals(List.of(1), channels("20005"));
        CqSdk.orientation(CqSdk.ORIENTATION_UNSPECIFIED);
        assertEquals(List.of(5, 1), channels("20003"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CqSdk.requestPermission(activity);
        assertEquals(25, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(List.of(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE),
                List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}
