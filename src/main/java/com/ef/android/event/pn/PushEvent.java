/*
 * Constructing an instance overwrites the shared static node and message with the given values and
 * logs them; both start as empty strings.
 */
package com.ef.android.event.pn;

import android.util.Log;

public class PushEvent {

    public static String node = "";
    public static String message = "";

    public PushEvent(String node_, String message_) {
        node = node_;
        message = message_;
        Log.d("PUSH EVENT CLASS", "Node received is::\t" + node +
                "\tAnd Message Is::\t" + message);
    }
}
