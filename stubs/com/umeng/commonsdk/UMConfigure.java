// Stand-in for com.umeng.commonsdk.UMConfigure (Umeng SDK, not served here).
// Reaches no network: logs what init was given; initialized is readable for tests.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static volatile boolean initialized;

    /**
     * This stub ignores appKey and pushSecret, while the Umeng SDK uses them to initialize.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        Log.d("UMConfigure", "init channel=" + channel + " deviceType=" + deviceType);
    }
}
