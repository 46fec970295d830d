package com.cybeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybeno.sdk.api.CqConfig;

import app.ad.config.ContentResponse;
import app.ad.report.AdReporter;
import app.ad.report.EventBuilder;
import app.ad.report.ReportSender;
import adsdk.core.net.HttpRequest;
import adsdk.core.net.HttpResponse;
import backend.BackendServer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The developer's OAID is the device id in reports, request bodies go both ways, and a post that fails is sent again. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Test
    public void developerOaidIsReportedAndFailedPostsAreRetried() throws Exception {
        BackendServer first = TestSdk.startServer(TestSdk.DATA);
        assertEquals("success main", TestSdk.init(new CqConfig.Builder().appId(TestSdk.APP_ID)
                .privacyController(() -> "oaid-from-app")));
        TestSdk.awaitEvent("\"name\":\"init_on_success\"", "\"device_id\":\"oaid-from-app\"");

        // A body set on a request goes out through send() too, and execute() keeps the answer's body.
        HttpRequest.post().setUrl("https://log.adsdk.example/post/v1").setContentType("text/plain")
                .setBody(ReportSender.encodeEvents(List.of(EventBuilder.create().setAction("sent").build())))
                .send(ContentResponse.class, result -> { });
        TestSdk.awaitEvent("\"name\":\"sent\"");
        HttpResponse answer = HttpRequest.get().setUrl("https://open.api.example/sdk/myip").execute();
        assertTrue(new String(answer.content, StandardCharsets.UTF_8).contains("\"city\""));

        first.stop();
        AdReporter.of(null).flowOnClick(null);
        TestSdk.await(() -> !ReportSender.flusher.queue.isEmpty());
        // While the server is down, a run of the retry task ends instead of posting in a loop.
        Thread retry = new Thread(ReportSender.flusher);
        retry.start();
        retry.join(5000);
        assertFalse(retry.isAlive());

        BackendServer second = new BackendServer(first.port(), TestSdk.DATA);
        second.start();
        TestSdk.server = second;
        TestSdk.awaitEvent("\"name\":\"adp_flow_on_click\"");
        assertTrue(ReportSender.flusher.queue.isEmpty());
        second.stop();
    }
}
