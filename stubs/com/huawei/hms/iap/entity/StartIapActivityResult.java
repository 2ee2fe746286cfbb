// Stand-in for Huawei's IAP SDK: the store screen that a StartIapActivityReq asked for.
package com.huawei.hms.iap.entity;

import android.app.Activity;
import android.content.Intent;

public class StartIapActivityResult {
    private final Intent screen;

    public StartIapActivityResult(Intent screen) {
        this.screen = screen;
    }

    public void startActivity(Activity activity) {
        activity.startActivity(screen);
    }
}
