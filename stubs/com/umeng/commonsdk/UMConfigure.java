// Stand-in for com.umeng.commonsdk.UMConfigure (Umeng SDK, not served here).
// Reaches no network: keeps what init was given, readable for tests, and logs it.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static volatile boolean initialized;
    public static volatile String appKey;
    public static volatile String channel;
    public static volatile int deviceType;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        initialized = true;
        Log.d("UMConfigure", "init channel=" + channel + " deviceType=" + deviceType);
    }
}
