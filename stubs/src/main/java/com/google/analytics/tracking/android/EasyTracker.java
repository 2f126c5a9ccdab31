package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics v3's tracker: a tracking service that is not rebuilt here. Each
 * hit is written to the log and goes nowhere else.
 */
public class EasyTracker {
    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        return instance;
    }

    public void send(Map<String, String> hit) {
        Log.d("EasyTracker", String.valueOf(hit));
    }
}
