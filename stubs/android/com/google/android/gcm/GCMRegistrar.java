/*
 * Stand-in for the GCM client library (gcm.jar) and the Google service behind it, neither of
 * which can be had here. register() plays the service: it makes a registration id and
 * broadcasts it to the app as a REGISTRATION intent, which the manifest's GCMBroadcastReceiver
 * hands to the app's GCMIntentService. The checks never throw.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    public static void checkDevice(Context context) {
        Log.v("GCMRegistrar", "device check: stand-in service present");
    }

    public static void checkManifest(Context context) {
        Log.v("GCMRegistrar", "manifest check for " + context.getPackageName());
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra("registration_id", "stand-in-" + senderIds[0] + "-" + UUID.randomUUID());
        context.sendBroadcast(intent);
    }

    static void setRegistrationId(Context context, String regId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
