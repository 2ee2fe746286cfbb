/*
 * Bridges a Unity player activity to the HMS in-app purchase and app update services. onCreate
 * initializes IapHelper and starts an update check, whose callback stores the upgrade info and
 * shows the update dialog. Game code calls initIAP with a client, which wraps it in a
 * HuaweiIAPHandler bound to the calling thread's looper and hands that handler to IapHelper; the
 * other public methods forward to IapHelper. Purchase results come back through onActivityResult,
 * which verifies them and reports them as action messages, and the handler turns each message into
 * the matching IHuaweiClient callback on its looper thread.
 */
package com.mellero.unity.huawei;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.unity3d.player.UnityPlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

public class HuaweiActivity extends UnityPlayerActivity {
    public static final String TAG = "HuaweiActivity";
    /**
     * Set only by initIAP, and the purchase branch of onActivityResult sends through it, so
     * initIAP must run before a purchase result arrives.
     */
    private HuaweiIAPHandler iapHandler;
    private IHuaweiClient client;
    /**
     * Gates showLog; it stays false until enableDebug or initIAP changes it.
     */
    private boolean debugEnabled = false;
    /**
     * Upgrade info saved by UpdateCallBack and passed to the update dialog by checkUpdatePop; it
     * is null until an update is found.
     */
    private ApkUpgradeInfo apkUpgradeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLog("init IAPHelper");
        // IapHelper is initialized with this activity here, before any client exists; initIAP
        // attaches the handler later.
        IapHelper.getInstance().init(this);

        JosApps.getJosAppsClient(this).init();

        AppUpdateClient updateClient = JosApps.getAppUpdateClient(this);
        // The callback keeps a reference to this activity so that, when results arrive, it can
        // store the upgrade info and open the dialog.
        updateClient.checkAppUpdate(this, new UpdateCallBack(this));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showLog("Activity result " + requestCode);
        // Purchase results arrive under either of these two request codes and share one parsing
        // path.
        if (requestCode == 4002 || requestCode == 4001) {
            //支付返回结果。
            if (data != null) {
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
                showLog("code " + purchaseResultInfo.getReturnCode());
                switch (purchaseResultInfo.getReturnCode()) {
                    case 60000:
                        // 用户取消支付。
                        showLog("user canceled");
                        iapHandler.handleAction("IAPCancel");
                        break;
                    // These codes send no message to the client from here; instead, owned
                    // purchases are queried again for types 0 and 1.
                    case -1:
                    case 60051:
                        // 重新查询用户已拥有的商品。
                        IapHelper.getInstance().getPurchases(0);
                        IapHelper.getInstance().getPurchases(1);
                        break;
                    case 0:
                        // 支付成功。
                        String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                        String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();

                        // These defaults stay in place if the purchase JSON fails to parse, so the
                        // empty productId then leads to the verify-failed branch.
                        String productId = "";
                        int purchaseType = 0;
                        String purchaseToken = null;
                        try {
                            InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseData);
                            productId = purchaseData.getProductId();
                            purchaseType = purchaseData.getPurchaseType();
                            purchaseToken = purchaseData.getPurchaseToken();
                            // A type 2 purchase that is not isSubValid ends the method silently,
                            // with no message to the client.
                            if (purchaseType == 2 && !purchaseData.isSubValid()) {
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The signature is not checked when productId is empty; either failure is
                        // reported to the client as a failed purchase.
                        if (TextUtils.isEmpty(productId) || !CipherUtil.doCheck(inAppPurchaseData, inAppPurchaseDataSignature, Key.getPublicKey())) {
                            showLog("verify failed");
                            iapHandler.handleError("verify failed");
                        } else {
                            Bundle boughtData = new Bundle();
                            boughtData.putString("productId", productId);
                            boughtData.putBoolean("new", true);
                            // Only type 0 purchases are handed to onBought with their token; other
                            // types are reported as Bought without that step.
                            if (purchaseType == 0) {
                                //consumable
                                IapHelper.getInstance().onBought(productId, purchaseToken);
                            }
                            // The Bundle travels in msg.obj, where the Bought case of
                            // handleMessage reads productId and the new flag.
                            iapHandler.handleActionWithData("Bought", boughtData);
                        }
                        break;
                    default:
                        // Any other return code is appended to the error text, so 123 reaches
                        // OnIAPFailed as "purchase failed 123".
                        iapHandler.handleError("purchase failed " + purchaseResultInfo.getReturnCode());
                        break;
                }
            } else {
                showLog("数据为空");
            }
        }
        if (requestCode == 2001) {
            // With no Intent, the code stays 1 and falls to the default branch, which logs a
            // cancel; a missing returnCode extra gives -1 and has the same result.
            int code = 1;
            if (data != null) {
                code = data.getIntExtra("returnCode", -1);
            }
            switch (code) {
                case 0:
                    // Only an explicit 0 continues to IapHelper's login handling.
                    IapHelper.getInstance().onLogin();
                    break;
                case 60054:
                    // 该返回码不做处理
                    break;
                default:
                    showLog("User cancel login");
                    break;
            }
        }
        if (requestCode == 4005) {
            // A missing Intent and a missing extra both yield -1, so anything but 0 is logged as a
            // failed login; nothing is reported to the client.
            int code = -1;
            if (data != null) {
                code = data.getIntExtra("returnCode", -1);
            }
            if (code != 0) {
                showLog("Login failed");
            }
        }
    }

    /**
     * Must be called before any purchase, because it creates the handler that onActivityResult and
     * IapHelper send results through. The handler uses Looper.myLooper(), so client callbacks run
     * on the calling thread, and that thread needs a looper of its own.
     */
    public void initIAP(String publicKey, IHuaweiClient client, boolean debug) {
        enableDebug(debug);
        iapHandler = new HuaweiIAPHandler(client, Looper.myLooper());
        Key.publicKey = publicKey;
        this.client = client;
        showLog("initIAP " + client);
        IapHelper.getInstance().setClient(iapHandler);
    }

    /**
     * Sets this activity's flag and passes the same value to IapHelper, so both log together.
     */
    public void enableDebug(boolean debug) {
        debugEnabled = debug;
        IapHelper.getInstance().enableDebug(debug);
    }

    public void consume(String productId) {
        IapHelper.getInstance().consume(productId);
    }

    public void getPurchases(int type) {
        IapHelper.getInstance().getPurchases(type);
    }

    public void queryProducts(ArrayList<String> ids, int type) {
        IapHelper.getInstance().queryProducts(ids, type);
    }

    public void buy(String productId) {
        IapHelper.getInstance().doPurchase(productId);
    }

    /**
     * Opens the URL restricted to the app market package, on the UI thread; if starting it throws,
     * for example because no activity handles it, nothing happens.
     */
    public void gotoMarket(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setPackage("com.huawei.appmarket");
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Asks the IAP client to open its subscription-management screen for subId with type 2; a
     * non-null result starts that screen from this activity, and a failure only produces a debug
     * log.
     */
    public void jump2SubsManager(String subId) {
        StartIapActivityReq req = new StartIapActivityReq();
        req.setSubscribeProductId(subId);
        req.setType(2);
        final Activity activity = this;
        Task<StartIapActivityResult> task = Iap.getIapClient(this).startIapActivity(req);
        task.addOnSuccessListener(new OnSuccessListener<StartIapActivityResult>() {
            @Override
            public void onSuccess(StartIapActivityResult result) {
                if (result != null) {
                    result.startActivity(activity);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                showLog("start Iap failed");
            }
        });
    }

    /**
     * Logs under TAG only while debug is enabled, so every diagnostic in this class is silent when
     * debug is off.
     */
    public void showLog(String event) {
        if (debugEnabled) {
            Log.d(TAG, event);
        }
    }


    /**
     * Turns action messages posted from any thread into IHuaweiClient calls on the looper it was
     * built with. The action name sits in the message's data Bundle under "action". Payloads for
     * Bought, PurchaseListed and ProductsListed travel in msg.obj, while error text stays in the
     * data Bundle.
     */
    class HuaweiIAPHandler extends Handler {
        private IHuaweiClient client;

        public HuaweiIAPHandler(IHuaweiClient client, Looper looper) {
            super(looper);
            this.client = client;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String action = data.getString("action");
            switch (action) {
                case "Bought":{
                    // The cast expects a Bundle with productId and new, as onActivityResult sends
                    // through handleActionWithData.
                    Bundle bundle = (Bundle) msg.obj;
                    client.OnIAPBought(bundle.getString("productId"), bundle.getBoolean("new"));
                } break;
                case "IAPReady":
                    client.OnIAPReady();
                    break;
                case "PurchaseListed": {
                    // The sender must put a String array under "ids" and an int under "type"; the
                    // array is copied into a list for the client.
                    Bundle bundle = (Bundle) msg.obj;
                    ArrayList<String> productIds = new ArrayList<>();
                    String[] ids = bundle.getStringArray("ids");
                    for (int i = 0; i < ids.length; i++) {
                        productIds.add(ids[i]);
                    }
                    client.OnIAPPurchasesListed(bundle.getInt("type"), productIds);
                }
                break;
                case "ProductsListed":
                    // Unchecked cast: for this action, msg.obj must be an ArrayList of
                    // ProductDetail.
                    client.OnIAPDetailListed((ArrayList<IapHelper.ProductDetail>) msg.obj);
                    break;
                case "IAPCancel":
                    client.OnIAPCancel();
                    break;
                case "Error":
                    client.OnIAPFailed(data.getString("error"));
                    break;
                case "InBackground":
                    client.OnInBackground();
                    break;
                // Unknown actions are ignored.
                default:
                    break;
            }
        }

        /**
         * Sends an action with no payload; handleMessage then calls the matching no-argument
         * callback.
         */
        public void handleAction(String action) {
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putString("action", action);
            msg.setData(data);
            sendMessage(msg);
        }
        /**
         * Wraps the text in an Error action, which handleMessage passes to OnIAPFailed.
         */
        public void handleError(String error) {
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putString("action", "Error");
            data.putString("error", error);
            msg.setData(data);
            sendMessage(msg);
        }

        /**
         * Puts the payload in msg.obj instead of the Bundle, so any object can be sent; the
         * receiving case casts it back.
         */
        public void handleActionWithData(String action, Object data) {
            Message msg = Message.obtain();
            msg.obj = data;
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            msg.setData(bundle);
            sendMessage(msg);
        }
    }

    /**
     * Callbacks the game side implements; each one runs on the handler's looper thread.
     */
    interface IHuaweiClient {
        void OnIAPReady();

        void OnIAPPurchasesListed(int type, ArrayList<String> purchasedList);

        void OnIAPDetailListed(ArrayList<IapHelper.ProductDetail> detail);

        void OnIAPBought(String productId, boolean isNew);

        void OnIAPCancel();

        void OnIAPFailed(String errMsg);

        void OnInBackground();
    }

    /**
     * 接口回调
     * 接口回调结果处理
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private HuaweiActivity apiActivity;
        /**
         * Fallback for absent status and failcause extras; seeing it in the log means that extra
         * was missing.
         */
        private static final int DEFAULT_VALUE = 113322;

        private UpdateCallBack(HuaweiActivity activity) {
            apiActivity = activity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                int status = intent.getIntExtra("status", DEFAULT_VALUE);
                int rtnCode = intent.getIntExtra("failcause", DEFAULT_VALUE);
                String rtnMessage = intent.getStringExtra("failreason");
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // Only an ApkUpgradeInfo payload counts as an available update; it is stored on
                // the activity before the dialog opens, because checkUpdatePop reads that field.
                if (info instanceof ApkUpgradeInfo) {
                    apiActivity.showLog("There is a new update");
                    apiActivity.apkUpgradeInfo = (ApkUpgradeInfo) info;
                    apiActivity.checkUpdatePop(false);
                }
                apiActivity.showLog("onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
            }
        }

        /**
         * The remaining callbacks are empty, so market install info and store errors are ignored.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int responseCode) {

        }

        @Override
        public void onUpdateStoreError(int responseCode) {

        }
    }

    /**
     * showCheck is passed straight to the update dialog; the update callback calls this with
     * false.
     */
    public void checkUpdatePop(boolean showCheck) {
        AppUpdateClient updateClient = JosApps.getAppUpdateClient(this);
        updateClient.showUpdateDialog(this, apkUpgradeInfo, showCheck);
    }
}
