/*
 * Wraps android.util.Log with a global on/off switch and a tag prefix. Every level helper funnels
 * into println(priority, tag, msg, tr). Because isDebug starts false, println writes nothing and
 * returns 1 until setDebug(true, ...) is called. The setDebug overloads chain into each other, so
 * the three-argument form also sets the flag and the prefix. LogCatPrintWriter lets code that
 * expects a PrintWriter send text to the same logger at debug level.
 */
package apputils.library.utility;

import android.util.Log;

import java.io.PrintWriter;

public class Logger {

    private static boolean isDebug;
    /**
     * Stays empty until setDebug(debug, appName) sets it to appName plus an underscore, e.g. Shop
     * with tag Json logs as Shop_Json.
     */
    private static String logTagPrefix = "";
    /**
     * Minimum tag width; the default of 1 leaves every non-empty tag unpadded.
     */
    private static int logTagRightPadding = 1;

    public static void setDebug(boolean debug, String appName, int logTagRightPadding) {
        Logger.setDebug(debug, appName);
        Logger.logTagRightPadding = logTagRightPadding;
    }

    public static void setDebug(boolean debug, String appName) {
        Logger.setDebug(debug);
        logTagPrefix = appName + "_";
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static int v(String tag, String msg) {
        return println(Log.VERBOSE, tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return println(Log.VERBOSE, tag, msg, tr);
    }

    /**
     * Throwable-only variants log an empty message followed by the stack trace.
     */
    public static int v(String tag, Throwable throwable) {
        return println(Log.VERBOSE, tag, "", throwable);
    }

    public static int d(String tag, String msg) {
        return println(Log.DEBUG, tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return println(Log.DEBUG, tag, msg, tr);
    }

    public static int d(String tag, Throwable throwable) {
        return println(Log.DEBUG, tag, "", throwable);
    }

    public static int i(String tag, String msg) {
        return println(Log.INFO, tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return println(Log.INFO, tag, msg, tr);
    }

    public static int i(String tag, Throwable throwable) {
        return println(Log.INFO, tag, "", throwable);
    }

    public static int w(String tag, String msg) {
        return println(Log.WARN, tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return println(Log.WARN, tag, msg, tr);
    }

    public static int w(String tag, Throwable throwable) {
        return println(Log.WARN, tag, "", throwable);
    }

    public static int e(String tag, String msg) {
        return println(Log.ERROR, tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return println(Log.ERROR, tag, msg, tr);
    }

    public static int e(String tag, Throwable throwable) {
        return println(Log.ERROR, tag, "", throwable);
    }

    /**
     * Low-level logging call.
     *
     * @param priority The priority/type of this log message
     * @param tag      Used to identify the source of a log message.  It usually identifies
     *                 the class or activity where the log call occurs.
     * @param msg      The message you would like logged.
     * @return The number of bytes written, or 1 when debug logging is off.
     */
    public static int println(int priority, String tag, String msg) {
        return println(priority, tag, msg, null);
    }

    public static int println(int priority, String tag, String msg, Throwable tr) {
        if (isDebug) {
            // The tag is left-aligned and padded with spaces to logTagRightPadding characters,
            // e.g. prefix App_, tag Json and padding 10 give "App_Json  ". A null tr yields an
            // empty stack trace string, so the message just ends in a newline.
            return Log.println(priority, String.format("%1$-" + logTagRightPadding + "s", logTagPrefix + tag), msg + "\n" + Log.getStackTraceString(tr));
        }
        return 1;
    }

    /**
     * Buffers printed text and writes it to logcat, split on carriage returns, when flushed.
     */
    public static class LogCatPrintWriter extends PrintWriter {
        private static final int PRIORITY = Log.DEBUG;
        /**
         * Text collected by print until the next flush.
         */
        private String msg = "";

        public LogCatPrintWriter() {
            // The overridden print(String), println(String) and flush route text into the buffer
            // and the logger rather than to this underlying stream.
            super(System.out);
        }

        @Override
        public void print(String str) {
            msg += str;
        }

        @Override
        public void println(String str) {
            // No line separator is appended; flush splits the buffer on carriage returns only.
            print(str);
            flush();
        }

        @Override
        public void flush() {
            // For example "a\r\nb" splits into "a" and "\nb", and both are logged; a piece that is
            // empty or exactly "\n" is skipped.
            String[] msgs = msg.split("\r");
            for (String m : msgs) {
                if (m.isEmpty() || m.equals("\n")) {
                    continue;
                }
                // Logged with an empty tag, so the tag shown is just the prefix.
                Logger.println(PRIORITY, "", m);
            }
            // The buffer is cleared even when debug logging is off, so text never piles up.
            msg = "";
        }
    }

}
