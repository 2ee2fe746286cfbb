// Stand-in for Huawei's IAP SDK: a request for one of the store's own screens, such as the subscription manager.
package com.huawei.hms.iap.entity;

public class StartIapActivityReq {
    private String subscribeProductId;
    private int type;

    public String getSubscribeProductId() {
        return subscribeProductId;
    }

    public void setSubscribeProductId(String subscribeProductId) {
        this.subscribeProductId = subscribeProductId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
