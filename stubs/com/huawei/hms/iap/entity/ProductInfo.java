// Stand-in for Huawei's IAP SDK: a product on sale; price type 0 consumable, 1 non-consumable, 2 subscription.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final int priceType;
    private final String productId;
    private final String price;
    private final String originalLocalPrice;
    private final String subSpecialPrice;

    public ProductInfo(int priceType, String productId, String price, String originalLocalPrice, String subSpecialPrice) {
        this.priceType = priceType;
        this.productId = productId;
        this.price = price;
        this.originalLocalPrice = originalLocalPrice;
        this.subSpecialPrice = subSpecialPrice;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalLocalPrice() {
        return originalLocalPrice;
    }

    public String getSubSpecialPrice() {
        return subSpecialPrice;
    }
}
