// Stand-in for Huawei's game services client: no game service is behind it, init() only logs.
package com.huawei.hms.jos;

import android.app.Activity;
import android.util.Log;

public class JosAppsClient {
    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        Log.i("JosAppsClient", "game services initialised for " + activity.getLocalClassName());
    }
}
