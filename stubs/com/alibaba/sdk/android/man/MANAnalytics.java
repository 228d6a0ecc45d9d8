// Stand-in for com.alibaba.sdk.android.man.MANAnalytics (Alibaba MAN SDK, not served here).
// Reaches no network: keeps the settings it is given, readable for tests, and logs them.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class MANAnalytics {
    private static final String TAG = "MANAnalytics";
    private final MANTracker mDefaultTracker = new MANTracker();

    public volatile String appVersion;
    public volatile String channel;
    public volatile boolean crashReporterOff;
    public volatile boolean initialized;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void turnOffCrashReporter() {
        crashReporterOff = true;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void init(Application application, Context context) {
        initialized = true;
        Log.d(TAG, "init version=" + appVersion + " channel=" + channel);
    }

    public MANTracker getDefaultTracker() {
        return mDefaultTracker;
    }
}
