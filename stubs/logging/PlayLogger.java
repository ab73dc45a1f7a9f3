/*
 * Logs at info level under the PlayCore tag, only when that level is loggable.
 */
package logging;

import android.util.Log;

import java.util.Locale;

/** Stand-in for the Play in-app review library's logger. */
public final class PlayLogger {
    public final String tag;

    public PlayLogger(String tag) {
        this.tag = tag;
    }

    public void info(String message, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) Log.i("PlayCore", format(tag, message, args));
    }

    public static String format(String tag, String message, Object[] args) {
        return tag + " : " + (args.length == 0 ? message : String.format(Locale.US, message, args));
    }
}
