/*
 * Starts the local backend server, points every SDK request at it through the cqad.server
 * property, builds the chosen Activity with Robolectric and drives its main looper so that ad
 * callbacks can arrive. It then prints the Activity's view tree and the number of events the
 * server logged, and stops the server. Each @Test only picks which Activity to run.
 */
package com.cybeno.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs an example Activity under Robolectric (the Android host) against the backend stand-in, lets
 * it work for a few seconds, then prints the views it ended with. Not a test: it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    @Test
    public void sdk() throws Exception {
        run(SdkExampleActivity.class);
    }

    @Test
    public void unity() throws Exception {
        run(UnityExampleActivity.class);
    }

    private static void run(Class<? extends Activity> activityClass) throws Exception {
        BackendServer server = new BackendServer(0, new File("stubs/backend/data"));
        server.start();
        // Method.joinParams reads this property, so all SDK requests go to this server. The port
        // comes from server.port() after start, not from the 0 passed to the constructor.
        System.setProperty("cqad.server", "http://127.0.0.1:" + server.port());
        Activity activity = Robolectric.buildActivity(activityClass).setup().get();
        // 400 rounds of 20 ms give the looper 8 seconds of simulated time. The 5 ms sleeps give
        // other threads about 2 seconds of real time to answer.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        printViews(activity.findViewById(android.R.id.content), "");
        System.out.println("[example] the log server received " + server.events().size() + " events");
        server.stop();
    }

    private static void printViews(View view, String indent) {
        System.out.println("[example] " + indent + view.getClass().getSimpleName() + " at (" + view.getLeft() + ","
                + view.getTop() + ") " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
