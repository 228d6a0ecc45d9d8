// Stand-in for com.alibaba.sdk.android.feedback.util.IUnreadCountCallback (Alibaba feedback SDK, not served here).
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int unreadCount);

    void onError(int code, String msg);
}
