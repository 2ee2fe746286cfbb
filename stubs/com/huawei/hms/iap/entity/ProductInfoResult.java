// Stand-in for Huawei's IAP SDK: the products found for a ProductInfoReq; the stand-in store always finds (code 0).
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoResult {
    private final List<ProductInfo> productInfoList;

    public ProductInfoResult(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public int getReturnCode() {
        return 0;
    }

    public String getErrMsg() {
        return "";
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
