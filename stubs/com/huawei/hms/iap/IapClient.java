// Stand-in for Huawei's IAP client: a small in-memory store, not Huawei's service. It answers
// unpaid (environment ready, nothing on sale, nothing owned) until a test or the example changes
// its state through the static calls below; only a test gives owned purchases.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class IapClient {
    private static final int NOT_LOGGED_IN = 60050;
    private static final int FAILED = 1;

    private static int envStatusCode;
    private static final List<ProductInfo> onSale = new ArrayList<>();
    /** Owned purchases as {purchase data JSON, its signature}. */
    private static final List<String[]> owned = new ArrayList<>();

    /** Back to unpaid: environment ready, nothing on sale, nothing owned. */
    public static void reset() {
        envStatusCode = 0;
        onSale.clear();
        owned.clear();
    }

    /** The environment check fails with this code; 60050 comes with the sign-in screen. */
    public static void failEnvCheck(int statusCode) {
        envStatusCode = statusCode;
    }

    public static void putOnSale(ProductInfo product) {
        onSale.add(product);
    }

    public static void own(String purchaseData, String signature) {
        owned.add(new String[] {purchaseData, signature});
    }

    private static <T> Task<T> fail(int statusCode, Intent resolution) {
        return Task.failed(new IapApiException(new Status(statusCode, resolution)));
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (envStatusCode == 0) {
            return Task.succeeded(new IsEnvReadyResult());
        }
        Intent signIn = envStatusCode == NOT_LOGGED_IN ? new Intent("com.huawei.hms.account.SIGN_IN") : null;
        return fail(envStatusCode, signIn);
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (ProductInfo product : onSale) {
            if (product.getPriceType() == req.getPriceType() && req.getProductIds().contains(product.getProductId())) {
                found.add(product);
            }
        }
        return Task.succeeded(new ProductInfoResult(found));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String[] purchase : owned) {
            InAppPurchaseData bean = parse(purchase[0]);
            if (bean != null && bean.getPurchaseType() == req.getPriceType()) {
                data.add(purchase[0]);
                signatures.add(purchase[1]);
            }
        }
        return Task.succeeded(new OwnedPurchasesResult(data, signatures));
    }

    private static InAppPurchaseData parse(String purchaseData) {
        try {
            return new InAppPurchaseData(purchaseData);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A product on sale under that id and price type gets the payment screen as resolution. */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        for (ProductInfo product : onSale) {
            if (product.getProductId().equals(req.getProductId()) && product.getPriceType() == req.getPriceType()) {
                Intent pay = new Intent("com.huawei.hms.iap.PAY")
                        .putExtra("productId", req.getProductId())
                        .putExtra("priceType", req.getPriceType());
                return Task.succeeded(new PurchaseIntentResult(new Status(0, pay)));
            }
        }
        return fail(FAILED, null);
    }

    /** Reads what the payment screen put in its result. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /** Removes the owned purchase that holds the token. */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String[] purchase : owned) {
            InAppPurchaseData bean = parse(purchase[0]);
            if (bean != null && bean.getPurchaseToken().equals(req.getPurchaseToken())) {
                owned.remove(purchase);
                return Task.succeeded(new ConsumeOwnedPurchaseResult());
            }
        }
        return fail(FAILED, null);
    }

    public Task<StartIapActivityResult> startIapActivity(StartIapActivityReq req) {
        Intent screen = new Intent("com.huawei.hms.iap.SUBSCRIPTIONS")
                .putExtra("subscribeProductId", req.getSubscribeProductId())
                .putExtra("type", req.getType());
        return Task.succeeded(new StartIapActivityResult(screen));
    }
}
