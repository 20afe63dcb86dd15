package com.obvevo.canadadatingsite;

import android.app.Application;
import android.util.Log;

// Plain stand-in for the analytics service, whose implementation package is not served: it logs each path.
public class AnalyticsApplication extends Application {
    public void sendAnalytics(String path) {
        Log.i("Analytics", path);
    }
}
