// Stand-in for Huawei's HMS task SDK: the listener a task calls with its result.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
