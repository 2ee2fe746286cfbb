// Stand-in for Huawei's IAP SDK entry point: hands out the stand-in store of IapClient.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    private static final IapClient CLIENT = new IapClient();

    public static IapClient getIapClient(Activity activity) {
        return CLIENT;
    }
}
