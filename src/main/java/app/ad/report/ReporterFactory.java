/*
 * Hands out reporters and starts the retry timer before the first one; ensureStarted is
 * synchronized so concurrent first calls start it only once.
 */
package app.ad.report;

import com.cybeno.sdk.basic.core.AdAdapter;

public class ReporterFactory {
    public static Boolean started = false;

    // 展示上报客户端
    public static AdReporter reporterFor(AdAdapter adapter) {
        ensureStarted();
        return AdReporter.of(adapter);
    }

    public static InitReporter initReporter() {
        ensureStarted();
        return new InitReporter();
    }

    public synchronized static void ensureStarted() {
        if (!started) {
            started = true;
            ReportSender.startTimer();
        }
    }
}
