// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient). It plays a store on
// this device that answers UNPAID: it sells only the products a test has added, and a purchase flow
// ends with USER_CANCELED (the user closed the sheet) unless a test has set the purchase that the
// next flow ends with. Purchases a flow delivered, and those a test says are left over from an
// earlier run, are owned until consumed; queryPurchasesAsync answers them. Every listener is called
// on the main thread, as the real library does. The store is per process (static), the connection
// per client; a call on a client that isn't connected answers SERVICE_DISCONNECTED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase nextPurchase;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Test hook: the store sells this product (type ProductType.INAPP or SUBS) at this price. */
    public static synchronized void testHookAddProduct(String productId, String productType, long priceAmountMicros,
                                                       String priceCurrencyCode) {
        products.put(productId, new ProductDetails(productId, productType, priceAmountMicros, priceCurrencyCode));
    }

    /** Test hook: the user pays in the next purchase flow, which ends with this purchase. */
    public static synchronized void testHookSetNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /** Test hook: an unconsumed purchase left over from an earlier run (the app died before shipping it). */
    public static synchronized void testHookAddOwnedPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Setup always ends OK; in Play Billing it can fail or call onBillingServiceDisconnected,
        // which this stub never does.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        // The client can be connected again here; in Play Billing a client is not reused after
        // endConnection.
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails details = products.get(product.getProductId());
                if (ready && details != null && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        final BillingResult result = ready ? ok() : disconnected();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result, found);
            }
        });
    }

    /**
     * Answers whether the flow could start; how it ended goes to the PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        BillingFlowParams.ProductDetailsParams item = params.getProductDetailsParamsList().get(0);
        String productId = item.getProductDetails().getProductId();
        if (ProductType.SUBS.equals(item.getProductDetails().getProductType()) && item.getOfferToken() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "a subscription needs an offer token");
        }
        final BillingResult result;
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (isOwned(productId)) {
                result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else if (nextPurchase != null) {
                // The set purchase is delivered whatever product the flow was for; Play delivers a
                // purchase of the launched product.
                purchases.add(nextPurchase);
                owned.add(nextPurchase);
                nextPurchase = null;
                result = ok();
            } else {
                result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, purchases.isEmpty() ? null : purchases);
            }
        });
        return ok();
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult result;
        synchronized (BillingClient.class) {
            Purchase purchase = null;
            for (Purchase p : owned) {
                if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchase = p;
                }
            }
            if (!ready) {
                result = disconnected();
            } else if (purchase == null) {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
            } else {
                owned.remove(purchase);
                result = ok();
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, params.getPurchaseToken());
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : owned) {
                ProductDetails details = products.get(p.getProducts().get(0));
                String type = details != null ? details.getProductType() : ProductType.INAPP;
                if (ready && type.equals(params.getProductType())) {
                    found.add(p);
                }
            }
        }
        final BillingResult result = ready ? ok() : disconnected();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result, found);
            }
        });
    }

    private static boolean isOwned(String productId) {
        for (Purchase p : owned) {
            if (p.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null || !pendingPurchasesEnabled) {
                throw new IllegalArgumentException("a purchases listener and enablePendingPurchases() are required");
            }
            return new BillingClient(listener);
        }
    }
}
