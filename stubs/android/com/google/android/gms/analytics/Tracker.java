/*
 * Stand-in for the Google Analytics Tracker: each hit is recorded in the log (tag "Analytics")
 * with its screen name and, for events, its category and action.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> params = new HashMap<String, String>(hit);
        params.put("screen", screenName);
        Log.i("Analytics", "hit " + params);
    }
}
