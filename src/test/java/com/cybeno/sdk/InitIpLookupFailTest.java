/*
 * Breaks the IP lookup and expects init to fail with 1005, the same code a blocked city gives.
 */
package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init fails with 1005 when the IP lookup does not know the caller. */
@RunWith(RobolectricTestRunner.class)
public class InitIpLookupFailTest {

    @Test
    public void unknownAddressFailsWith1005() throws Exception {
        // The settings stay as they are; only the IP data changes, so the caller's address no
        // longer appears in it.
        TestSdk.startServer(TestSdk.data(s -> s, ip -> ip.replace("127.0.0.1", "192.0.2.99")));
        assertEquals("fail 1005 main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)));
        assertFalse(CqSdk.isInited());
    }
}
