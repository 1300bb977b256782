/*
 * Stand-in for org.jivesoftware.smack.SmackAndroid (from an Android build of Smack 4.0, which no
 * registry serves). On Android it set up DNS and SASL for Smack; the JVM's Smack 4.0.7 needs
 * neither when the host is given. Smack's own debugger choice on the JVM is a Swing window, which
 * can't open here, so init names the console debugger (the stanzas go to standard output, as the
 * Android build's went to the log) unless smack.debuggerClass is set; then it hands back the
 * instance.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

    private static SmackAndroid instance;

    public static synchronized SmackAndroid init(Context context) {
        if (System.getProperty("smack.debuggerClass") == null) {
            System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        }
        if (instance == null) {
            instance = new SmackAndroid();
        }
        return instance;
    }
}
