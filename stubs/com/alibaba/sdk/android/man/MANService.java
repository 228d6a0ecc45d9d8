// Stand-in for com.alibaba.sdk.android.man.MANService (Alibaba MAN SDK, not served here).
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANAnalytics mAnalytics = new MANAnalytics();

    public MANAnalytics getManAnalytics() {
        return mAnalytics;
    }
}
