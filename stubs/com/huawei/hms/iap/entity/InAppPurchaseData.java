// Stand-in for Huawei's IAP SDK: one purchase, read from its JSON (productId, purchaseType,
// purchaseToken, purchaseState, subValid).
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String purchaseData) throws JSONException {
        json = new JSONObject(purchaseData);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public int getPurchaseType() {
        return json.optInt("purchaseType", -1);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public boolean isSubValid() {
        return json.optBoolean("subValid");
    }
}
