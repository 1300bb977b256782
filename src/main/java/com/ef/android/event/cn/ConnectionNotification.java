/*
 * Constructing an instance records a connection outcome in two static fields, so all instances
 * share them and the latest construction wins; the flag and its matching message are then logged
 * at debug level.
 */
package com.ef.android.event.cn;

import android.util.Log;

public class ConnectionNotification {
    public static String message;
    public static boolean is_Connected;

    public ConnectionNotification(boolean conn) {
        if (conn) {
            is_Connected = true;
            message = "Successfully connected";
            Log.d("Connection Notification",
                    "Connected::\t\t" + is_Connected +
                            "\tAnd Message Is::\t" + message);
        } else {
            is_Connected = false;
            message = "Connection Unsuccessful";
            Log.d("Connection Notification",
                    "Connected::\t\t" + is_Connected +
                            "\tAnd Message Is::\t" + message);
        }
    }
}
