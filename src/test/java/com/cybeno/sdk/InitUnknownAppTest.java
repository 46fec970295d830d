package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init fails with 1002 after three retries when the server does not know the app. */
@RunWith(RobolectricTestRunner.class)
public class InitUnknownAppTest {

    @Test
    public void unknownAppFailsWith1002() throws Exception {
        TestSdk.startServer(TestSdk.DATA);
        long start = android.os.SystemClock.uptimeMillis();
        assertEquals("fail 1002 main", TestSdk.init(new CqConfig.Builder().appId("99999")));
        assertEquals(true, android.os.SystemClock.uptimeMillis() - start >= 7500);
        assertFalse(CqSdk.isInited());
    }
}
