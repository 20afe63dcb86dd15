package com.obvevo.canadadatingsite;

import android.app.Application;
import android.util.Log;

// Plain stand-in for the analytics service, not served here: it logs each path.
public class AnalyticsApplication extends Application {
    public void sendAnalytics(String path) {
        Log.i("Analytics", path);
    }
}
