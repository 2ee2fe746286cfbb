// Stand-in for Huawei's app-update client: a stand-in app store that reports the newer version a
// test has offered, and shows a plain dialog for it. No store is behind it.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static final int HAS_UPDATE = 7;
    private static final int NO_UPDATE = 3;
    private static ApkUpgradeInfo newerVersion;

    /** The store offers this newer version from now on; null offers none. */
    public static void offerNewerVersion(ApkUpgradeInfo info) {
        newerVersion = info;
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent result = new Intent().putExtra("status", newerVersion == null ? NO_UPDATE : HAS_UPDATE);
        if (newerVersion != null) {
            result.putExtra("updatesdk_update_info", newerVersion);
        }
        callBack.onUpdateInfo(result);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean showCheck) {
        new AlertDialog.Builder(context)
                .setTitle("Update")
                .setMessage("Version " + info.getVersionName() + " is available.")
                .setPositiveButton("OK", null)
                .show();
    }
}
