/*
 * Stand-in for the ru.noties.debug logging library, which no registry serves: the calls the app
 * makes, written to android.util.Log once init(true) has switched logging on.
 */
package ru.noties.debug;

import android.util.Log;

public class Debug {

    private static boolean enabled;

    public static void init(boolean isDebug) {
        enabled = isDebug;
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(tag, String.valueOf(message), throwable);
        }
    }
}
