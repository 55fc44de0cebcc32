// Stand-in for Google Play Billing (com.android.billingclient.api, 4.x API), which needs the Play Store;
// only the members the app uses. It answers unpaid: no billing flow yields a purchase.
// Querying SKUs lists each asked SKU; a billing flow ends as cancelled by the user. Only a test's
// own call to setTestPurchase hands a purchase to the listener.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /** The listener of the client built last; setTestPurchase reports to it. */
    private static PurchasesUpdatedListener lastListener;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Here build() accepts a missing listener and no enablePendingPurchases call; Play
         * Billing's build() throws IllegalArgumentException for either.
         */
        public BillingClient build() {
            lastListener = listener;
            return new BillingClient(listener);
        }
    }

    /**
     * Always reports OK; Play Billing can report an error or call onBillingServiceDisconnected,
     * which this stub never calls.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                List<SkuDetails> list = new ArrayList<SkuDetails>();
                for (String sku : params.skus) {
                    list.add(new SkuDetails());
                }
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
            }
        });
    }

    /** For tests only: reports a completed purchase of sku to the listener of the client built last. */
    public static void setTestPurchase(String sku, String orderId, String purchaseToken) {
        lastListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                Collections.singletonList(new Purchase(sku, orderId, purchaseToken)));
    }
}
