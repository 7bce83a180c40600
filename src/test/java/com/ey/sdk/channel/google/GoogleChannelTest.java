/*
 * Checks the Google channel through EasyPlatform against the static lists on BillingClient.
 * catalogue holds the store's products, purchaseFlow decides what a purchase returns, and owned
 * keeps what is left after consuming or acknowledging. Purchases, product and subscription
 * queries, and login are followed to the game events they produce. The showReviewAlert, share,
 * store and subscription-page calls are followed to the activities the Robolectric shadow records.
 */
package com.ey.sdk.channel.google;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.ey.sdk.SdkTestBase;
import com.ey.sdk.base.ad.state.ChannelManager;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.pub.EasyPlatform;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoogleChannelTest extends SdkTestBase {

    Activity activity;

    @Before
    public void openTheStore() {
        // The catalogue must be filled before startGame so the channel can see the products.
        BillingClient.catalogue.add(new ProductDetails("coins_100", BillingClient.ProductType.INAPP, "100 coins", "A bag of coins", "$0.99", "USD"));
        BillingClient.catalogue.add(new ProductDetails("vip_month", BillingClient.ProductType.SUBS, "VIP", "One month", "$4.99", "USD"));
        // The product query below returns two items, so this product is left out.
        BillingClient.catalogue.add(new ProductDetails("not_in_params", BillingClient.ProductType.INAPP, "x", "x", "$1", "USD"));
        activity = startGame().get();
        idle(100);
        // Events from start-up are dropped so each test sees only its own.
        events.clear();
    }

    /**
     * The game order id is "o-" plus the product id, e.g. "o-coins_100".
     */
    static EasyOrder order(String productId) {
        EasyOrder order = new EasyOrder();
        order.setCpOrderID("o-" + productId);
        order.setProductID(productId);
        return order;
    }

    @Test
    public void aPurchaseEndsUnpaid() {
        EasyPlatform.getInstance().pay(order("coins_100"));
        EasyPlatform.getInstance().pay(order("unknown"));
        idle(100);
        // The unknown product fails without waiting, so it is recorded before coins_100, which
        // fails only after idling because no purchaseFlow is set.
        assertEquals(List.of("onPayFailed unknown false", "onPayFailed coins_100 false"), events);
    }

    @Test
    public void aPaidPurchaseSucceedsAndAPaidSubscriptionIsHeld() throws Exception {
        // Each purchase gets order id "GPA." plus the product id, a token built from the product
        // id, and a fixed purchase time.
        BillingClient.purchaseFlow = product -> new Purchase(product.getProductId(), product.getProductType(),
                "GPA." + product.getProductId(), "token-" + product.getProductId(), 1700000000000L);

        EasyPlatform.getInstance().pay(order("coins_100"));
        idle(100);
        assertEquals(List.of("onPaySuccess coins_100 true"), events);
        // The in-app product is consumed after payment, so nothing stays owned.
        assertTrue("consumed", BillingClient.owned.isEmpty());

        EasyPlatform.getInstance().pay(order("vip_month"));
        idle(100);
        EasyPlatform.getInstance().querySubStatus();
        idle(100);
        assertEquals(List.of("onPaySuccess coins_100 true", "onPaySuccess vip_month true", "onQueryResult subs true"), events);
        // The subscription is acknowledged and kept in owned, which lets querySubStatus report it.
        assertTrue(BillingClient.owned.get(0).isAcknowledged());
        JSONObject sub = new JSONArray(EasyPlatform.getInstance().getAllSubInfo()).getJSONObject(0);
        assertEquals("vip_month", sub.getString("productId"));
        assertEquals("GPA.vip_month", sub.getString("orderId"));
        assertTrue(sub.getBoolean("expireValid"));
    }

    @Test
    public void queriedProductsAndSubscriptions() throws Exception {
        EasyPlatform.getInstance().queryProducts();
        idle(100);
        // Products come back in catalogue order, so index 0 is coins_100 and index 1 is vip_month.
        JSONArray products = new JSONArray(EasyPlatform.getInstance().getProductInfo());
        assertEquals(2, products.length());
        JSONObject coins = products.getJSONObject(0);
        assertEquals("coins_100", coins.getString("productId"));
        assertEquals("100 coins", coins.getString("productName"));
        assertEquals("$0.99", coins.getString("productPrice"));
        assertEquals("USD", coins.getString("priceCurrencyCode"));
        assertEquals("inapp", coins.getString("productType"));
        assertEquals("$4.99", products.getJSONObject(1).getString("productPrice"));

        EasyPlatform.getInstance().querySubStatus();
        idle(100);
        // With no subscription owned, the query reports false and the stored info is an empty
        // array.
        assertEquals(List.of("onQueryResult subs false"), events);
        assertEquals("[]", EasyPlatform.getInstance().getAllSubInfo());
    }

    @Test
    public void loginGivesAnEmptyUser() {
        EasyPlatform.getInstance().login();
        assertEquals(List.of("onLoginResult null"), events);
    }

    @Test
    public void reviewShareStoreAndSubscriptionPages() {
        GoogleChannel channel = (GoogleChannel) ChannelManager.getInstance().channel;
        // Clearing the static reviewInfo and calling init again forces a new request, so the first
        // showReviewAlert finds nothing to launch until the looper has idled.
        GoogleChannel.reviewInfo = null;
        channel.init(activity, channel.params);
        EasyPlatform.getInstance().showReviewAlert();
        assertEquals("the review info has not come yet", 0, channel.reviewManager.launchCount);
        idle(10);
        EasyPlatform.getInstance().showReviewAlert();
        assertEquals(1, channel.reviewManager.launchCount);

        ShadowActivity shadow = shadowOf(activity);
        EasyPlatform.getInstance().shareText("");
        // An empty text starts no activity.
        assertNull(shadow.getNextStartedActivity());
        EasyPlatform.getInstance().shareText("come play");
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with a store link to the app's own package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ey.sdk.example"));

        EasyPlatform.getInstance().startAppStore("com.other.game");
        Intent store = shadow.getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.other.game", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // A null package falls back to the app's own package.
        EasyPlatform.getInstance().startAppStore(null);
        assertTrue(shadow.getNextStartedActivity().getDataString().endsWith("id=com.ey.sdk.example"));

        EasyPlatform.getInstance().skipSub();
        assertEquals("https://play.google.com/store/account/subscriptions", shadow.getNextStartedActivity().getDataString());
    }
}
