// Stand-in for the Alibaba MAN SDK's default tracker (not served here).
// Reaches no network: each hit sent is kept in memory (sent, readable for tests) and logged.
package com.alibaba.sdk.android.man;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MANTracker {
    public final List<Map<String, String>> sent = new CopyOnWriteArrayList<>();

    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        sent.add(copy);
        Log.d("MANTracker", "send " + copy);
    }
}
