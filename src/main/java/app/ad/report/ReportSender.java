/*
 * Sends report payloads to the log endpoint as a Base64-encoded JSON array. addEvent batches
 * payloads in pending and flushPending drains the batch on the SDK executor, while sendEvent posts
 * one payload at once. A post that throws or does not get status 202 is queued as bytes in
 * ReportFlusher. After startTimer the timer runs the flusher every 250 ms, and it retries each
 * queued payload up to three times.
 */
package app.ad.report;

import app.ad.config.LogPayload;
import app.ad.runtime.SdkState;
import adsdk.core.Logger;
import adsdk.core.SdkContext;
import adsdk.core.net.HttpRequest;
import adsdk.core.net.HttpResponse;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportSender {

    public static final Timer timer = new Timer();
    public static final Object lock = new Object();

    /**
     * The event batch, guarded by lock. It is filled on the caller's thread and drained on the
     * SDK executor.
     */
    public static final List<LogPayload> pending = new ArrayList<>();

    /**
     * There is a single flusher; a TimerTask can be scheduled only once, so a second startTimer
     * throws IllegalStateException, which ReporterFactory.ensureStarted avoids.
     */
    public static final ReportFlusher flusher = new ReportFlusher();

    public static class ReportFlusher extends TimerTask {
        //  发送失败的内容，需要重新发送
        public final Queue<byte[]> queue = new ConcurrentLinkedQueue<>();

        @Override
        public void run() {
            // Only the payloads queued before this run are tried, so one that fails again waits
            // for the next run instead of being posted in a tight loop.
            int count = queue.size();
            while (count-- > 0 && !queue.isEmpty()) {
                byte[] poll = queue.poll();
                if (poll == null) {
                    break;
                }

                sendWithRetry(poll);
            }
        }

        public final void sendWithRetry(byte[] data) {
            // Up to three posts per run; a payload still failing goes to the back of the queue for
            // a later run.
            int tryTime = 3;
            boolean success = false;
            try {
                while (tryTime > 0 && !success) {
                    HttpResponse r = HttpRequest.post()
                            .setUrl("https://log.adsdk.example/post/v1")
                            .setContentType("text/plain")
                            .setBody(data).execute();

                    tryTime--;
                    // Only 202 counts as accepted.
                    if (r.getHttpStatus() == 202) {
                        success = true;
                    }
                }
                if (!success) {
                    // 多次失败后重新放回队列
                    queueBytes(data);
                }
            } catch (Throwable t) {
                queueBytes(data);
                t.printStackTrace();
            }
        }

        // 最多保留200条，超出时丢弃最早的数据
        public final void add(byte[] data) {
            // With 200 queued, the oldest is dropped before the new one is added, keeping the size
            // at 200.
            while (queue.size() >= 200) {
                queue.poll();
            }
            queue.offer(data);
        }
    }

    public static void queueBytes(byte[] data) {
        flusher.add(data);
    }

    public static synchronized void startTimer() {
        // 定时重发失败的数据
        timer.schedule(flusher, 250, 250);
    }

    // 发送缓存的事件
    public static void flushPending() {
        SdkContext.getExecutor().execute(() -> {
            byte[] data;
            synchronized (lock) {
                // An empty batch sends nothing, so a flush queued after another has drained the
                // batch finds it empty and returns.
                if (pending.isEmpty()) return;
                // Encoding and clearing under the lock keeps addEvent from adding between the two,
                // so no event is cleared unsent.
                data = encodeEvents(pending);
                pending.clear();
            }
            if (data != null && data.length != 0) {
                post(data);
            }
        });
    }

    public static void addEvent(LogPayload log) {
        // 被限制的日志永远不会发送
        if (log.isEventBlocked()) {
            return;
        }

        // The event joins the batch at once, so a flush asked for next finds it there.
        synchronized (lock) {
            // 缓存过多时先发送: one flush is asked for, and it takes this event with the batch.
            if (pending.size() > 6) {
                flushPending();
            }
            pending.add(log);
        }

    }

    public static void sendEvent(LogPayload log) {
        SdkContext.getExecutor().execute(() -> {
            List<LogPayload> list = new ArrayList<>();
            list.add(log);
            byte[] data = encodeEvents(list);
            if (data != null && data.length != 0) {
                post(data);
            }
        });
    }

    public static byte[] encodeEvents(List<LogPayload> logs) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (LogPayload log : logs) {
            try {
                sb.append(log.toJson().toString()).append(",");
            } catch (Throwable ignored) {
            }
        }

        // Drops the trailing comma; payloads whose toJson throws are skipped, and if all fail the
        // result is [].
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        Logger.logObject(sb.toString());
        String encoded = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
        // NO_WRAP already leaves no line breaks; the pattern also strips any whitespace and '*'
        // characters.
        return encoded.replaceAll("[\\s*\t\n\r]", "").getBytes(StandardCharsets.UTF_8);

    }

    public static void post(byte[] data) {

        // When reporting is disabled the data is dropped, not queued for retry.
        if (!SdkState.isEnabled()) {
            return;
        }

        try {
            HttpResponse r = HttpRequest.post()
                    .setUrl("https://log.adsdk.example/post/v1")
                    .setContentType("text/plain")
                    .setBody(data).execute();

            // A null response is neither retried nor queued.
            if (r != null && r.getHttpStatus() != 202) {
                queueBytes(data);
            }
        } catch (Throwable t) {
            queueBytes(data);
            t.printStackTrace();
            Logger.logObject("post 发送出现异常:" + t.getMessage());
        }

    }


}
