// Stand-in for com.alibaba.sdk.android.man.MANServiceProvider (Alibaba MAN SDK, not served here).
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService sService = new MANService();

    public static MANService getService() {
        return sService;
    }
}
