// Stand-in for Huawei's HMS task SDK: the listener a task calls with its exception.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
