/*
 * Leaves no ad network able to initialise and expects init to fail with 1003.
 */
package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init fails with 1003 when no ad network initialises: only KS and GroMore, both with empty app ids. */
@RunWith(RobolectricTestRunner.class)
public class InitNoNetworkTest {

    /**
     * Both replaceAll patterns depend on the exact text layout of the settings data; if they match
     * nothing, the data reaches the server unchanged. $1 restores the captured app_name, app_key
     * and package text after the emptied app_id.
     */
    @Test
    public void noNetworkFailsWith1003() throws Exception {
        // Drops the GDT network and empties the other two networks' app ids.
        TestSdk.startServer(TestSdk.data(s -> s.replaceAll("\\{\"id\": \"101\".*\\n", "")
                .replaceAll("\"app_id\": \"\\d+\", (\"app_name\": \"Sample App\", \"app_key\": \"\", \"package)", "\"app_id\": \"\", $1"), ip -> ip));
        assertEquals("fail 1003 main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)));
        assertFalse(CqSdk.isInited());
    }
}
