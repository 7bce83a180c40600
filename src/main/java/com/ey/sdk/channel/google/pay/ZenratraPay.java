/*
 * Google Play billing for the Google channel, kept as a lazily created singleton. init reads the
 * product id lists, builds the BillingClient with purchasesUpdatedListener and connects; a
 * successful setup queries the products. pay needs a ready client and details from an earlier
 * query answer, and records the order in currOrder, which the update listener takes back. A
 * subscription is acknowledged and reported as successful at once, while an in-app product is
 * reported only after consumption succeeds. Query answers fill caches that getProductInfo and
 * getAllSubInfo return as JSON text.
 */
package com.ey.sdk.channel.google.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.listener.IChannelListener;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.EasyParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Google Play billing for the Google channel: pays one EasyOrder at a time, and keeps the products
 * (ProductInfo) and the subscriptions held (SubInfo) that it last queried. The ids it queries come
 * from the pay plugin's params "product_ids" (in-app) and "sub_ids" (subscriptions), ";"-separated.
 */
public class ZenratraPay {

    /**
     * Created on the first getInstance call; every caller shares this one object and its caches.
     */
    public static ZenratraPay instance;

    public Activity activity;
    public IChannelListener channelListener;
    public BillingClient billingClient;
    /**
     * Both lists start empty and are replaced by init, so before init nothing is queried.
     */
    public List<String> productIds = new ArrayList<>();
    public List<String> subIds = new ArrayList<>();
    /**
     * Keyed by product id and filled only by query answers. pay fails for any id that has no entry
     * here.
     */
    public Map<String, ProductDetails> productDetails = new HashMap<>();
    /**
     * Insertion order is kept, so getProductInfo lists products in the order the answers arrived;
     * a product queried again keeps its first position.
     */
    public Map<String, ProductInfo> productInfos = new LinkedHashMap<>();
    public List<SubInfo> subInfos = new ArrayList<>();
    // 正在支付的订单
    public EasyOrder currOrder;

    public static ZenratraPay getInstance() {
        if (instance == null) {
            instance = new ZenratraPay();
        }
        return instance;
    }

    public void setChannelListener(IChannelListener listener) {
        this.channelListener = listener;
    }

    public void init(Activity activity, EasyParams params) {
        this.activity = activity;
        productIds = splitIds(params, "product_ids");
        subIds = splitIds(params, "sub_ids");

        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Products are queried only when setup reports OK. A disconnect is only logged, and
        // nothing here reconnects.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Log.d("pay billing setup ========================== code:" + result.getResponseCode());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.w("pay billing ========================== disconnected");
            }
        });
    }

    public final List<String> splitIds(EasyParams params, String key) {
        List<String> ids = new ArrayList<>();
        // Null params or a missing key give an empty list. Example: "coins_100; vip_month;;" gives
        // [coins_100, vip_month], with blanks skipped and spaces trimmed.
        String value = params == null ? null : params.getString(key);
        if (!TextUtils.isEmpty(value)) {
            for (String id : value.split(";")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    public final boolean isReady() {
        // False until init has built the client, and false again whenever the client is not
        // connected.
        return billingClient != null && billingClient.isReady();
    }

    public void pay(EasyOrder order) {
        ProductDetails details = productDetails.get(order.getProductID());
        // A missing product and a client that is not ready give the same failure, and currOrder is
        // left as it was.
        if (!isReady() || details == null) {
            payFailed(order, "product is not available: " + order.getProductID());
            return;
        }

        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);
        // Subscriptions always buy their first offer. Details without subscription offers carry no
        // offer token.
        if (details.getSubscriptionOfferDetails() != null) {
            builder.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        // Set before the launch so the update listener can find the order, and cleared again if
        // the launch is refused. Only one order is tracked: calling pay again before a result
        // arrives replaces currOrder.
        currOrder = order;
        BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(builder.build()))
                .build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            currOrder = null;
            payFailed(order, result.getDebugMessage());
        }
    }

    public final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // Taking and clearing currOrder first gives each order at most one result. An update
            // that arrives with no order pending is ignored.
            EasyOrder order = currOrder;
            currOrder = null;
            if (order == null) {
                return;
            }
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    // Only a PURCHASED purchase that contains the ordered product counts. A
                    // cancel, an error or a pending purchase falls through to payFailed with the
                    // result's debug message.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            && purchase.getProducts().contains(order.getProductID())) {
                        finishPurchase(order, purchase);
                        return;
                    }
                }
            }
            payFailed(order, result.getDebugMessage());
        }
    };

    // 订阅确认，消耗型商品消耗后才算支付成功
    public final void finishPurchase(final EasyOrder order, Purchase purchase) {
        // Subscriptions are recognised by membership in subIds, not by the product type. The
        // acknowledge result is only logged, and success is reported without waiting for it.
        if (subIds.contains(order.getProductID())) {
            if (!purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), result ->
                        Log.d("pay acknowledge ========================== code:" + result.getResponseCode()));
            }
            paySuccess(order);
            return;
        }
        // In-app products are consumed, and success or failure is reported only when the consume
        // result arrives.
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                (result, token) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        paySuccess(order);
                    } else {
                        payFailed(order, result.getDebugMessage());
                    }
                });
    }

    public final void paySuccess(EasyOrder order) {
        // The order's state is set before the listener sees it; payFailed does the same with
        // false.
        order.setState(true);
        if (channelListener != null) {
            channelListener.onPaySuccess(order);
        }
    }

    public final void payFailed(EasyOrder order, String msg) {
        order.setState(false);
        if (channelListener != null) {
            channelListener.onPayFailed(order, msg);
        }
    }

    public void queryProducts() {
        // Does nothing before the client is ready, so an early call gives nothing. Setup calls
        // this method itself when it succeeds.
        if (!isReady()) {
            return;
        }
        queryProducts(BillingClient.ProductType.INAPP, productIds);
        queryProducts(BillingClient.ProductType.SUBS, subIds);
    }

    public final void queryProducts(String type, List<String> ids) {
        // An empty id list sends no request for that type.
        if (ids.isEmpty()) {
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (result, list) -> {
                    Log.d("pay query products ========================== type:" + type + " code:" + result.getResponseCode());
                    // A failed answer leaves the earlier entries in place. Answers only add or
                    // overwrite entries and never remove any.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                        return;
                    }
                    for (ProductDetails details : list) {
                        productDetails.put(details.getProductId(), details);
                        productInfos.put(details.getProductId(), toProductInfo(details));
                    }
                });
    }

    public final ProductInfo toProductInfo(ProductDetails details) {
        ProductInfo info = new ProductInfo();
        info.setId(details.getProductId());
        info.setName(details.getName());
        info.setDesc(details.getDescription());
        info.setType(details.getProductType());
        // A one-time price is taken first. Otherwise the price comes from the first phase of the
        // first subscription offer, so a trial phase listed first supplies the shown price. With
        // neither, the price stays unset.
        if (details.getOneTimePurchaseOfferDetails() != null) {
            info.setPrice(details.getOneTimePurchaseOfferDetails().getFormattedPrice());
            info.setPriceCurrencyCode(details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
        } else if (details.getSubscriptionOfferDetails() != null) {
            ProductDetails.PricingPhase phase = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
            info.setPrice(phase.getFormattedPrice());
            info.setPriceCurrencyCode(phase.getPriceCurrencyCode());
        }
        return info;
    }

    public void querySubStatus() {
        if (!isReady()) {
            if (channelListener != null) {
                // The first argument is the product type SUBS, not an order id. When the client is
                // not ready, the result is reported false at once.
                channelListener.onQueryResult(BillingClient.ProductType.SUBS, false);
            }
            return;
        }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> {
                    // Cleared before the result is checked, so a failed query leaves no
                    // subscriptions and reports false.
                    subInfos.clear();
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                SubInfo info = new SubInfo();
                                // Only the first product of each purchase is recorded, and
                                // expireValid is taken from the auto-renew flag.
                                info.setProductId(purchase.getProducts().get(0));
                                info.setOrderId(purchase.getOrderId());
                                info.setPurchaseTime(purchase.getPurchaseTime());
                                info.setExpireValid(purchase.isAutoRenewing());
                                subInfos.add(info);
                            }
                        }
                    }
                    if (channelListener != null) {
                        channelListener.onQueryResult(BillingClient.ProductType.SUBS, !subInfos.isEmpty());
                    }
                });
    }

    public String getProductInfo() {
        // Returns "[]" before any products have been queried. If building the JSON throws, the
        // array returned holds only the products added before the error.
        JSONArray array = new JSONArray();
        try {
            for (ProductInfo info : productInfos.values()) {
                JSONObject json = new JSONObject();
                json.put("productId", info.getId());
                json.put("productName", info.getName());
                json.put("productDesc", info.getDesc());
                json.put("productPrice", info.getPrice());
                json.put("priceCurrencyCode", info.getPriceCurrencyCode());
                json.put("productType", info.getType());
                array.put(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    public String getAllSubInfo() {
        // Built from the last querySubStatus answer, in the order the purchases came back. It is
        // "[]" when that answer failed or no query has been made.
        JSONArray array = new JSONArray();
        try {
            for (SubInfo info : subInfos) {
                JSONObject json = new JSONObject();
                json.put("productId", info.getProductId());
                json.put("orderId", info.getOrderId());
                json.put("purchaseTime", info.getPurchaseTime());
                json.put("expireTime", info.getExpireTime());
                json.put("expireValid", info.isExpireValid());
                array.put(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
