/*
 * Covers paths that need no init or no server: the uninitialised guard, init rejecting a bad app
 * id, the delayed error of an error placeholder ad, adapters given empty ad lists, settings
 * parsing with missing sections, and the Volley error mapping. setUp only prepares SdkContext and
 * MainHandler with the Robolectric application. events collects what the listeners report, and
 * each test asserts on it. Looper time is advanced by hand, so timings such as the 250 ms delay
 * are exact.
 */
package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.volley.ClientError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqNativeAdView;
import com.cybeno.sdk.api.CqPos;
import com.cybeno.sdk.api.CqRewardAd;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.basic.exception.EmptyPosEx;
import com.cybeno.sdk.dsn.error.ErrorRewardAd;
import com.cybeno.sdk.dsn.gromore.NativeAdAdapter;
import com.cybeno.sdk.dsn.ksad.InterstitialAdapter;
import com.cybeno.sdk.spi.CqNativeAdListener;
import com.cybeno.sdk.spi.CqRewardAdListener;
import com.cybeno.sdk.spi.CqRewardQuickAdListener;
import com.cybeno.sdk.support.AlResult;

import app.ad.config.AdItem;
import app.ad.config.SettingsResponse;
import adsdk.core.MainHandler;
import adsdk.core.SdkContext;
import adsdk.core.net.VolleyHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What works without init: the 1000 guard, a bad app id, error placeholder ads, adapters' empty loads,
 * settings parsing and network error messages. */
@RunWith(RobolectricTestRunner.class)
public class BasicsTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The Options object is not kept; the constructor call is all this line does.
        new SdkContext.Options(RuntimeEnvironment.getApplication());
        MainHandler.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void adCallBeforeInitGets1000() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CqSdk.playRewardAd(activity, CqPos.newBuilder().id("20003").build(), new CqRewardQuickAdListener() {
            @Override public void onError(int code, String message) { events.add(code + " " + message); }
            @Override public void onLoad(CqRewardAd ad) { events.add("load"); }
            @Override public void onShow() { }
            @Override public void onClick() { }
            @Override public void onPlayEnd() { }
            @Override public void onRewardArrived(boolean valid, android.os.Bundle extra) { }
            @Override public void onClose() { }
        });
        // This is asserted straight after the call with no looper idle, so the 1000 error is
        // delivered inside playRewardAd itself and load is never reported.
        assertEquals(List.of("1000 no initialize"), events);
        assertEquals(false, CqSdk.isInited());
    }

    @Test
    public void appIdThatIsNotANumberFailsInitWith1006() {
        assertEquals("fail 1006 main", TestSdk.init(new CqConfig.Builder().appId("12a")));
        assertEquals(false, CqSdk.isInited());
    }

    @Test
    public void errorAdDeliversItsErrorAfter250ms() {
        ErrorRewardAd ad = new ErrorRewardAd(new EmptyPosEx());
        ad.setListener(new CqRewardAdListener() {
            @Override public void onLoad() { events.add("load"); }
            @Override public void onError(int from, int code, String message) { events.add(code + " " + message); }
            @Override public void onShow() { }
            @Override public void onRewardArrived() { }
            @Override public void onPlayEnd() { }
            @Override public void onClick() { }
            @Override public void onClose() { }
        });
        ad.load(RuntimeEnvironment.getApplication());
        // 249 ms of idling delivers nothing, and one more millisecond delivers the error, which
        // pins the delay at exactly 250 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(249));
        assertEquals(List.of(), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The message equals that of a new EmptyPosEx, so it is taken from the exception passed to
        // the constructor, and the code is 1014. media() stays null because nothing was loaded.
        assertEquals(List.of("1014 " + new EmptyPosEx().getMessage()), events);
        assertNull(ad.media());
    }

    @Test
    public void loadResultsWithoutAdsAreErrorsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare AdItem: apart from the empty placement id, every field keeps its default.
        AdItem item = new AdItem();
        item.placementId = "";
        NativeAdAdapter nativeAd = new NativeAdAdapter(activity, item, new CqNativeAdListener() {
            @Override public void onLoad(List<CqNativeAdView> list) { events.add("load"); }
            @Override public void onError(int from, int code, String message) { events.add("error " + code); }
            @Override public void onRender(CqNativeAdView view) { }
            @Override public void onRenderError(CqNativeAdView view, int from, int code, String message) { }
            @Override public void onShow(CqNativeAdView view) { }
            @Override public void onClick(CqNativeAdView view) { }
            @Override public void onClose(CqNativeAdView view) { }
        });
        // An empty list from the loader counts as a failure: the listener gets error 1012 and no
        // load.
        nativeAd.new FeedLoadListener(activity).onFeedAdLoad(new ArrayList<>());
        assertEquals(List.of("error 1012"), events);
        // The next load's error (an empty placement id) is passed on too.
        nativeAd.load(activity, 1);
        // idle runs everything posted to the main looper, so the second error is already in events
        // when the assert runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error 1012", "error 1012"), events);

        InterstitialAdapter interstitial = new InterstitialAdapter(activity, item);
        // An empty load leaves the interstitial not loaded; no listener is involved here and only
        // isLoaded is checked.
        interstitial.new InterstitialLoadListener().onInterstitialAdLoad(new ArrayList<>());
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void settingsWithoutBlacklistOrNetworksKeepTheRest() throws Exception {
        SettingsResponse settings = new SettingsResponse();
        // Only a networks array: parsing keeps that one network even though placements and the
        // city blacklist are absent.
        settings.parseData(new JSONObject("{\"networks\": [{\"channel\": 1}]}"));
        assertEquals(1, settings.networks.size());
        settings = new SettingsResponse();
        // An empty city_blacklist and no networks section still keep the one placement.
        settings.parseData(new JSONObject("{\"city_blacklist\": [], \"placements\": [{\"id\": 1, \"scene\": 3}]}"));
        assertEquals(1, settings.placements.size());
    }

    @Test
    public void volleyErrorsMapToCodesWithResourceMessages() {
        // Freshly constructed errors with no response are enough, because the mapping is checked
        // only by error type.
        AlResult<?> client = VolleyHelper.toResult(new ClientError());
        assertEquals(182, client.code());
        assertEquals("Client error", client.message());
        assertEquals(184, VolleyHelper.toResult(new NoConnectionError()).code());
        assertEquals("Request timed out", VolleyHelper.toResult(new TimeoutError()).message());
    }
}
