package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;

import com.cybeno.sdk.api.CqConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With is_official false the SDK posts nothing. */
@RunWith(RobolectricTestRunner.class)
public class ReportsOffTest {

    @Test
    public void unofficialSettingsPostNothing() throws Exception {
        TestSdk.startServer(TestSdk.data(s -> s.replace("\"is_official\": true", "\"is_official\": false"), ip -> ip));
        assertEquals("success main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)));
        TestSdk.pump(1500);
        assertEquals(List.of(), TestSdk.server.events());
    }
}
