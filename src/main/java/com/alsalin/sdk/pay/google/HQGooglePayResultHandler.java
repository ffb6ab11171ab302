/*
 * Turns Google Play Billing purchase updates into callbacks for subclasses. On an OK response,
 * each returned purchase goes to onSuccess. Any other response is mapped to a message and a string
 * code; some codes also trigger onFail with one of the three int constants. Every non-OK path then
 * ends in onCommonFail, carrying the first purchase's order and product IDs when there are any, so
 * onFail always runs before onCommonFail whenever both fire.
 */
package com.alsalin.sdk.pay.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alsalin.sdk.pay.google.utils.HQGooglePayUtils;

import java.util.List;

/**
 * Google Pay 返回值的结果处理
 */
public abstract class HQGooglePayResultHandler implements PurchasesUpdatedListener {

    /**
     * Values passed to onFail. Several unrelated billing errors are also reported as
     * USER_CANCELED, so only onCommonFail's msg tells those cases apart.
     */
    public final static int ITEM_ALREADY_OWNED = 0; //支付已拥有
    public final static int SERVICE_DISCONNECTED = 1; //服务断开
    public final static int USER_CANCELED = 2; //支付取消
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (PatchProxy.proxy(new Object[]{billingResult, purchases}, this, changeQuickRedirect, false, 403,
                new Class[]{BillingResult.class, List.class}, void.class).isSupported) {
            return;
        }
        String msg = "";
        // Default code, kept by SERVICE_DISCONNECTED and SERVICE_UNAVAILABLE, which do not
        // overwrite it. Timeout sets 1002, user cancel sets 1001, and the remaining cases set an
        // empty string.
        String code = "1004";
        String orderId = "";
        String productId = "";
        HQGooglePayUtils.log("onPurchasesUpdated  code = " + billingResult.getResponseCode() + ", debugMessage = " + billingResult.getDebugMessage());
        // An OK result with a null or empty list triggers no callback at all.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    HQGooglePayUtils.log("pay success");
                    // Called once per purchase, in list order; nothing here acknowledges or
                    // consumes the purchase.
                    onSuccess(purchase);
                }
            }
        } else {
            int responseCode = billingResult.getResponseCode();
            switch (responseCode) {
                // -3 is matched as a literal; it yields code 1002 but no onFail call.
                case -3: //timeout
                    msg = "service timeout";
                    code = "1002";
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    msg = "google server disconnected";
                    onFail(SERVICE_DISCONNECTED);
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    msg = "user canceled";
                    code = "1001";
                    onFail(USER_CANCELED);
                    break;
                // Service unavailable reaches only onCommonFail, with the default code 1004.
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    msg = "service not available";
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    msg = "Purchase not available";
                    code = "";
                    onFail(USER_CANCELED);
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    msg = "item don't exist";
                    code = "";
                    onFail(USER_CANCELED);
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    msg = "the param is error";
                    code = "";
                    onFail(USER_CANCELED);
                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    msg = "error";
                    code = "";
                    onFail(USER_CANCELED);
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    msg = "already owned ";
                    code = "";
                    onFail(ITEM_ALREADY_OWNED);
                    break;
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    msg = "item don't Purchase";
                    code = "";
                    onFail(USER_CANCELED);
                    break;
                default:
                    // Unlisted codes put the billing debug message into msg, skip onFail and send
                    // an empty code.
                    msg = "onPurchasesUpdated default debugMessage = " + billingResult.getDebugMessage();
                    code = "";
                    break;
            }


            // Only the first purchase is reported, by its order ID and product ID, and
            // getProducts().get(0) assumes the purchase lists at least one product.
            if (purchases != null && purchases.size() > 0) {
                Purchase purchase = purchases.get(0);
                if (purchase != null) {
                    orderId = purchase.getOrderId();
                    productId = purchase.getProducts().get(0);
                }
            }
            // Runs for every non-OK response, even after onFail: for example, USER_CANCELED gives
            // onFail(2) and then onCommonFail("1001", "user canceled", orderId, productId).
            onCommonFail(code, msg, orderId, productId);
        }

    }

    /**
     * 支付成功的回调信息
     */
    public abstract void onSuccess(Purchase purchase);

    /**
     * 支付失败的回调处理
     *
     * @param code      错误码
     * @param msg       错误描述
     * @param orderId   第一个购买项的订单号
     * @param productId 第一个购买项的商品ID
     */
    public abstract void onCommonFail(String code, String msg, String orderId, String productId);

    /**
     * Receives ITEM_ALREADY_OWNED, SERVICE_DISCONNECTED or USER_CANCELED, and is called only for
     * the response codes whose cases invoke it.
     */
    public abstract void onFail(int resID);
}
