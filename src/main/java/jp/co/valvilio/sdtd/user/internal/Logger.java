/*
 * Writes one Android log line per call under the tag given at construction, with the arguments
 * joined by single spaces and an optional trailing Throwable's stack trace appended on a new line.
 */
package jp.co.valvilio.sdtd.user.internal;

import android.util.Log;

/**
 * Logs label/value arguments joined by spaces under one tag. A trailing Throwable is logged with
 * its stack trace.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(Object... args) {
        log(Log.DEBUG, args);
    }

    public void info(Object... args) {
        log(Log.INFO, args);
    }

    public void error(Object... args) {
        log(Log.ERROR, args);
    }

    private void log(int priority, Object... args) {
        int count = args.length;
        Throwable throwable = null;
        // Only the last argument is checked, so a Throwable anywhere else is printed with its
        // toString.
        if (count > 0 && args[count - 1] instanceof Throwable) {
            // Decrementing count keeps the Throwable out of the joined text.
            throwable = (Throwable) args[--count];
        }
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                message.append(' ');
            }
            message.append(args[i]);
        }
        if (throwable != null) {
            message.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, tag, message.toString());
    }
}
