// Stand-in for com.alibaba.sdk.android.feedback.impl.FeedbackAPI (Alibaba feedback SDK, not served here).
// Reaches no network and shows no screen: keeps the ext info it is given (readable for tests), counts
// openFeedbackActivity calls, and answers unread-count queries with unreadCount (0 unless set).
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";

    public static volatile JSONObject appExtInfo;
    public static volatile int openFeedbackCount;
    public static volatile int unreadCount;

    public static void init(Application app) {
        Log.d(TAG, "init");
    }

    public static void setTitleBarHeight(int height) {
    }

    public static void setBackIcon(int resId) {
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static synchronized void openFeedbackActivity() {
        openFeedbackCount++;
        Log.d(TAG, "openFeedbackActivity ext=" + appExtInfo);
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(unreadCount);
    }
}
