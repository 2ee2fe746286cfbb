/*
 * Runs one scripted session against HuaweiActivity and prints it instead of asserting, so the
 * console shows what a game would see. Three products, one per price type, go on sale before
 * launch. The key pair is made fresh and nothing is owned, so no purchase here can verify. After
 * each game call, show() drains the main looper and prints every screen started and every callback
 * received since the last call.
 */
package com.mellero.unity.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfo;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity game's part, as its C# scripts would: Android launches HuaweiActivity, the game
 * hands in its client and calls the plug-in, and every callback and started screen is printed.
 * Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private final RecordingClient client = new RecordingClient();
    private HuaweiActivity activity;

    @Test
    public void playTheGame() throws Exception {
        IapClient.putOnSale(new ProductInfo(0, "coins_100", "0.99", "0.99", null));
        IapClient.putOnSale(new ProductInfo(1, "no_ads", "2.99", "3.99", null));
        IapClient.putOnSale(new ProductInfo(2, "vip_month", "4.99", "4.99", "1.99"));
        activity = Robolectric.buildActivity(HuaweiActivity.class).setup().get();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String publicKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);

        activity.initIAP(publicKey, client, true);
        show("initIAP(publicKey, client, true)");
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("coins_100", "no_ads", "vip_month"));
        for (int type = 0; type < 3; type++) {
            activity.queryProducts(ids, type);
            show("queryProducts(" + ids + ", " + type + ")");
        }
        activity.getPurchases(0);
        show("getPurchases(0)");
        activity.buy("coins_100");
        // Peeking leaves the payment intent in the queue, so show() still prints it as started.
        Intent payment = shadowOf(activity).peekNextStartedActivityForResult().intent;
        show("buy(coins_100)");
        // 60000 is the code HuaweiActivityTest expects to end in OnIAPCancel.
        shadowOf(activity).receiveResult(payment, Activity.RESULT_CANCELED, new Intent().putExtra("returnCode", 60000));
        show("(the player cancels the payment screen: returnCode 60000)");
        activity.consume("coins_100");
        show("consume(coins_100)");
        activity.jump2SubsManager("vip_month");
        show("jump2SubsManager(vip_month)");
        String url = "appmarket://details?id=com.mellero.apps.papotownapartment.huawei";
        activity.gotoMarket(url);
        show("gotoMarket(" + url + ")");
    }

    private void show(String call) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("game -> " + call);
        // Takes intents off the queue until it is empty, so each started screen is printed once.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  started: " + started.toUri(0));
        }
        for (String callback : client.calls) {
            System.out.println("  client <- " + callback);
        }
        // Clearing means each show() prints only the callbacks from its own call.
        client.calls.clear();
    }
}
