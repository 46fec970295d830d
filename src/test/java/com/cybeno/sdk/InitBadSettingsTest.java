/*
 * Serves non-JSON settings and expects init to fail with 1004 and leave CqSdk uninitialised.
 */
package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init fails with 1004 when the settings content is not JSON. */
@RunWith(RobolectricTestRunner.class)
public class InitBadSettingsTest {

    @Test
    public void settingsNotJsonFailWith1004() throws Exception {
        // The lambda ignores the data it receives, so the whole settings text is replaced, while
        // the IP data passes through unchanged.
        TestSdk.startServer(TestSdk.data(s -> "settings: none", ip -> ip));
        assertEquals("fail 1004 main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)));
        assertFalse(CqSdk.isInited());
    }
}
