/*
 * Stand-in for org.jivesoftware.smack.SmackAndroid (from an Android build of Smack 4.0, which no
 * registry serves). On Android it set up DNS and SASL for Smack; the JVM's Smack 4.0.7 needs
 * neither when the host is given, so init only hands back the instance.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

    private static SmackAndroid instance;

    public static synchronized SmackAndroid init(Context context) {
        if (instance == null) {
            instance = new SmackAndroid();
        }
        return instance;
    }
}
