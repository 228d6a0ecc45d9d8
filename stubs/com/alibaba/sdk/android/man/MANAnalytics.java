// Stand-in for com.alibaba.sdk.android.man.MANAnalytics (Alibaba MAN SDK, not served here).
// Reaches no network: logs the settings it is given; initialized is readable for tests.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class MANAnalytics {
    private static final String TAG = "MANAnalytics";
    private final MANTracker mDefaultTracker = new MANTracker();

    public volatile boolean initialized;

    public void setAppVersion(String appVersion) {
        Log.d(TAG, "setAppVersion " + appVersion);
    }

    public void turnOffCrashReporter() {
    }

    public void setChannel(String channel) {
        Log.d(TAG, "setChannel " + channel);
    }

    public void init(Application application, Context context) {
        initialized = true;
        Log.d(TAG, "init");
    }

    public MANTracker getDefaultTracker() {
        return mDefaultTracker;
    }
}
