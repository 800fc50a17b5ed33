// Stand-in for Google Play Billing's client, under the names that the app calls: billing is not
// rebuilt. The store's products are those put in `products`; a purchase flow answers unpaid (the
// buyer cancels) unless `paying` is set; a paid purchase stays owned until it is consumed; product
// queries fail while `serviceAvailable` is false. Answers arrive on the main thread, as the
// service's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final List<ProductDetails> products = new ArrayList<>();
    public static boolean paying = false;
    public static boolean serviceAvailable = true;
    public static final List<Purchase> owned = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> history = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener = null;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This build accepts a missing listener and does not require enablePendingPurchases; the
         * real Builder throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * The connection here always succeeds with OK after one posted task; the real one can report a
     * failed setup or a lost connection.
     */
    public void startConnection(BillingClientStateListener listener) {
        post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers whether or not the client is connected; the real client answers SERVICE_DISCONNECTED
     * when it is not ready.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            for (ProductDetails details : products) {
                if (details.getProductId().equals(product.productId)) found.add(details);
            }
        }
        BillingResult result = new BillingResult(serviceAvailable ? BillingResponseCode.OK : BillingResponseCode.SERVICE_UNAVAILABLE);
        post(() -> listener.onProductDetailsResponse(result, found));
    }

    /**
     * The activity is ignored and no purchase screen appears; the buyer's choice comes from the
     * static paying flag.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        int code = BillingResponseCode.OK;
        for (Purchase purchase : owned) {
            if (purchase.a().equals(productId)) code = BillingResponseCode.ITEM_ALREADY_OWNED;
        }
        if (code == BillingResponseCode.OK && !paying) code = BillingResponseCode.USER_CANCELED;
        if (code != BillingResponseCode.OK) {
            BillingResult result = new BillingResult(code);
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
            return new BillingResult(BillingResponseCode.OK);
        }
        Purchase purchase = new Purchase(productId);
        owned.add(purchase);
        history.add(new PurchaseHistoryRecord(productId, purchase.getPurchaseToken()));
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                Collections.singletonList(purchase)));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>(owned);
        post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>(history);
        post(() -> listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                owned.remove(purchase);
                code = BillingResponseCode.OK;
                break;
            }
        }
        BillingResult result = new BillingResult(code);
        post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }
}
