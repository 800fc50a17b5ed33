/*
 * Drives Google Play Billing for one-time products on behalf of native game code, reporting each
 * outcome through native callbacks, and all state is static and shared by the listeners.
 * initIAPProcessual resets state and starts a connection; getIAPProductsInfo stores the wanted ids
 * and asks for their details once the client is ready. goPurchaseByProductId opens the purchase
 * screen, or, if not ready, reconnects or queries again while leaving mCurrentPurchasingId set, so
 * the setup or details listener resumes the purchase and a ten-second timer reports failure if it
 * is still stuck. Purchases are consumed here when auto finish is on; otherwise they are reported
 * to native code as pending.
 */
package com.lantarix.pokerrrr;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PTPurchaseNative {
    /**
     * Built again by each tryStartConnection, and null until the first attempt.
     */
    private static BillingClient mBillingClient;

    /**
     * Holds the details of the last successful query; cleared at the start of every reply, so
     * empty means none fetched yet or the last query failed.
     */
    private static List<ProductDetails> mProductDetailsList = new ArrayList<>();
    /**
     * Ids the game asked for; together with the details list it decides
     * haveNotGotIAPProductsInfoYet.
     */
    private static List<String> mOpenedProductIdList = new ArrayList<>();

    /**
     * Set only by the setup and disconnect handlers.
     */
    private static boolean mIsServiceConnected = false;
    /**
     * Guard that stops tryStartConnection from building a second client while an attempt is still
     * pending.
     */
    private static boolean mIsConnectingToService = false;

    /**
     * When true, purchases are consumed here; when false, they are left for the game to handle.
     */
    private static boolean mIsAutoFinishTransaction = false;
    /**
     * Non-empty means a purchase is waiting; the setup and details listeners resume it, and it is
     * reset to "" after each purchase result and on every give-up path.
     */
    private static String mCurrentPurchasingId = "";
    /**
     * Counts consecutive failed detail queries and is reset on success.
     */
    private static int mRefetchSkuDetailsListCount = 0;

    /**
     * When set, a completed purchase is reported to native code as a cancel instead of a success.
     */
    private static boolean mIsForceFailPurchase = false;

    /**
     * Milliseconds, so ten seconds.
     */
    private static final long WAIT_FOR_RECONNECTION_TIME = 10000;
    private static final int REFETCH_SKU_DETAILS_COUNT_LIMIT = 5;

    /**
     * Implemented in native code, these carry every billing outcome back to the game.
     */
    private static native void onPurchaseSuccess(String productId, String purchaseToken);
    private static native void onPurchaseCancel(String productId);
    private static native void onPurchaseFailure(String productId, String errorID);
    private static native void onBillingSetupResult(boolean success);
    private static native void onIAPsProductInfoReceive(String[] productInfo);
    private static native void onIAPsProductInfoFailure(String errorID);
    private static native void addPendingIAPProduct(String productId, String purchaseId);


    private static final PurchasesUpdatedListener mPurchasesUpdatedListener = (billingResult, purchases) -> {
        // Only purchases in the PURCHASED state are reported; pending ones are skipped here and
        // picked up later by checkUnconsumedPurchases.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                int state = purchase.getPurchaseState();
                if (state == Purchase.PurchaseState.PURCHASED) {
                    if (mIsForceFailPurchase) {
                        onPurchaseCancel(mCurrentPurchasingId);
                    } else {
                        onPurchaseSuccess(purchase.a(),
                                purchase.getOrderId());
                    }

                    if (mIsAutoFinishTransaction) {
                        // consumePurchase queries owned purchases again and consumes the first
                        // matching one by its token.
                        for (String productId : purchase.getProducts()) {
                            recordIAPProcessLog("Purchase result: auto finish transition", productId);
                            consumePurchase(productId);
                        }
                    }
                }
            }
        } else {
            String resultMsg = "Purchase result Error:" + getErrorMsg(billingResult.getResponseCode());
            recordIAPProcessLog(resultMsg, mCurrentPurchasingId);

            // Failures are reported only when a purchase id is known; USER_CANCELED becomes a
            // cancel, and any other code becomes a failure whose text comes from getErrorMsg, for
            // example ITEM_ALREADY_OWNED gives "<code> item already owned".
            if (!mCurrentPurchasingId.equals("")) {
                if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
                    onPurchaseCancel(mCurrentPurchasingId);
                    Log.e("IAB Purchase", "Purchase failure: User cancel purchase");
                } else {
                    onPurchaseFailure(mCurrentPurchasingId, getErrorMsg(billingResult.getResponseCode()));
                    String logMsg = "Purchase failure: error code " + billingResult.getResponseCode();
                    Log.e("IAB Purchase", logMsg);
                }
            }
        }
        // Cleared in every case so a later result is never attributed to an older purchase.
        mCurrentPurchasingId = "";
    };

    private static final PurchaseHistoryResponseListener mPurchaseHistoryResponseListener =
            (billingResult, purchaseHistoryRecords) -> {
                if (billingResult.getResponseCode() == BillingResponseCode.OK && purchaseHistoryRecords != null) {
                    for (PurchaseHistoryRecord purchase : purchaseHistoryRecords) {
                    }
                }
            };

    private static final BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            //set connection state
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                Log.d("IAB Purchase", "IAB Setup finish.");

                mIsServiceConnected = true;
                checkUnconsumedPurchases();

                if (haveNotGotIAPProductsInfoYet()) {
                    checkIfClientCanGetIAPProductsInfo();
                } else {
                    if (!mCurrentPurchasingId.isEmpty()) {
                        goPurchaseByProductId(mCurrentPurchasingId);
                    }
                }
            } else {
                mIsServiceConnected = false;
            }
            // Cleared after either outcome so a later tryStartConnection can try again.
            mIsConnectingToService = false;
            onBillingSetupResult(mIsServiceConnected);
        }

        @Override
        public void onBillingServiceDisconnected() {
            Log.e("IAB Purchase", "IAB Setup disconnected.");
            // No reconnect happens here; the next goPurchaseByProductId starts one.
            mIsServiceConnected = false;
            mIsConnectingToService = false;
            onBillingSetupResult(false);
        }
    };

    private static final ProductDetailsResponseListener mProductDetailsResponseListener =
            (billingResult, skuDetailsList) -> {
                Log.d("IAB Purchase", "IABs request result " + ((billingResult.getResponseCode() == BillingResponseCode.OK) ? "success" : "failed"));

                // Emptied before the result is checked, so a failed query also leaves no details.
                mProductDetailsList.clear();

                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    mRefetchSkuDetailsListCount = 0;

                    // Entries keep the order of the reply; an entry whose JSON fails to build
                    // stays null in the array passed to native code.
                    String[] productInfo = new String[skuDetailsList.size()];
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        ProductDetails skuDetail = skuDetailsList.get(i);
                        ProductDetails.OneTimePurchaseOfferDetails oneTimeData = skuDetail.getOneTimePurchaseOfferDetails();
                        mProductDetailsList.add(skuDetail);

                        Log.d("IAB Purchase", "Title: " + skuDetail.getTitle() +
                                ", product id: " + skuDetail.getProductId()+
                                ", price: " + oneTimeData.getFormattedPrice() +
                                ", description: " + skuDetail.getDescription());

                        JSONObject skuDetailJson = new JSONObject();
                        try {
                            skuDetailJson.put("productId", skuDetail.getProductId());
                            skuDetailJson.put("title", skuDetail.getTitle());
                            skuDetailJson.put("description", skuDetail.getDescription());
                            skuDetailJson.put("price_amount_micros", oneTimeData.getPriceAmountMicros());
                            skuDetailJson.put("price", oneTimeData.getFormattedPrice());
                            skuDetailJson.put("price_currency_code", oneTimeData.getPriceCurrencyCode());

                            productInfo[i] = skuDetailJson.toString();
                            Log.d("IAB Purchase", "json: " + productInfo[i]);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    onIAPsProductInfoReceive(productInfo);

                    // A purchase that waited for details starts as soon as they arrive.
                    if (!mCurrentPurchasingId.isEmpty()) {
                        goPurchaseByProductId(mCurrentPurchasingId);
                    }
                } else {
                    String errorMsg = "Error Response Code: " + billingResult.getResponseCode();
                    onIAPsProductInfoFailure(errorMsg);
                    Log.e("IAB Purchase", errorMsg);

                    // Retries at once: failures one to five each trigger a new query, and the
                    // sixth in a row drops the waiting purchase instead.
                    if (mRefetchSkuDetailsListCount < REFETCH_SKU_DETAILS_COUNT_LIMIT) {
                        mRefetchSkuDetailsListCount++;
                        checkIfClientCanGetIAPProductsInfo();
                    } else {
                        mCurrentPurchasingId = "";
                    }
                }
            };

    private static final ConsumeResponseListener mConsumeResponseListener = (billingResult, s) -> {
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            return;
        }
    };

    /**
     * Only one product can await consumption; a second consumePurchase before the reply overwrites
     * it.
     */
    private static String waitConsumeProductId = "";
    private static final PurchasesResponseListener mConsumePurchaseListener =
            (billingResult, purchases) -> {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        List<String> productIds = purchase.getProducts();
                        for (String id : productIds) {
                            if (id.equals(waitConsumeProductId)) {
                                int state = purchase.getPurchaseState();
                                if (state == Purchase.PurchaseState.PURCHASED) {
                                    // Cleared on the first match, so only one PURCHASED purchase
                                    // is consumed per request.
                                    waitConsumeProductId = "";
                                    onConsume(purchase.getPurchaseToken());
                                }
                            }
                        }
                    }
                }
            };

    private static final PurchasesResponseListener mCheckUnconsumedPurchaseListener =
            (billingResult, purchases) -> {
                // Runs after each successful setup; with auto finish each owned purchase is
                // consumed by its token, otherwise it is handed to native code as pending using
                // purchase.a() and the order id.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        int state = purchase.getPurchaseState();
                        if (state == Purchase.PurchaseState.PURCHASED) {
                            if (mIsAutoFinishTransaction) {
                                for (String productId : purchase.getProducts()) {
                                    recordIAPProcessLog("Unconsumed Purchases Check: auto finish transition", productId);
                                }
                                onConsume(purchase.getPurchaseToken());
                            } else {
                                for (String productId : purchase.getProducts()) {
                                    recordIAPProcessLog("Unconsumed Purchases Check: add pending IAP product", productId);
                                }
                                addPendingIAPProduct(purchase.a(), purchase.getOrderId());
                            }
                        }
                    }
                }
            };

    public static void Resume() {}

    public static boolean isHuawei() {
        return false;
    }

    public static void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {

    }

    public static void forceFailNativePurchase(boolean isForceFail) {
        // Read in the purchase listener to turn a success into a cancel.
        mIsForceFailPurchase = isForceFail;
    }

    public static boolean isForceFailNativePurchase() {
        return mIsForceFailPurchase;
    }

    /**
     * Also resets auto finish to false, so setAutoFinishTransaction must be called after this.
     * mIsConnectingToService is not cleared, so an attempt already under way blocks a new client.
     */
    public static void initIAPProcessual() {
        mProductDetailsList.clear();
        mOpenedProductIdList.clear();
        mIsServiceConnected = false;

        mIsAutoFinishTransaction = false;
        mCurrentPurchasingId = "";

        tryStartConnection();
    }

    public static void setAutoFinishTransaction(boolean isAutoFinish) {
        PTPurchaseNative.mIsAutoFinishTransaction = isAutoFinish;
    }

    public static boolean isAutoFinishTransaction() {
        return PTPurchaseNative.mIsAutoFinishTransaction;
    }

    private static boolean haveNotGotIAPProductsInfoYet() {
        // True only when ids were requested but no details are held; with no ids requested it is
        // false, so a purchase goes straight to the matching loop and fails with "no product's ID
        // match".
        if (mOpenedProductIdList.size() != 0 && mProductDetailsList.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    private static void checkIfClientCanGetIAPProductsInfo() {
        // Every requested id is queried as a one-time INAPP product, and nothing is sent until the
        // client is ready, since the setup listener repeats this call.
        if (isBillingClientReady() && haveNotGotIAPProductsInfoYet()) {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String productId : mOpenedProductIdList) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.SkuType.INAPP).build());
            }

            QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder().setProductList(products);
            mBillingClient.queryProductDetailsAsync(params.build(), mProductDetailsResponseListener);
        }
    }

    public static void getIAPProductsInfo(String[] productIds) {
        mOpenedProductIdList.clear();
        // Replaces any earlier list, and the query waits until the connection is up if it is not
        // yet.
        mOpenedProductIdList.addAll(Arrays.asList(productIds));
        checkIfClientCanGetIAPProductsInfo();
    }

    public static void goPurchaseByProductId(String productId) {
        // Kept even when the purchase cannot start yet, which lets the setup and details listeners
        // resume it.
        mCurrentPurchasingId = productId;

        if (!isBillingClientReady() || haveNotGotIAPProductsInfoYet()) {
            if (!isBillingClientReady()) {
                tryStartConnection();
            } else {
                checkIfClientCanGetIAPProductsInfo();
            }

            // A new timer per call; after ten seconds it reports failure only if the client is
            // still not ready or details are still missing, choosing the message from the client's
            // readiness, the connection flag and the details list in that order.
            Timer timeCheckResetTimer = new Timer();
            timeCheckResetTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isBillingClientReady() || haveNotGotIAPProductsInfoYet()) {
                        String message;
                        if (mBillingClient != null && mBillingClient.isReady()) {
                            if (!mIsServiceConnected) {
                                message = "In app purchase begin error: service not connect";
                            } else if (mProductDetailsList.size() == 0) {
                                message = "In app purchase begin error: Sku Details List is empty";
                            } else {
                                message = "Unknown error";
                            }

                        } else {
                            message = "In app purchase begin error: no billingClient";
                        }

                        onPurchaseFailure(mCurrentPurchasingId, message);
                        recordIAPProcessLog(message, mCurrentPurchasingId);
                        mCurrentPurchasingId = "";
                    }
                }
            }, WAIT_FOR_RECONNECTION_TIME);
        } else {
            //launch purchase method call flow
            for (ProductDetails productDetails : mProductDetailsList) {
                // The first detail with this id starts a flow for that single product, and its
                // result arrives in mPurchasesUpdatedListener.
                if (productDetails.getProductId().equals(productId)) {
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());

                    BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

                    mBillingClient.launchBillingFlow(AppActivity.getActivity(), params);
                    recordIAPProcessLog("In app purchase begin", mCurrentPurchasingId);
                    return;
                }
            }

            // Reached when details exist but none match the id.
            mCurrentPurchasingId = "";
            onPurchaseFailure(productId, "In app purchase begin error: no product's ID match");
        }
    }

    public static void getPurchaseHistory() {
        if (mBillingClient != null && mIsServiceConnected) {
            mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                    mPurchaseHistoryResponseListener);
        }
    }

    public static void checkUnconsumedPurchases() {
        // Does nothing until connected; results go to mCheckUnconsumedPurchaseListener.
        if (mBillingClient != null && mIsServiceConnected) {
            final QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build();
            mBillingClient.queryPurchasesAsync(params, mCheckUnconsumedPurchaseListener);
        }
    }

    /**
     * Returns true when the query was sent, not when consumed; consumption follows only if a
     * PURCHASED purchase for the id is found.
     */
    public static boolean consumePurchase(String productId) {
        if (mBillingClient != null && mIsServiceConnected) {
            waitConsumeProductId = productId;
            final QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build();
            mBillingClient.queryPurchasesAsync(queryParams, mConsumePurchaseListener);
            return true;
        }
        return false;
    }

    public static void disconnectBillingClient() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            // Calls the disconnect handler directly so the flags reset and native code hears false
            // at once.
            mBillingClientStateListener.onBillingServiceDisconnected();
        }
    }

    private static boolean isBillingClientReady() {
        // All three must hold: a client exists, the library reports it ready, and setup succeeded.
        if (mBillingClient != null && mBillingClient.isReady() && mIsServiceConnected) {
            return true;
        } else {
            return false;
        }
    }

    private static String getErrorMsg(int errorCode) {
        // Each message starts with the numeric code; for example USER_CANCELED gives "<code> user
        // canceled", and any unlisted code gives "<code> unknown error".
        switch (errorCode) {
            case BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return errorCode + " feature not supported";
            case BillingResponseCode.SERVICE_DISCONNECTED:
                return errorCode + " service disconnected";
            case BillingResponseCode.OK:
                return errorCode + " ok";
            case BillingResponseCode.USER_CANCELED:
                return errorCode + " user canceled";
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                return errorCode + " service unavailable/timeout";
            case BillingResponseCode.BILLING_UNAVAILABLE:
                return errorCode + " billing unavailable";
            case BillingResponseCode.ITEM_UNAVAILABLE:
                return errorCode + " item unavailable";
            case BillingResponseCode.DEVELOPER_ERROR:
                return errorCode + " developer error";
            case BillingResponseCode.ERROR:
                return errorCode + " error";
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                return errorCode + " item already owned";
            case BillingResponseCode.ITEM_NOT_OWNED:
                return errorCode + " item not owned";
            default:
                return errorCode + " unknown error";
        }
    }

    private static void tryStartConnection() {
        // Returns early while an attempt is pending; the flag is cleared by the setup or
        // disconnect handler.
        if (mIsConnectingToService) {
            return;
        }
        mIsConnectingToService = true;

        // Each attempt builds a fresh client wired to the purchase listener with pending purchases
        // enabled, replacing any earlier one.
        mBillingClient = BillingClient.newBuilder(AppActivity.getActivity())
                .setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        mBillingClient.startConnection(mBillingClientStateListener);
    }

    private static void onConsume(String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        // Consumption is by purchase token, so a product can be bought again afterwards.
        mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener);
    }

    private static void recordIAPProcessLog(String stepName, String productId)
    {
        final Bundle params = new Bundle();
        params.putString("step", stepName);
        // The product id is added only when non-empty; AnalyticsHelper.initialize must have run
        // first.
        if (productId.length() != 0) {
            params.putString("product_id", productId);
        }
        AnalyticsHelper.logEvent("NativeIAP", params);
    }
}
