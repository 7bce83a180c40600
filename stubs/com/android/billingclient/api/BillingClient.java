/*
 * Stand-in for Google Play Billing (the Play Store is not here): only what ZenratraPay calls.
 * It answers unpaid: a purchase ends without payment and nothing is owned. Its catalogue is empty
 * until its caller adds products to BillingClient.catalogue. See README.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /** The products that the store sells. */
    public static final List<ProductDetails> catalogue = new ArrayList<>();
    /** What the user owns: only paid purchases. */
    public static final List<Purchase> owned = new ArrayList<>();
    /** How a purchase of one product ends; this store takes no payment, so it gives none. */
    public static PurchaseFlow purchaseFlow = product -> null;

    public interface PurchaseFlow {
        /** The paid purchase of the product, or null when no payment was made. */
        Purchase purchase(ProductDetails product);
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, whereas Google Play Billing uses it to reach the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub, unlike Google Play Billing, which enables pending purchases;
         * here a purchase is only ever paid at once or ended unpaid.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds on the main looper and never calls onBillingServiceDisconnected, unlike
     * Google Play Billing, which binds to the Play Store service and can fail or disconnect.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProducts()) {
            for (ProductDetails details : catalogue) {
                if (details.getProductId().equals(product.getProductId()) && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * No purchase screen is shown, unlike Google Play Billing; with the default purchaseFlow,
     * every launch of a catalogue product reports USER_CANCELED to the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final ProductDetails product = params.getProductDetails();
        if (!catalogue.contains(product)) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable");
        }
        post(() -> {
            Purchase purchase = purchaseFlow.purchase(product);
            if (purchase == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "purchase ended without payment"), null);
                return;
            }
            owned.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
        });
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.getProductType().equals(params.getProductType())) {
                found.add(purchase);
            }
        }
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        post(() -> {
            Purchase purchase = ownedPurchase(params.getPurchaseToken());
            if (purchase != null) {
                owned.remove(purchase);
            }
            responseListener.onConsumeResponse(ownedResult(purchase), params.getPurchaseToken());
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        post(() -> {
            Purchase purchase = ownedPurchase(params.getPurchaseToken());
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            responseListener.onAcknowledgePurchaseResponse(ownedResult(purchase));
        });
    }

    private static Purchase ownedPurchase(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult ownedResult(Purchase purchase) {
        return purchase != null ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
    }
}
