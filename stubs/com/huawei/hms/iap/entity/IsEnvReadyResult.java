// Stand-in for Huawei's IAP SDK: the result of a passed environment check.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
