/*
 * Runs a full successful init against unmodified data. It then checks the state SdkState keeps,
 * the init events the server logs, and how the device id is stored and read back.
 */
package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqSdk;

import adsdk.core.DeviceInfo;
import app.ad.runtime.SdkState;
import app.prefs.PrefsStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Init of the sample app against the backend stand-in, its reports, and the device id fallback. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initSucceedsAndReports() throws Exception {
        TestSdk.startServer(TestSdk.DATA);
        assertFalse(CqSdk.isInited());
        assertEquals("success main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)));
        assertTrue(CqSdk.isInited());
        assertEquals("Hangzhou", SdkState.getCity());
        // List.copyOf keeps the key set's iteration order, so this checks the channel order 1, 4,
        // 5 as well as the keys themselves.
        assertEquals(List.of(1, 4, 5), List.copyOf(SdkState.getNetworkMap().keySet()));
        assertEquals(5, SdkState.getPlacements().size());
        assertTrue(SdkState.getInitedChannels().containsAll(List.of(1, 4, 5)));

        TestSdk.awaitEvent("\"name\":\"init_call\"", "\"app_id\":10001");
        // awaitEvent returns the matching event's text, which must carry the same device id that
        // DeviceInfo reports.
        String success = TestSdk.awaitEvent("\"name\":\"init_on_success\"", "\"app_id\":10001");

        // No OAID here: the device id is made once, kept encrypted, and read back the same.
        String deviceId = DeviceInfo.getDeviceId();
        assertTrue(success.contains("\"device_id\":\"" + deviceId + "\""));
        assertEquals(deviceId, PrefsStore.open().get("device_id", ""));
        // The preferences are named after SdkContext.getUserInfo() plus "_pref"; their full dump
        // must not contain the id as plain text.
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences(adsdk.core.SdkContext.getUserInfo() + "_pref", 0).getAll().toString();
        assertFalse(stored.contains(deviceId));
        // Clearing the cached field makes getDeviceId load the id again instead of returning the
        // cached value.
        DeviceInfo.deviceId = null;
        assertEquals(deviceId, DeviceInfo.getDeviceId());
    }
}
