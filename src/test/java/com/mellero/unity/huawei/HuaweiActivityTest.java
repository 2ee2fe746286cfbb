/*
 * Drives HuaweiActivity under Robolectric through each job it offers, with IapClient's static
 * store state arranged per test and a RecordingClient receiving the game's callbacks. A test
 * launches the activity, hands in the client through initIAP, then calls the activity's public
 * methods or feeds it activity results. It idles the main looper before asserting on the ordered
 * callback lines. Purchase data is JSON built by purchase() and signed with one RSA key pair
 * shared by the whole class. Its public half is what initIAP receives, so sign() over the exact
 * data verifies and a signature over other data does not.
 */
package com.mellero.unity.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job of the plug-in from its start: the activity launched, then the game's calls. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiActivityTest {
    /**
     * One 2048-bit pair for the class: sign() uses the private half and publicKey() the public
     * half, so they always match and generation runs once.
     */
    private static final KeyPair KEYS = newKeyPair();
    /**
     * JUnit makes a new instance per test method, so calls holds only the current test's
     * callbacks.
     */
    private final RecordingClient client = new RecordingClient();
    private HuaweiActivity activity;

    /**
     * IapClient keeps its environment code, products on sale and owned purchases in static fields
     * that outlive a test. Without this reset, one test's sale or purchase would leak into the
     * next. The offered newer app version is cleared too.
     */
    @Before
    public void unpaidStore() {
        IapClient.reset();
        AppUpdateClient.offerNewerVersion(null);
    }

    // Job 1
    @Test
    public void launchInitialisesAndShowsUpdateDialogOnlyForNewerVersion() {
        // With no newer version offered, the test expects no dialog, but a log under the
        // JosAppsClient tag.
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowLog.getLogsForTag("JosAppsClient").isEmpty());
        // Offering version 2.0 before a second launch is expected to bring up a showing update
        // dialog.
        AppUpdateClient.offerNewerVersion(new ApkUpgradeInfo("2.0"));
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // Job 2
    @Test
    public void attachedGameHearsReadyOnce() {
        launch();
        attach(false);
        // Equality with a one-element list proves that OnIAPReady came once and nothing else came.
        assertEquals(List.of("OnIAPReady"), client.calls);
    }

    // Job 3
    @Test
    public void signInScreenResultMakesStoreReady() {
        // With code 60050, isEnvReady fails with a sign-in intent as its status resolution. The
        // activity is expected to start that intent under request 2001 instead of reporting ready.
        IapClient.failEnvCheck(60050);
        launch();
        attach(false);
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2001, signIn.requestCode);
        // Readiness waits on the sign-in result, so no callback has come yet.
        assertTrue(client.calls.isEmpty());
        // A returnCode of 0 in the sign-in result is what must turn into OnIAPReady once the
        // looper runs.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("returnCode", 0));
        idle();
        assertEquals(List.of("OnIAPReady"), client.calls);
    }

    /**
     * Four results that are not a successful sign-in. None may reach the client, and the log must
     * hold exactly one "User cancel login" and one "Login failed" line. attach(true) turns debug
     * on so the activity logs at all.
     */
    @Test
    public void otherSignInAndLoginCodesOnlyLog() {
        IapClient.failEnvCheck(60050);
        launch();
        attach(true);
        activity.onActivityResult(2001, 0, new Intent().putExtra("returnCode", 60054));
        activity.onActivityResult(2001, 0, null);
        activity.onActivityResult(4005, 0, null);
        activity.onActivityResult(4005, 0, new Intent().putExtra("returnCode", 0));
        idle();
        assertTrue(client.calls.isEmpty());
        List<String> logged = messages("HuaweiActivity");
        assertEquals(1, logged.stream().filter("User cancel login"::equals).count());
        assertEquals(1, logged.stream().filter("Login failed"::equals).count());
    }

    // Job 4
    @Test
    public void unsupportedRegionToastsAndBlocksStoreCalls() throws Exception {
        // The test pairs code 60054 with the "not support in this country" toast. A product on
        // sale and a signed owned purchase make sure any call that got through would show up in
        // calls.
        IapClient.failEnvCheck(60054);
        IapClient.putOnSale(new ProductInfo(0, "coins", "1.00", "1.00", null));
        String data = purchase("coins", 0, "t1", 0, false);
        IapClient.own(data, sign(data));
        launch();
        attach(false);
        assertEquals("not support in this country", ShadowToast.getTextOfLatestToast());
        activity.queryProducts(ids("coins"), 0);
        activity.getPurchases(0);
        activity.buy("coins");
        idle();
        // Not even OnIAPReady is expected, and buy must start no payment screen.
        assertTrue(client.calls.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    // Job 5
    @Test
    public void listsProductsWithSubscriptionSpecialPrice() {
        IapClient.putOnSale(new ProductInfo(0, "coins", "1.00", "1.50", null));
        // Only vip has a special price, 0.99.
        IapClient.putOnSale(new ProductInfo(2, "vip", "4.99", "4.99", "0.99"));
        launch();
        attach(false);
        activity.queryProducts(ids("coins", "vip"), 0);
        activity.queryProducts(ids("coins", "vip"), 2);
        idle();
        // For the subscription, the special price 0.99 is expected in the price slot, with 4.99 as
        // the original price. coins keeps 1.00 and 1.50 as given. Each query gives its own
        // callback, in call order.
        assertEquals(List.of("OnIAPReady", "OnIAPDetailListed [0 coins 1.00 1.50]", "OnIAPDetailListed [2 vip 0.99 4.99]"),
                client.calls);
    }

    // Job 6
    @Test
    public void verifiedPaymentIsBoughtAndConsumableTokenKept() throws Exception {
        IapClient.putOnSale(new ProductInfo(0, "coins", "1.00", "1.00", null));
        String data = purchase("coins", 0, "t1", 0, false);
        // Owning the same signed data lets the later consume find token t1 in the store.
        IapClient.own(data, sign(data));
        launch();
        attach(false);
        activity.queryProducts(ids("coins"), 0);
        activity.buy("coins");
        IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        // buy must start the payment screen under request code 4002.
        assertEquals(4002, pay.requestCode);
        // returnCode 0 with data signed under the test key is expected to give OnIAPBought with
        // isNew true.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, payment(0, data, sign(data)));
        // The token kept from the payment is spent here and t1 leaves the store, so the type 0
        // listing after it is empty.
        activity.consume("coins");
        activity.getPurchases(0);
        idle();
        assertEquals(List.of("OnIAPReady", "OnIAPDetailListed [0 coins 1.00 1.00]", "OnIAPBought coins true",
                "OnIAPPurchasesListed 0 []"), client.calls);
    }

    /**
     * coins and sword are listed beforehand as types 0 and 1, and vip is not. The payment intents
     * are still expected to carry priceType 0, 1 and 2 in turn. The store only returns a payment
     * screen when id and type both match a product on sale.
     */
    @Test
    public void buyTakesPriceTypeFromProductList() {
        IapClient.putOnSale(new ProductInfo(0, "coins", "1.00", "1.00", null));
        IapClient.putOnSale(new ProductInfo(1, "sword", "2.00", "2.00", null));
        IapClient.putOnSale(new ProductInfo(2, "vip", "4.99", "4.99", "0.99"));
        launch();
        attach(false);
        activity.queryProducts(ids("coins"), 0);
        activity.queryProducts(ids("sword"), 1);
        for (int type = 0; type < 3; type++) {
            activity.buy(new String[] {"coins", "sword", "vip"}[type]);
            // The default of -1 would show up if the extra were missing.
            assertEquals(type, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("priceType", -1));
        }
    }

    @Test
    public void unverifiedOrUnhandledPaymentsFailOrCancel() throws Exception {
        launch();
        attach(false);
        String data = purchase("coins", 0, "t1", 0, false);
        String other = purchase("gems", 0, "t2", 0, false);
        // 60000 is expected to end in OnIAPCancel alone.
        activity.onActivityResult(4002, 0, payment(60000, null, null));
        // 60051 is expected to bring two listings, for types 0 and 1. Both are empty since nothing
        // is owned in this test.
        activity.onActivityResult(4002, 0, payment(60051, null, null));
        // Data signed as another purchase must fail verification.
        activity.onActivityResult(4002, 0, payment(0, data, sign(other)));
        // A correct signature over text that is not JSON still gives "verify failed".
        activity.onActivityResult(4002, 0, payment(0, "not json", sign("not json")));
        // Any other code is expected to reach the client with its number.
        activity.onActivityResult(4002, 0, payment(42, null, null));
        // No product is on sale under this id, so createPurchaseIntent fails with status 1.
        // IapApiException's message "IAP status 1" is what the client is expected to get.
        activity.buy("not-on-sale");
        idle();
        assertEquals(List.of("OnIAPReady", "OnIAPCancel", "OnIAPPurchasesListed 0 []", "OnIAPPurchasesListed 1 []",
                "OnIAPFailed verify failed", "OnIAPFailed verify failed", "OnIAPFailed purchase failed 42",
                "OnIAPFailed IAP status 1"), client.calls);
    }

    // Job 7
    @Test
    public void ownedPurchasesListOnlyVerifiedActiveEntries() throws Exception {
        String coins = purchase("coins", 0, "t1", 0, false);
        // gems has purchaseState 1. Below, vip is a valid subscription and old-vip has subValid
        // false.
        String gems = purchase("gems", 0, "t2", 1, false);
        String vip = purchase("vip", 2, "t3", 0, true);
        String expired = purchase("old-vip", 2, "t4", 0, false);
        for (String data : new String[] {coins, gems, vip, expired}) {
            IapClient.own(data, sign(data));
        }
        // forged's data carries coins' signature, so it cannot verify.
        IapClient.own(purchase("forged", 0, "t5", 0, false), sign(coins));
        launch();
        attach(false);
        activity.getPurchases(0);
        activity.getPurchases(2);
        idle();
        // Type 0 keeps only coins: gems drops out for its non-zero state and forged for its
        // signature. Type 2 keeps vip and drops the expired old-vip.
        assertEquals(List.of("OnIAPReady", "OnIAPPurchasesListed 0 [coins]", "OnIAPPurchasesListed 2 [vip]"), client.calls);
    }

    // Job 8
    @Test
    public void consumeSpendsOnlyAKeptToken() throws Exception {
        String data = purchase("coins", 0, "t1", 0, false);
        IapClient.own(data, sign(data));
        launch();
        attach(false);
        // No token has been kept yet, so this consume leaves t1 owned and the first listing still
        // shows coins.
        activity.consume("coins");
        activity.getPurchases(0);
        // The listing just made is expected to have kept t1 for coins. This consume removes it
        // from the store, so the next listing is empty.
        activity.consume("coins");
        activity.getPurchases(0);
        idle();
        assertEquals(List.of("OnIAPReady", "OnIAPPurchasesListed 0 [coins]", "OnIAPPurchasesListed 0 []"), client.calls);
    }

    // Job 9
    @Test
    public void subscriptionManagerOpensForThatSubscription() {
        // There is no initIAP here, so the subscription manager is expected to open without an
        // attached client.
        launch();
        activity.jump2SubsManager("vip");
        assertEquals("vip", shadowOf(activity).getNextStartedActivity().getStringExtra("subscribeProductId"));
    }

    // Job 10
    @Test
    public void gotoMarketStartsAppGalleryViewOnUiThread() throws Exception {
        launch();
        String url = "appmarket://details?id=com.mellero.apps.papotownapartment.huawei";
        // gotoMarket runs on another thread. The view intent only shows up after the main looper
        // idles, so it is expected to be posted to the UI thread.
        Thread game = new Thread(() -> activity.gotoMarket(url));
        game.start();
        game.join();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        // The intent must target AppGallery's package.
        assertEquals("com.huawei.appmarket", view.getPackage());
    }

    // Job 11
    @Test
    public void logsOnlyWhileDebugIsOn() {
        launch();
        attach(false);
        // Launch and attach have logged already; clearing leaves only what getPurchases logs.
        ShadowLog.clear();
        activity.getPurchases(0);
        assertTrue(messages("HuaweiActivity").isEmpty() && messages("HuaweiIAP").isEmpty());
        // Attaching again with debug true turns logging on for both tags.
        attach(true);
        activity.getPurchases(0);
        assertFalse(messages("HuaweiActivity").isEmpty() || messages("HuaweiIAP").isEmpty());
    }

    // Job 12
    @Test
    public void statusResolutionStartsForItsRequestOrIsLogged() {
        launch();
        // Debug is switched on without initIAP, so the two log lines checked below can be written.
        activity.enableDebug(true);
        // A status with an intent is expected to start it under its own code, 7. A null status (8)
        // and a status without an intent (9) start nothing and are logged instead.
        IapHelper.getInstance().startResolutionForResult(new Status(0, new Intent("resolve")), 7);
        IapHelper.getInstance().startResolutionForResult(null, 8);
        IapHelper.getInstance().startResolutionForResult(new Status(0, null), 9);
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Only one activity was started, so 8 and 9 started none.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(messages("HuaweiIAP").containsAll(List.of("status is null", "intent is null")));
    }

    @Test
    public void cipherRefusesTamperedDataOtherKeysAndUnreadableKeys() throws Exception {
        String data = purchase("coins", 0, "t1", 0, false);
        String signature = sign(data);
        String otherKey = Base64.encodeToString(newKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        assertTrue(CipherUtil.doCheck(data, signature, publicKey()));
        // Changing the token changes the signed bytes, so the same signature must fail.
        assertFalse(CipherUtil.doCheck(data.replace("t1", "t2"), signature, publicKey()));
        assertFalse(CipherUtil.doCheck(data, signature, otherKey));
        // Text that doesn't decode to an X.509 key lands in doCheck's catch and gives false rather
        // than throwing.
        assertFalse(CipherUtil.doCheck(data, signature, "not a key"));
    }

    private void launch() {
        // setup() takes the activity through create, start and resume. Each launch is a fresh
        // activity, and the field then points at the newest one.
        activity = Robolectric.buildActivity(HuaweiActivity.class).setup().get();
    }

    private void attach(boolean debug) {
        // The idle lets any work that initIAP posted to the main looper run before the test
        // asserts.
        activity.initIAP(publicKey(), client, debug);
        idle();
    }

    private static void idle() {
        // Runs all messages queued on the main looper. Tests call it before asserting on calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only the message text, in log order, so tests can count or match exact lines.
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }

    private static ArrayList<String> ids(String... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /**
     * These are the extras that IapClient.parsePurchaseResultInfoFromIntent reads. Data and
     * signature are put as null strings when not given.
     */
    private static Intent payment(int returnCode, String data, String signature) {
        return new Intent().putExtra("returnCode", returnCode).putExtra("inAppPurchaseData", data)
                .putExtra("inAppDataSignature", signature);
    }

    /**
     * For example, purchase("coins", 0, "t1", 0, false) gives
     * {"productId":"coins","purchaseType":0,"purchaseToken":"t1","purchaseState":0,"subValid":false}.
     * This exact text is what gets signed, so any change to it breaks the signature.
     */
    private static String purchase(String productId, int type, String token, int state, boolean subValid) {
        return String.format("{\"productId\":\"%s\",\"purchaseType\":%d,\"purchaseToken\":\"%s\",\"purchaseState\":%d,"
                + "\"subValid\":%b}", productId, type, token, state, subValid);
    }

    private static String publicKey() {
        // NO_WRAP keeps the Base64 on one line; CipherUtil decodes it with Base64.DEFAULT.
        return Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * Uses the same algorithm and UTF-8 bytes as CipherUtil.doCheck, so a signature made here
     * verifies there only for the very same string.
     */
    private static String sign(String data) throws Exception {
        Signature signer = Signature.getInstance("SHA256WithRSA");
        signer.initSign(KEYS.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    /**
     * Checked exceptions become IllegalStateException so that the static field initialiser can
     * call this.
     */
    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
