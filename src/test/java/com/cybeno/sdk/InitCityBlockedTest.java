/*
 * Blocks the city the caller resolves to and expects init to fail with 1005.
 */
package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init fails with 1005 when the settings block the caller's city. */
@RunWith(RobolectricTestRunner.class)
public class InitCityBlockedTest {

    @Test
    public void blockedCityFailsWith1005() throws Exception {
        // InitTest shows the caller resolving to Hangzhou, so swapping the list entry Beijing for
        // Hangzhou makes the block match.
        TestSdk.startServer(TestSdk.data(s -> s.replace("[\"Beijing\"]", "[\"Hangzhou\"]"), ip -> ip));
        assertEquals("fail 1005 main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)));
        assertFalse(CqSdk.isInited());
    }
}
