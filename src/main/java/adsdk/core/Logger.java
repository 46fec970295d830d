/*
 * Static logging helper. init sets the upper-cased tag and the debug flag, setLevel derives a
 * threshold from that flag, and formatMessage prefixes each message with the thread ID and the
 * caller's class and method name. init should run before setLevel, because setLevel reads debug.
 * Every output goes through Log.e, whichever method is called.
 */
package adsdk.core;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class Logger {
    public static String tag;
    public static boolean debug;
    public static int level;

    public static void init(String tag, String debugLevel) {
        Logger.tag = tag.toUpperCase();
        // debug is on if the upper-cased tag is loggable at VERBOSE on this device, or if
        // debugLevel equals "debug" ignoring case.
        debug = Log.isLoggable(Logger.tag, Log.VERBOSE) || "debug".equalsIgnoreCase(debugLevel);
    }

    /**
     * Prints only while level is at most Log.DEBUG. setLevel(false) with debug off sets INFO and
     * silences it; before setLevel runs, level is 0, which passes.
     */
    public static void logError(String fmt, Object... args) {
        if (Log.DEBUG >= level)
            Log.e(tag, formatMessage(fmt, args));
    }

    public static void logDebug(String fmt, Object... args) {
        if (debug)
            logLong(formatMessage(fmt, args));
    }

    public static void setLevel(boolean debuggable) {
        if (debuggable) {
            level = Log.DEBUG;
        } else {
            level = debug ? Log.VERBOSE : Log.INFO;
        }
    }

    /**
     * Splits long messages into 4000-character pieces. For example, 9000 characters print as
     * 0–4000, 4000–8000 and the last 1000; adding length to i then ends the loop.
     */
    public static void logLong(String message) {
        int length = message.length();
        if (length < 4000) {
            Log.e(Logger.tag, message);
        } else {
            int i = 0;
            while (i < length) {
                int chunkEnd;
                if (length <= (chunkEnd = i + 4000)) {
                    Log.e(Logger.tag, message.substring(i));
                    i += length;
                } else {
                    Log.e(Logger.tag, message.substring(i, chunkEnd));
                    i = chunkEnd;
                }
            }
        }
    }

    public static void logObject(Object obj) {
        if (Log.DEBUG >= level)
            Log.e(tag, formatMessage("%s", String.valueOf(obj)));
    }

    public static String formatMessage(String fmt, Object... args) {
        if (args != null) {
            fmt = String.format(Locale.US, fmt, args);
        }
        StackTraceElement caller = null;
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        // Starts at index 2 and takes the first element whose getClass() differs from Logger. Each
        // element is a StackTraceElement, so this is trace[2]: the frame that called logError,
        // logDebug or logObject.
        for (int i = 2; i < trace.length; i++) {
            if (!trace[i].getClass().equals(Logger.class)) {
                caller = trace[i];
                break;
            }
        }
        String callInfo = "<unknown>";
        if (caller != null) {
            String className = caller.getClassName();
            // Example: com.a.Outer$1 gives outerName Outer$1 and innerName 1. That is digits only,
            // so the label is Outer$1.method; com.a.Outer$Inner gives Inner.method.
            String outerName = className.substring(className.lastIndexOf('.') + 1);
            String innerName = outerName.substring(outerName.lastIndexOf('$') + 1);
            // anonymous classes keep the enclosing class name
            className = TextUtils.isDigitsOnly(innerName) ? outerName : innerName;
            callInfo = className + "." + caller.getMethodName();
        }

        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), callInfo, fmt);
    }
}
