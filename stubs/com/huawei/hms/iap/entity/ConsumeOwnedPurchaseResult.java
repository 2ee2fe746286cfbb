// Stand-in for Huawei's IAP SDK: the result of a consumed purchase.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
