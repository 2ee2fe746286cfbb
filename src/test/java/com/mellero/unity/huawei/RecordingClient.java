/*
 * Records each HuaweiActivity.IHuaweiClient callback as one line in calls, in arrival order. Tests
 * can then compare the whole sequence with a single list equality. A line is the callback name
 * followed by its arguments, separated by spaces.
 */
package com.mellero.unity.huawei;

import java.util.ArrayList;
import java.util.List;

/** The game's side, as Unity's AndroidJavaProxy would hand it in: each callback kept as a line. */
class RecordingClient implements HuaweiActivity.IHuaweiClient {
    final List<String> calls = new ArrayList<>();

    @Override
    public void OnIAPReady() {
        calls.add("OnIAPReady");
    }

    @Override
    public void OnIAPPurchasesListed(int type, ArrayList<String> purchasedList) {
        // ArrayList's toString gives, for example, "OnIAPPurchasesListed 0 [coins]".
        calls.add("OnIAPPurchasesListed " + type + " " + purchasedList);
    }

    @Override
    public void OnIAPDetailListed(ArrayList<IapHelper.ProductDetail> detail) {
        // Each product becomes " [type id price originalPrice]", for example " [2 vip 0.99 4.99]".
        // An empty list leaves just the name.
        StringBuilder line = new StringBuilder("OnIAPDetailListed");
        for (IapHelper.ProductDetail product : detail) {
            line.append(" [").append(product.productType).append(' ').append(product.productId).append(' ')
                    .append(product.price).append(' ').append(product.originalPrice).append(']');
        }
        calls.add(line.toString());
    }

    @Override
    public void OnIAPBought(String productId, boolean isNew) {
        calls.add("OnIAPBought " + productId + " " + isNew);
    }

    @Override
    public void OnIAPCancel() {
        calls.add("OnIAPCancel");
    }

    @Override
    public void OnIAPFailed(String errMsg) {
        calls.add("OnIAPFailed " + errMsg);
    }

    @Override
    public void OnInBackground() {
        calls.add("OnInBackground");
    }
}
