/*
 * Wraps the HMS in-app purchase client in a single shared object. It checks whether billing can be
 * used, lists products and owned purchases, starts purchase flows and consumes bought items, and
 * reports results to a HuaweiActivity.HuaweiIAPHandler as named actions. init must run first: it
 * resets all state and, through isBillingSupported, creates the IapClient that getPurchases,
 * queryProducts, doPurchase and consume call. The environment check sets supportStatus; CHECKED
 * sends "IAPReady" to the handler, NOT_SUPPORT makes the request methods return early, and a
 * sign-in failure queues an action that onLogin replays. queryProducts fills the id lists
 * doPurchase uses to pick a price type, and getPurchases and onBought fill the map consume reads
 * tokens from.
 */
package com.mellero.unity.huawei;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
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
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IapHelper {
    public enum SupportStatus
    {
        UNKNOWN,
        CHECKED,
        NOT_SUPPORT
    }
    private static final String TAG="HuaweiIAP";
    /**
     * Created lazily by getInstance; every caller shares this one object and its state.
     */
    private static IapHelper instance;
    /**
     * Product ids reported with price type 0 by queryProducts; doPurchase checks this list first
     * to send price type 0.
     */
    private ArrayList<String> consumeIds;
    /**
     * Product ids reported with price type 1; checked by doPurchase after consumeIds.
     */
    private ArrayList<String> nonconsumeIds;
    private ArrayList<String> subsIds;
    private HuaweiActivity.HuaweiIAPHandler client;
    private Activity activity;
    private IapClient mClient;
    /**
     * Maps product id to the string consume sends as the purchase token; getPurchases stores
     * tokens here for price type 0, and onBought stores whatever it is given.
     */
    private Map<String,String> purchaseDataMap;
    /**
     * Starts as UNKNOWN in init; only NOT_SUPPORT blocks requests, so calls made while still
     * UNKNOWN go ahead.
     */
    private SupportStatus supportStatus;
    /**
     * Actions deferred until the user finishes signing in; onLogin runs and then clears them.
     */
    private ArrayList<String> pendingActions;

    private final String ACTION_CHECK_SUPPORT="checkSupport";
    private final String ACTION_QUERY_PRODUCTS="queryProducts";

    /**
     * Not synchronized, so the first call should come from a single thread before others can race
     * on the null check.
     */
    public static IapHelper getInstance()
    {
        if(instance==null)
        {
            instance=new IapHelper();
        }
        return instance;
    }
    private boolean debugMode=false;
    /**
     * Replaces every list and the map, so calling it again drops known product types and stored
     * tokens, then starts a new environment check.
     */
    public void init(Activity activity)
    {
        nonconsumeIds=new ArrayList<>();
        purchaseDataMap=new HashMap<>();
        consumeIds=new ArrayList<>();
        subsIds=new ArrayList<>();
        this.activity=activity;
        pendingActions=new ArrayList<>();
        supportStatus= SupportStatus.UNKNOWN;
        isBillingSupported();
    }
    public void enableDebug(boolean enable)
    {
        this.debugMode=enable;
    }
    private void log(String message)
    {
        if(this.debugMode)
            Log.d(TAG,message);
    }

    /**
     * A second call for the same product id replaces the earlier value.
     */
    public void onBought(String productId,String purchaseData)
    {
        purchaseDataMap.put(productId,purchaseData);
    }


    /**
     * Marks billing as usable without rechecking the environment, then replays queued actions; a
     * queued ACTION_CHECK_SUPPORT notifies the handler through onBillingSupportChecked.
     */
    public void onLogin() {
        supportStatus= SupportStatus.CHECKED;
        for(String pending:pendingActions)
        {
            switch (pending)
            {
                case ACTION_CHECK_SUPPORT:
                    onBillingSupportChecked();
                    break;
                case ACTION_QUERY_PRODUCTS:
                    break;
                default:
                    break;
            }
        }
        pendingActions.clear();
    }

    /**
     * The check and the handler may arrive in either order: if the check already finished,
     * "IAPReady" is sent here, otherwise onBillingSupportChecked sends it once the check succeeds.
     */
    public void setClient(HuaweiActivity.HuaweiIAPHandler client) {
        this.client=client;
        if(supportStatus== SupportStatus.CHECKED)
        {
            client.handleAction("IAPReady");
        }

    }

    /**
     * Called from the isEnvReady success path and from onLogin; when no handler is set yet,
     * setClient delivers "IAPReady" later.
     */
    public void onBillingSupportChecked() {
        log("billing supported checked "+client);
        this.supportStatus= SupportStatus.CHECKED;

        if(this.client!=null)
            this.client.handleAction("IAPReady");
    }
    /**
     * type is the HMS price type passed straight into the request, and it also selects the
     * filtering below. The handler receives "PurchaseListed" only when the result and its data
     * list are non-null; failures and null results are only logged.
     */
    public void getPurchases(final int type)
    {
        if(supportStatus== SupportStatus.NOT_SUPPORT)
            return;
        OwnedPurchasesReq req=new OwnedPurchasesReq();
        log("query purchases "+type);
        req.setPriceType(type);
        mClient.obtainOwnedPurchases(req).addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the execution result.
                if (result != null && result.getInAppPurchaseDataList() != null) {

                    ArrayList<String> purchasedProductIds =new ArrayList<>();
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // Purchase data and signatures are paired by index, so both lists must
                        // have the same length and order.
                        String inAppPurchaseDataSignature = result.getInAppSignature().get(i);
                        // Entries whose signature does not match the key from Key.getPublicKey are
                        // skipped and leave no trace in the reported ids.
                        boolean verified = CipherUtil.doCheck(inAppPurchaseData, inAppPurchaseDataSignature,
                                Key.getPublicKey());
                        if (verified) {
                            try {
                                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                // Only entries in purchase state 0 are reported; entries that fail
                                // JSON parsing are dropped silently by the empty catch.
                                if (inAppPurchaseDataBean.getPurchaseState() == 0) {
                                    // price type 2: subscription, 0: consumable
                                    if(type==2)
                                    {
                                        if(inAppPurchaseDataBean.isSubValid())
                                            purchasedProductIds.add(inAppPurchaseDataBean.getProductId());
                                    }else
                                        purchasedProductIds.add(inAppPurchaseDataBean.getProductId());
                                    // Stores the purchase token only for consumables so consume
                                    // can later use it; for example, querying type 0 with one
                                    // verified "coins" purchase puts "coins" in the map with its
                                    // token.
                                    if(type==0)
                                    {
                                        purchaseDataMap.put(inAppPurchaseDataBean.getProductId(), inAppPurchaseDataBean.getPurchaseToken());
                                    }

                                }
                            } catch (JSONException e) {
                            }
                        } else {
                            log("verified failed ");

                        }
                    }
                    // The bundle carries the queried type back with the ids so the handler can
                    // tell which query answered; for example, type 2 with three entries, one
                    // failing verification and one with an invalid subscription, reports one id.
                    Bundle bundle=new Bundle();
                    String[] ids=purchasedProductIds.toArray(new String[purchasedProductIds.size()]);
                    bundle.putInt("type",type);
                    bundle.putStringArray("ids", ids);
                    log("purchase history "+TextUtils.join(",",ids));
                    client.handleActionWithData("PurchaseListed",bundle);
                } else {
                    log("purchase result is null");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    log("getPurchases failed "+returnCode);
                }
                log(e.getLocalizedMessage());
            }
        });
    }
    /**
     * Sends "ProductsListed" with a list of ProductDetail only when the return code is 0; a
     * non-zero code is logged and the handler hears nothing.
     */
    public void queryProducts(ArrayList<String> ids,int type)
    {

        log("query products "+type);
        // The debug log above is written even when billing is unsupported.
        if(supportStatus== SupportStatus.NOT_SUPPORT)
            return ;
        ProductInfoReq req=new ProductInfoReq();
        req.setPriceType(type);
        req.setProductIds(ids);
        mClient.obtainProductInfo(req).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {

                // Obtain the execution result.
                if (result == null) {
                    return;
                }
                if (result.getReturnCode() == 0) {
                    List<ProductInfo> productList = result.getProductInfoList();

                    ArrayList<ProductDetail> items=new ArrayList<>();
                    String price;
                    String originalPrice;
                    for (ProductInfo product : productList) {
                        // price type 0: consumable, 1: non-consumable, 2: subscription
                        if(product.getPriceType()==1)
                        {
                            // Repeated queries append the same id again; doPurchase only uses
                            // contains, so duplicates do not change its choice.
                            nonconsumeIds.add(product.getProductId());
                        }
                        else if(product.getPriceType()==0)
                            consumeIds.add(product.getProductId());

                        // For consumables and non-consumables the shown price is getPrice and the
                        // original is getOriginalLocalPrice.
                        price=product.getPrice();
                        originalPrice=product.getOriginalLocalPrice();
                        // For subscriptions the special price becomes the shown price and getPrice
                        // becomes the original price.
                        if(product.getPriceType()==2)
                        {
                            price=product.getSubSpecialPrice();
                            originalPrice=product.getPrice();
                        }
                        items.add(new ProductDetail(product.getPriceType(),product.getProductId(),price,originalPrice));
                    }
                    log("got products info "+items.size());
                    client.handleActionWithData("ProductsListed",items);
                } else {
                    log("Query products info failed "+result.getErrMsg());

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A request failure shows its message to the user as a toast, in addition to
                // logging the status code.
                Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    log("queryPurchase failed with error "+returnCode);
                }
            }
        });
    }

    /**
     * Must run before any request method, since it is the only place mClient is assigned.
     */
    private void isBillingSupported()
    {
        log("check billing");
        mClient = Iap.getIapClient(activity);
        mClient.isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                onBillingSupportChecked();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = status.getStatusCode();
                    log("isBillingSupported returnCode: " + returnCode);

                    // 60050: account not logged in, let the user resolve it
                    if (returnCode == 60050) {
                        if (status.hasResolution()) {
                            // Queued before the resolution starts so that onLogin, after the user
                            // signs in, can finish the check and send "IAPReady".
                            pendingActions.add(ACTION_CHECK_SUPPORT);
                            try {
                                // The activity receives the outcome under request code 2001.
                                status.startResolutionForResult(activity, 2001);
                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }
                        }
                    }
                    // 60054: the account's region does not support in-app purchases
                    else if(returnCode==60054)
                    {
                        // From here on getPurchases, queryProducts and doPurchase return without
                        // contacting the service.
                        supportStatus= SupportStatus.NOT_SUPPORT;
                        Toast.makeText(activity,"not support in this country",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    log(e.getMessage());
                }
            }
        });
    }
    /**
     * Lets outside code launch a resolution from an HMS Status with its own request code; a null
     * status or one without a resolution is only logged.
     */
    public void startResolutionForResult(Status status,int requestId)
    {
        if(status==null)
        {
            log("status is null");
            return;
        }
        else{
            if(status.hasResolution()){
                try {
                    status.startResolutionForResult(activity,requestId);
                } catch (IntentSender.SendIntentException exp) {
                    log(exp.getMessage());
                }
            }else{
                log("intent is null");
            }
        }
    }

    /**
     * Only one product id is taken, so the price type has to be derived from earlier queryProducts
     * results.
     */
    public void doPurchase(String productId)
    {
        if(supportStatus== SupportStatus.NOT_SUPPORT) {
            return;
        }

        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);

        // 0: consumable, 1: non-consumable, otherwise subscription (2)
        int priceType=2;
        // Ids not found in either list are treated as subscriptions; for example, buying a
        // consumable before queryProducts has listed it sends price type 2.
        if(consumeIds.contains(productId))
            priceType=0;
        else if(nonconsumeIds.contains(productId))
            priceType=1;

        req.setPriceType(priceType);
        mClient.createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {

                // Obtain the execution result.
                if (result == null) {
                    return;
                }
                Status buyIntentStatus = result.getStatus();
                if (buyIntentStatus.hasResolution()) {
                    try {
                        // Launches the purchase screen; the activity receives the outcome under
                        // request code 4002. A null result or a status without a resolution ends
                        // silently.
                        buyIntentStatus.startResolutionForResult(activity, 4002);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    int returnCode = iapApiException.getStatusCode();
                    log("getBuyIntent return Code "+returnCode);
                } else {
                    log(e.getMessage());
                }
                // Only failures to create the purchase intent reach the handler, as an error
                // message.
                client.handleError(e.getMessage());
            }
        });


    }
    /**
     * Both a missing entry and an empty token return silently, and success or failure of the
     * consume request is only logged, so the handler gets no callback either way.
     */
    public void consume(String productId)
    {
        if(!purchaseDataMap.containsKey(productId)) {
            return;
        }

        ConsumeOwnedPurchaseReq req=new ConsumeOwnedPurchaseReq();
        String token=purchaseDataMap.get(productId);
        if(TextUtils.isEmpty(token)) {
            return;
        }

        req.setPurchaseToken(token);

        mClient.consumeOwnedPurchase(req).addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                log("Consume success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    int returnCode = iapApiException.getStatusCode();
                    log("Consume purchase failed. return code "+returnCode);
                } else {
                    log("Consume failed with error "+e.getLocalizedMessage());
                }
            }
        });

    }


    /**
     * Non-static inner class carrying one product's price type, id, shown price and original price
     * to the handler in the "ProductsListed" list.
     */
    class ProductDetail{
        public int productType;
        public String productId;
        public String price;
        public String originalPrice;
        public ProductDetail(int productType,String productId,String price,String originalPrice)
        {
            this.productType=productType;
            this.productId=productId;
            this.price=price;
            this.originalPrice=originalPrice;

        }
    }
}
