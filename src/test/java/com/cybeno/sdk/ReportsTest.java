package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cybeno.sdk.api.CqConfig;

import app.ad.report.AdReporter;
import app.ad.report.ReportSender;
import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The developer's OAID is the device id in reports, and a post that fails is sent again. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Test
    public void developerOaidIsReportedAndFailedPostsAreRetried() throws Exception {
        BackendServer first = TestSdk.startServer(TestSdk.DATA);
        assertEquals("success main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)
                .privacyController(() -> "oaid-from-app")));
        TestSdk.awaitEvent("\"name\":\"init_on_success\"", "\"device_id\":\"oaid-from-app\"");

        first.stop();
        AdReporter.of(null).flowOnClick(null);
        TestSdk.await(() -> !ReportSender.flusher.queue.isEmpty());

        BackendServer second = new BackendServer(first.port(), TestSdk.DATA);
        second.start();
        TestSdk.server = second;
        TestSdk.awaitEvent("\"name\":\"adp_flow_on_click\"");
        assertTrue(ReportSender.flusher.queue.isEmpty());
        second.stop();
    }
}
