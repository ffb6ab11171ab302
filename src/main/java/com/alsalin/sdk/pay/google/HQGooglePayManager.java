/*
 * Drives one purchase at a time through Google Play Billing and reports it once, through the
 * listener given to pay. The callbacks share mConfig and mListener, which mark a pay under way,
 * the orders saved per product id in HQGooglePaySPUtils, and mShipping. Control runs pay, connect,
 * queryProduct, launch, then mResultHandler when the flow ends, then ship, consume and payResult.
 * onResume, and a purchase that arrives with no pay under way, enter at shipAgain instead. init
 * must come before pay or onResume: without it pay fails at once and onResume does nothing.
 */
package com.alsalin.sdk.pay.google;

import android.app.Activity;

import com.alsalin.sdk.pay.google.utils.HQGooglePaySPUtils;
import com.alsalin.sdk.pay.google.utils.HQGooglePayShipTask;
import com.alsalin.sdk.pay.google.utils.HQGooglePayUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bribenex.sdk.LogSDKCode;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Google Play Billing for HQPaySDK. pay finds the product (one-time, else a subscription), saves the
 * order under its product id and launches the purchase flow; a purchase is shipped to the server,
 * consumed, its saved order removed, and the result goes to the HQGooglePayListener. A purchase left
 * unconsumed (shipping failed, or the app died) is shipped again from its saved order with op "fix"
 * on onResume. Billing and the ship task answer on the main thread, so all of this runs there.
 */
public final class HQGooglePayManager {
    /**
     * Static, so it holds for the singleton whatever init does; in this class it is only set and
     * read through setIsDebug and getIsDebug.
     */
    private static boolean isDebug = false;

    /**
     * Set by init and kept for the life of the singleton: it builds the BillingClient, launches
     * the flow and is the Context for the saved orders. Null means init has not run, which pay and
     * onResume check.
     */
    private Activity mActivity;
    private String mGameId;
    private String mChannelId;
    private String mHost;
    private String mEndUrl;
    /**
     * The price and currency of the product launched last, set in launch just before the flow
     * starts and read through their getters. They are not cleared when the pay ends.
     */
    private String mSdkLocaleAmount;
    private String mSdkLocaleCurrency;
    /**
     * Null before init and after onDestroy; connect builds it on demand, and every method that
     * uses it runs inside a connect callback.
     */
    private BillingClient mBillingClient;
    // The pay under way, from pay until its result is reported
    private HQGooglePayConfig mConfig;
    /**
     * Non-null only while a pay is under way: onResume uses that to keep out of the pay's way, and
     * payResult clears it so that a second report finds null and is dropped.
     */
    private HQGooglePayListener mListener;
    // Tokens of the purchases being shipped and consumed, so that onResume doesn't ship them twice
    private final Set<String> mShipping = new HashSet<>();

    /**
     * Registered with setListener in connect, so the client's purchase results come here.
     */
    private final HQGooglePayResultHandler mResultHandler = new HQGooglePayResultHandler() {
        @Override
        public void onSuccess(Purchase purchase) {
            // With no pay under way, the purchase is handled like one found by onResume: it is
            // shipped only if its order was saved.
            if (mConfig == null) {
                // Not the flow of a pay under way (a pending purchase completed later)
                shipAgain(purchase);
                return;
            }
            // The purchase's first product id is logged, since the flow launched only one product.
            HQGooglePayUtils.sendLog(LogSDKCode.SDK_PAY_RESULT_CODE, mConfig, purchase.getOrderId(),
                    purchase.getProducts().get(0), LogSDKCode.SERVER_STATE_OK, null, "");
            // A null bean marks this as the pay's own shipping, so its ship and consume outcome
            // ends in payResult.
            ship(purchase, mConfig, null);
        }

        @Override
        public void onCommonFail(String code, String msg, String orderId, String productId) {
            if (mConfig != null) {
                HQGooglePayUtils.sendLog(LogSDKCode.SDK_PAY_RESULT_CODE, mConfig, orderId, mConfig.getmProductId(), code, null, msg);
                // No purchase: the pay's saved order goes (one of an earlier, unshipped purchase stays)
                HQGooglePayOrderBean saved = HQGooglePaySPUtils.getObject(mActivity, mConfig.getmProductId(), HQGooglePayOrderBean.class);
                // The app order ids are compared because an order saved for another pay belongs to
                // an earlier purchase; removing it would leave shipAgain no order for that
                // purchase, so it would never be shipped.
                if (saved != null && mConfig.getAppOrderId().equals(saved.getAppOrderId())) {
                    HQGooglePaySPUtils.remove(mActivity, mConfig.getmProductId());
                }
            }
            // Reported even with no pay under way; payResult then finds no listener and returns.
            payResult(false, msg);
        }

        @Override
        public void onFail(int resID) {
            // Only logged; mConfig and mListener are left as they are.
            HQGooglePayUtils.log("pay fail, resID = " + resID);
        }
    };

    /**
     * Private, so the one instance is Instance.INSTANCE.
     */
    private HQGooglePayManager() {
    }

    /**
     * The holder class loads on the first call, so the instance is made lazily, with no locking.
     */
    public static HQGooglePayManager getInstance() {
        return Instance.INSTANCE;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean getIsDebug() {
        return isDebug;
    }

    /**
     * Connects with no follow-up step, so that a later pay usually finds the client ready. A setup
     * failure here goes to payResult, which does nothing when no listener is set.
     */
    public void init(Activity activity, String gameId, String channelId) {
        mActivity = activity;
        mGameId = gameId;
        mChannelId = channelId;
        connect(null);
    }

    public void setEndUrl(String endUrl) {
        mEndUrl = endUrl;
    }

    public String getEndUrl() {
        return mEndUrl;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public String getHost() {
        return mHost;
    }

    public String getGameId() {
        return mGameId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getSdkLocaleAmount() {
        return mSdkLocaleAmount;
    }

    public String getSdkLocaleCurrency() {
        return mSdkLocaleCurrency;
    }

    /**
     * Starts a pay and replaces any pay under way: mConfig and mListener are overwritten first, so
     * the earlier listener never gets a result.
     */
    public void pay(final HQGooglePayConfig config, HQGooglePayListener listener) {
        mConfig = config;
        mListener = listener;
        // Logged before the config is validated, so the click is recorded even when the config
        // fails checkParams.
        HQGooglePayUtils.sendLog(LogSDKCode.SDK_CLICK_PAY_CODE, config, "", config.getmProductId(), "", null, "");
        try {
            // A NullPointerException from checkParams becomes a failed result that carries its
            // message; any other exception goes on to the caller.
            config.checkParams();
        } catch (NullPointerException e) {
            payResult(false, e.getMessage());
            return;
        }
        if (mActivity == null) {
            payResult(false, "google pay is not initialised");
            return;
        }
        // The query starts with INAPP, and queryProduct itself falls back to SUBS.
        connect(new Runnable() {
            @Override
            public void run() {
                queryProduct(config.getmProductId(), BillingClient.ProductType.INAPP);
            }
        });
    }

    /**
     * Only INAPP purchases are queried, so subscriptions are never shipped again from here.
     */
    public void onResume() {
        // Nothing to ask before init; while a pay is under way, its purchase is the flow's to ship
        if (mActivity == null || mListener != null) {
            return;
        }
        connect(new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                // A failed query is dropped with no report; the next onResume asks
                                // again.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    for (Purchase purchase : purchases) {
                                        // shipAgain skips a purchase with no saved order or with
                                        // its token in mShipping, so repeated onResume calls don't
                                        // ship it twice.
                                        shipAgain(purchase);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Ending the connection and nulling the client makes the next connect build a new one instead
     * of reusing the ended one.
     */
    public void onDestroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Runs onConnected once the client is connected; a client ended by onDestroy is made anew.
     */
    private void connect(final Runnable onConnected) {
        // Built from mActivity, so init must have set it first.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(mActivity).setListener(mResultHandler).enablePendingPurchases().build();
        }
        // Already connected: the step runs at once, on the caller's thread.
        if (mBillingClient.isReady()) {
            if (onConnected != null) {
                onConnected.run();
            }
            return;
        }
        // Each call made while the client is not ready starts a connection with its own listener,
        // and its step runs only if setup returns OK.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                HQGooglePayUtils.log("onBillingSetupFinished code = " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // A setup failure ends whatever pay is under way, whichever step asked for the
                    // connection, and that step is dropped.
                    payResult(false, billingResult.getDebugMessage());
                } else if (onConnected != null) {
                    onConnected.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; the next connect finds the client not ready and connects again.
                HQGooglePayUtils.log("onBillingServiceDisconnected");
            }
        });
    }

    // A one-time product of that id is looked for first, then a subscription
    private void queryProduct(final String productId, final String productType) {
        // Each query asks for exactly one product, with the given id and type.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build())).build();
        mBillingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                boolean ok = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (ok && productDetailsList != null && !productDetailsList.isEmpty()) {
                    // Only the first entry is used, since the query asked for a single product.
                    launch(productDetailsList.get(0));
                } else if (ok && BillingClient.ProductType.INAPP.equals(productType)) {
                    // An OK but empty INAPP answer retries as SUBS. An empty SUBS answer falls to
                    // the else branch, so there are at most two queries.
                    queryProduct(productId, BillingClient.ProductType.SUBS);
                } else {
                    // Example: OK with an empty SUBS list gives "item don't exist". A non-OK code
                    // gives the client's debug message, even on the INAPP query, and SUBS is then
                    // not tried.
                    payResult(false, ok ? "item don't exist" : billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Fills the price fields and starts the purchase screen for the product that was found.
     */
    private void launch(ProductDetails details) {
        BillingFlowParams.ProductDetailsParams.Builder item = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        long priceMicros = 0;
        String currency = null;
        if (BillingClient.ProductType.SUBS.equals(details.getProductType())) {
            // A subscription needs an offer token; the one chosen by leastPricedOfferToken is used
            // both for the flow and for the price.
            String offerToken = HQGooglePayUtils.leastPricedOfferToken(details.getSubscriptionOfferDetails());
            item.setOfferToken(offerToken);
            // Each pricing phase of the chosen offer overwrites the price, so the last phase's
            // price and currency remain. Example: phases of 0 and then 4990000 micros leave
            // 4990000.
            for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {
                for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                    if (offer.getOfferToken().equals(offerToken)) {
                        priceMicros = phase.getPriceAmountMicros();
                        currency = phase.getPriceCurrencyCode();
                    }
                }
            }
        } else {
            // A one-time product has a single price and no offer token.
            priceMicros = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
            currency = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        }
        // Price micros are millionths of the currency unit, and getPrice turns them into the
        // amount text.
        mSdkLocaleAmount = HQGooglePayUtils.getPrice(priceMicros);
        mSdkLocaleCurrency = currency;
        // The flow's outcome does not come back here but through mResultHandler; only a failure to
        // start is reported now.
        BillingResult result = mBillingClient.launchBillingFlow(mActivity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(item.build())).build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            payResult(false, result.getDebugMessage());
            return;
        }
        // Saved before the flow's result arrives. An order already saved for the product is that of a
        // purchase not yet shipped (this flow then ends ITEM_ALREADY_OWNED): it is kept for onResume
        if (HQGooglePaySPUtils.getObject(mActivity, details.getProductId(), HQGooglePayOrderBean.class) == null) {
            // The record is built from mConfig, the pay being launched, and keyed by product id,
            // so at most one order is saved per product.
            HQGooglePaySPUtils.setObject(mActivity, details.getProductId(), HQGooglePayUtils.createLocalOrder(mConfig));
        }
    }

    /**
     * Ships an unconsumed purchase again from the order saved under its product id (op "fix").
     */
    private void shipAgain(Purchase purchase) {
        // The first product id is the key that launch saved the order under.
        String productId = purchase.getProducts().get(0);
        HQGooglePayOrderBean bean = HQGooglePaySPUtils.getObject(mActivity, productId, HQGooglePayOrderBean.class);
        // The token check keeps onResume from shipping a purchase whose ship or consume is still
        // running.
        if (bean == null || mShipping.contains(purchase.getPurchaseToken())) {
            HQGooglePayUtils.log("not shipped again: " + purchase.getOrderId() + (bean == null ? ", no saved order" : ", being shipped"));
            return;
        }
        // The purchase's original JSON is logged together with the saved order.
        HQGooglePayUtils.sendLog(LogSDKCode.SDK_PAY_SUPPLEMENT_CODE, null, purchase.getOrderId(), productId,
                purchase.getOriginalJson(), bean, "");
        // With the bean and no config this shipping is a retry, so neither its failure nor its
        // success reaches payResult.
        ship(purchase, null, bean);
    }

    /**
     * Ships with the pay's config (bean null, the pay's result is reported) or a saved order (bean).
     */
    private void ship(final Purchase purchase, final HQGooglePayConfig config, final HQGooglePayOrderBean bean) {
        final String productId = purchase.getProducts().get(0);
        // Added before the request so that an onResume meanwhile skips this token. It is removed
        // when shipping fails or when the consume answers, whatever the consume's code.
        mShipping.add(purchase.getPurchaseToken());
        // The request parameters come from config for the pay's own purchase, or from bean for a
        // retry.
        HQGooglePayShipTask.newInstance().doRequest(HQGooglePayUtils.createParams(config, purchase, bean),
                new HQGooglePayShipTask.HQGoogleShipResultListener() {
                    @Override
                    public void onSuccess(String response) {
                        HQGooglePayUtils.sendLog(LogSDKCode.SDK_PAY_DELIVERY_RESULT_CODE, config, purchase.getOrderId(), productId,
                                response, bean, "");
                        // Consume runs only after the server confirmed shipping, so a purchase is
                        // never consumed before it is shipped.
                        consume(purchase, config, bean);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        HQGooglePayUtils.sendLog(LogSDKCode.SDK_PAY_DELIVERY_RESULT_CODE, config, purchase.getOrderId(), productId,
                                errMsg, bean, "");
                        // The purchase stays unconsumed and its order saved, so onResume ships it again
                        mShipping.remove(purchase.getPurchaseToken());
                        // Only the pay's own shipping reports a result; a retry's failure is
                        // logged and waits for the next onResume.
                        if (bean == null) {
                            payResult(false, errMsg);
                        }
                    }
                });
    }

    /**
     * Consumes the shipped purchase so that the product can be bought again, then clears its saved
     * order.
     */
    private void consume(final Purchase purchase, final HQGooglePayConfig config, final HQGooglePayOrderBean bean) {
        final String productId = purchase.getProducts().get(0);
        // Goes through connect because the client may have been ended or disconnected while the
        // ship request ran.
        connect(new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                HQGooglePayUtils.sendLog(LogSDKCode.SDK_PAY_CONSUME_PRODUCT_CODE, config, purchase.getOrderId(), productId,
                                        String.valueOf(billingResult.getResponseCode()), bean, billingResult.getDebugMessage());
                                // Removed whatever the result, so that after a failed consume a
                                // later onResume can take the purchase up again while its saved
                                // order still exists.
                                mShipping.remove(purchaseToken);
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // The order is kept when the consume fails, so that onResume
                                    // ships and consumes the purchase again.
                                    HQGooglePaySPUtils.remove(mActivity, productId);
                                    HQGooglePayUtils.sendLog(LogSDKCode.SDK_PAY_CLEAR_SUPPLEMENT_INFO_CODE, config, purchase.getOrderId(),
                                            productId, "", bean, "");
                                }
                                // Shipped, so the goods are the game's even if the consume failed (onResume tries again)
                                if (bean == null) {
                                    payResult(true, "pay success");
                                }
                            }
                        });
            }
        });
    }

    /**
     * Reports the pay under way once and ends it.
     */
    private void payResult(boolean success, String msg) {
        // The listener is taken and both fields cleared before it is called. A listener that
        // starts a new pay from its callback is then not wiped out afterwards, and a second report
        // finds null.
        HQGooglePayListener listener = mListener;
        mConfig = null;
        mListener = null;
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onSuccess(HQGooglePayUtils.CODE_PAY_SUCCESS, msg);
        } else {
            listener.onFailure(HQGooglePayUtils.CODE_PAY_FAIL, msg);
        }
    }

    /**
     * Holder idiom: INSTANCE is made when getInstance first touches this class.
     */
    private static final class Instance {
        private static final HQGooglePayManager INSTANCE = new HQGooglePayManager();
    }
}
