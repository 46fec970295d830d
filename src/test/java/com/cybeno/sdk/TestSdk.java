package com.cybeno.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cybeno.sdk.api.CqConfig;
import com.cybeno.sdk.api.CqSdk;
import com.cybeno.sdk.spi.CqInitCallback;

import backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the backend stand-in, a main-looper pump and an init that records its outcome. */
public final class TestSdk {

    public static final String APP_ID = "10001";
    public static final File DATA = new File("stubs/backend/data");

    public static BackendServer server;
    /** "success" or "fail CODE", each with "main" when delivered on the main thread. */
    public static final List<String> initResults = new ArrayList<>();

    private TestSdk() {
    }

    /** Starts the backend stand-in on the sample data and points the SDK at it. */
    public static BackendServer startServer(File data) throws IOException {
        server = new BackendServer(0, data);
        server.start();
        System.setProperty("cqad.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** A copy of the sample data with the settings and the IP table passed through the edits. */
    public static File data(UnaryOperator<String> settings, UnaryOperator<String> ipTable) throws IOException {
        Path dir = Files.createTempDirectory("backend");
        Files.createDirectories(dir.resolve("settings"));
        Path from = DATA.toPath();
        Files.writeString(dir.resolve("settings/10001.json"),
                settings.apply(Files.readString(from.resolve("settings/10001.json"), StandardCharsets.UTF_8)));
        Files.writeString(dir.resolve("ip.tsv"), ipTable.apply(Files.readString(from.resolve("ip.tsv"))));
        return dir.toFile();
    }

    /** Runs the main looper (and its clock) until the condition holds or 30 s have passed. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the main looper and the SDK's threads run for the given time. */
    public static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() >= end);
    }

    /** CqSdk.init with the sample app and the given config, then waits for its callback. */
    public static String init(CqConfig.Builder builder) {
        CqSdk.init(RuntimeEnvironment.getApplication(), builder.build(), new CqInitCallback() {
            @Override
            public void onSuccess() {
                initResults.add("success" + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
            }

            @Override
            public void onFail(int code, String message) {
                initResults.add("fail " + code + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
            }
        });
        await(() -> !initResults.isEmpty());
        return initResults.get(0);
    }

    /** Waits for an event whose JSON text holds every given part. */
    public static String awaitEvent(String... parts) {
        String[] found = new String[1];
        await(() -> {
            for (String event : server.events()) {
                boolean all = true;
                for (String part : parts) {
                    all &= event.contains(part);
                }
                if (all) {
                    found[0] = event;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
