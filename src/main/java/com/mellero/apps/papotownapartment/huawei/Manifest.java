/*
 * Holds the app's custom permission name as a string constant.
 */
package com.mellero.apps.papotownapartment.huawei;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.mellero.apps.papotownapartment.huawei.openadsdk.permission.TT_PANGOLIN";
    }
}
