package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqSdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CqSdk.preload() starts the cache at once, without CqConfig.preload. */
@RunWith(RobolectricTestRunner.class)
public class PreloadNowTest {

    @Test
    public void preloadStartsTheCache() throws Exception {
        List<Integer> preloaded = new CopyOnWriteArrayList<>();
        TestSdk.startServer(TestSdk.DATA);
        assertEquals("success main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)
                .preloadCallback(preloaded::add)));
        TestSdk.pump(1000);
        assertEquals(List.of(), preloaded);
        CqSdk.preload();
        TestSdk.await(() -> preloaded.contains(3));
    }
}
