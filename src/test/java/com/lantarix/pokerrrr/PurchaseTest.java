/*
 * Runs PTPurchaseNative against the store that BillingClient's static fields describe and reads
 * the native calls that follow, often by position. Before each test the store holds one product,
 * chips_1 at 1990000 micros in USD, with nothing owned, buyers not paying and the service
 * available. Forced failure and the connecting flag are reset, AppActivity is started, and a
 * connection and a chips_1 query are begun; their answers wait on the main looper until a test
 * idles it.
 */
package com.lantarix.pokerrrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final List<String> calls = Natives.calls;

    @Before
    public void connectToAStoreWithOneProduct() {
        BillingClient.products.clear();
        BillingClient.products.add(new ProductDetails("chips_1", "Chips", "A pile of chips", 1990000, "USD"));
        BillingClient.owned.clear();
        BillingClient.paying = false;
        BillingClient.serviceAvailable = true;
        PTPurchaseNative.forceFailNativePurchase(false);
        ReflectionHelpers.setStaticField(PTPurchaseNative.class, "mIsConnectingToService", false);
        Natives.start();
        PTPurchaseNative.initIAPProcessual();
        PTPurchaseNative.getIAPProductsInfo(new String[] {"chips_1"});
    }

    /**
     * The first idle lets the connection and product query finish before buying; paying makes the
     * store complete the purchase instead of cancelling it.
     */
    private void buy() {
        Natives.idle();
        BillingClient.paying = true;
        PTPurchaseNative.goPurchaseByProductId("chips_1");
        Natives.idle();
    }

    @Test
    public void connectionAndProductDetailsRetriedAfterFailures() {
        BillingClient.serviceAvailable = false;
        Natives.idle();
        assertEquals("onBillingSetupResult[true]", calls.get(0));
        // The six failed product queries carry response code 2, the service-unavailable code.
        assertEquals(6, calls.stream().filter(c -> c.startsWith("onIAPsProductInfoFailure[Error Response Code: 2")).count());

        BillingClient.serviceAvailable = true;
        PTPurchaseNative.getIAPProductsInfo(new String[] {"chips_1"});
        Natives.idle();
        // 1990000 micros in USD is formatted as "$1.99".
        assertEquals("onIAPsProductInfoReceive[[{\"productId\":\"chips_1\",\"title\":\"Chips\",\"description\":\"A pile of chips\","
                + "\"price_amount_micros\":1990000,\"price\":\"$1.99\",\"price_currency_code\":\"USD\"}]]", calls.get(7));
        PTPurchaseNative.disconnectBillingClient();
        assertEquals("onBillingSetupResult[false]", calls.get(calls.size() - 1));
    }

    @Test
    public void purchasesAreCancelledUnlessPaidAndForcedFailuresCancelToo() {
        Natives.idle();
        calls.clear();
        PTPurchaseNative.goPurchaseByProductId("chips_1");
        PTPurchaseNative.setAutoFinishTransaction(true);
        buy();
        PTPurchaseNative.forceFailNativePurchase(true);
        buy();
        PTPurchaseNative.goPurchaseByProductId("gems");
        // The unpaid first try is cancelled, and the paid one with auto-finish succeeds with a
        // token beginning "GPA.". The forced failure is reported as a cancel, and an unknown
        // product fails with the no-match message.
        assertEquals("onPurchaseCancel[chips_1]", calls.get(0));
        assertTrue(calls.get(1).matches("onPurchaseSuccess\\[chips_1, GPA\\..+]"));
        assertEquals("onPurchaseCancel[chips_1]", calls.get(2));
        assertEquals("onPurchaseFailure[gems, In app purchase begin error: no product's ID match]", calls.get(3));
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void anOwnedPurchaseIsPendingAfterReconnectingUntilConsumed() {
        buy();
        calls.clear();
        PTPurchaseNative.initIAPProcessual();
        Natives.idle();
        // The purchase left owned by buy is reported as pending after reconnecting, and it stays
        // owned until consumePurchase is answered.
        assertTrue(calls.get(1).matches("addPendingIAPProduct\\[chips_1, GPA\\..+]"));
        assertTrue(PTPurchaseNative.consumePurchase("chips_1"));
        Natives.idle();
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void anOwnedPurchaseIsConsumedOnReconnectingWithAutoFinish() {
        buy();
        PTPurchaseNative.initIAPProcessual();
        // Auto-finish is switched on before the looper runs, so it is already set when the
        // reconnect's queued answers arrive.
        PTPurchaseNative.setAutoFinishTransaction(true);
        Natives.idle();
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void aPurchaseBeforeTheConnectionWaitsForItOrFailsAfterTenSeconds() throws Exception {
        BillingClient.paying = true;
        PTPurchaseNative.goPurchaseByProductId("chips_1");
        Natives.idle();
        assertTrue(calls.get(2).startsWith("onPurchaseSuccess[chips_1"));

        PTPurchaseNative.disconnectBillingClient();
        PTPurchaseNative.goPurchaseByProductId("chips_1");
        // This wait is real time, not looper time, so the ten-second failure is recorded with no
        // idling and is looked for anywhere in the list.
        Thread.sleep(11000);
        assertTrue(calls.contains("onPurchaseFailure[chips_1, In app purchase begin error: no billingClient]"));
    }
}
