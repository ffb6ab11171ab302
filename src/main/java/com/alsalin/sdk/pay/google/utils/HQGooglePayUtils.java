/*
 * Helpers for the Google Play payment flow: building delivery request parameters, copying a
 * payment config into an order bean, reporting payment logs through the SDK, converting micro-unit
 * prices and picking a subscription offer token. When an order bean is given, per-order data comes
 * from it and the request is marked op=fix. Otherwise the data comes from the live config and is
 * marked op=normal. Logging goes through log, which prints only in debug mode, and logD, which
 * prints any non-empty message.
 */
package com.alsalin.sdk.pay.google.utils;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bribenex.sdk.SDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.pay.google.HQGooglePayConfig;
import com.alsalin.sdk.pay.google.HQGooglePayManager;
import com.alsalin.sdk.pay.google.HQGooglePayOrderBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具类
 */
public final class HQGooglePayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CODE_PAY_SUCCESS = 1;
    public static final int CODE_PAY_FAIL = 0;

    /**
     * Returns null for a null purchase; otherwise the returned map is the same one passed to
     * SDK.getCommonParams.
     */
    public static Map<String, String> createParams(HQGooglePayConfig config, Purchase purchase, HQGooglePayOrderBean bean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config, purchase, bean}, null, changeQuickRedirect, true, 419, new Class[]{HQGooglePayConfig.class, Purchase.class, HQGooglePayOrderBean.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        if (purchase == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();

        // 公共参数
        map.put("gameID", TextUtils.isEmpty(HQGooglePayManager.getInstance().getGameId())
                ? SDK.getInstance().getGameID() : HQGooglePayManager.getInstance().getGameId());
        map.put("channel", TextUtils.isEmpty(HQGooglePayManager.getInstance().getChannelId())
                ? SDK.getInstance().getCurrChannel() : HQGooglePayManager.getInstance().getChannelId());

        // 参数
        if (bean != null) {
            // 公共
            if (!TextUtils.isEmpty(bean.getGameId())) {
                map.put("gameID", bean.getGameId());
            }
            if (!TextUtils.isEmpty(bean.getChannel())) {
                map.put("channel", bean.getChannel());
            }
            // 单独
            map.put("uid", bean.getUid());
            map.put("appOrderID", bean.getAppOrderId());
            map.put("amount", bean.getmProductPrice());
            map.put("extend", bean.getGameExtend());
            map.put("openid", bean.getOpenid());
            map.put("deviceId", bean.getDeviceId());
            map.put("imei", bean.getAdid());
            map.put("sdkLocaleAmount", bean.getSdkLocaleAmount());
            map.put("sdkLocaleCurrency", bean.getSdkLocaleCurrency());
            map.put("gameKey", checkNull(bean.getGameKey())); // 游戏密匙
            map.put("op", "fix");
            logD("补单发货");
        } else {
            // 单独
            map.put("appOrderID", config.getAppOrderId());
            map.put("uid", config.getmUserID());
            map.put("amount", config.getPrice());
            map.put("extend", config.getExtend());
            map.put("openid", config.getOpenId());
            map.put("deviceId", config.getDeviceId());
            map.put("imei", config.getAdid());
            map.put("sdkLocaleAmount", HQGooglePayManager.getInstance().getSdkLocaleAmount());
            map.put("sdkLocaleCurrency", HQGooglePayManager.getInstance().getSdkLocaleCurrency());
            map.put("gameKey", checkNull(config.getGameKey())); // 游戏密匙
            map.put("op", "normal");
        }
        List<String> purchaseList = purchase.getProducts();
        if (purchaseList != null && purchaseList.size() > 0) {
            logD("sku = " + purchaseList.get(0));
        }
        // Only the first product is sent as sku, and the purchase must list at least one product.
        String sku = purchaseList.get(0);
        map.put("idfa", "");
        map.put("sku", sku);
        map.put("mPackage", purchase.getPackageName());
        map.put("orderID", purchase.getOrderId());
        // An empty signature is replaced by the literal "purchase.signature", so this key never
        // holds an empty value.
        map.put("signature", TextUtils.isEmpty(purchase.getSignature()) ?
                "purchase.signature" : purchase.getSignature());
        map.put("signature_data", purchase.getOriginalJson());

        SDK.getInstance().getCommonParams(map);

        // 日志中不输出游戏密匙
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("gameKey");
        log("delivery request = " + logMap.toString());

        return map;
    }

    /**
     * Snapshots config, together with the manager's game, channel, locale amount, currency and
     * host, into a bean of the kind createParams and sendLog accept; a null config gives null.
     */
    public static HQGooglePayOrderBean createLocalOrder(HQGooglePayConfig config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config}, null, changeQuickRedirect, true, 420, new Class[]{HQGooglePayConfig.class}, HQGooglePayOrderBean.class);
        if (proxy.isSupported) {
            return (HQGooglePayOrderBean) proxy.result;
        }
        if (config == null) {
            return null;
        }
        HQGooglePayOrderBean bean = new HQGooglePayOrderBean();
        // The manager's gameId and channel are copied even if empty; createParams then ignores the
        // empty values and keeps its own fallbacks.
        bean.setGameId(HQGooglePayManager.getInstance().getGameId());
        bean.setChannel(HQGooglePayManager.getInstance().getChannelId());
        bean.setAppOrderId(config.getAppOrderId());
        bean.setmProductPrice(config.getPrice());
        bean.setUid(config.getmUserID());
        bean.setGameExtend(config.getExtend());
        bean.setAdid(config.getAdid());
        bean.setOpenid(config.getOpenId());
        bean.setDeviceId(config.getDeviceId());
        bean.setAccount(config.getAccount());
        bean.setSdkLocaleAmount(HQGooglePayManager.getInstance().getSdkLocaleAmount());
        bean.setSdkLocaleCurrency(HQGooglePayManager.getInstance().getSdkLocaleCurrency());
        bean.setGameVersion(config.getGameVersion());
        bean.setZoneId(config.getZoneId());
        bean.setGoodId(config.getGoodId());
        bean.setGameKey(config.getGameKey());
        bean.setHost(HQGooglePayManager.getInstance().getHost());
        return bean;
    }

    /**
     * 支付日志上报
     */
    public static void sendLog(String flag, HQGooglePayConfig config, String orderId, String productId,
                               String serverData, HQGooglePayOrderBean bean, String appData) {
        if(PatchProxy.proxy(new Object[]{flag, config, orderId, productId, serverData, bean, appData}, null, changeQuickRedirect, true, 421, new Class[]{String.class, HQGooglePayConfig.class, String.class, String.class, String.class, HQGooglePayOrderBean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Every value passes through checkNull, so the report never carries null, only "".
        params.put("flag", checkNull(flag));
        params.put("serverStatus", checkNull(serverData));
        params.put("orderId", checkNull(orderId)); // orderID
        params.put("productId", checkNull(productId)); // productId
        params.put("extdata", checkNull(appData));
        // Bean values win over config; with a null bean, config must be non-null.
        if (bean != null) {
            params.put("openid", checkNull(bean.getOpenid()));
            params.put("imei", checkNull(bean.getAdid()));
            params.put("account", checkNull(bean.getAccount()));
            params.put("appOrderID", checkNull(bean.getAppOrderId()));
            params.put("amount", checkNull(bean.getmProductPrice()));
            params.put("uid", checkNull(bean.getUid()));
            params.put("goodid", checkNull(bean.getGoodId()));
            params.put("zoneid", checkNull(bean.getZoneId()));
            params.put("op", "fix");
        } else {
            params.put("openid", checkNull(config.getOpenId()));
            params.put("imei", checkNull(config.getAdid()));
            params.put("account", checkNull(config.getAccount()));
            params.put("appOrderID", checkNull(config.getAppOrderId()));
            params.put("amount", checkNull(config.getPrice()));
            params.put("uid", checkNull(config.getmUserID()));
            params.put("goodid", checkNull(config.getGoodId()));
            params.put("zoneid", checkNull(config.getZoneId()));
            params.put("op", "normal");
        }
        SDK.getInstance().sendPayLogReport(params);
    }

    private static String checkNull(String data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 422, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Both null and "" give "", so callers can treat the result as a non-null string.
        return TextUtils.isEmpty(data) ? "" : data;
    }


    public static final int MILLION = 1000000;
    /**
     * Converts micro-units to currency units with two decimals, cutting off extra digits: 1990000
     * gives "1.99", 1999999 gives "1.99", 500 gives "0.00".
     */
    public static String getPrice(long price) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{price}, null, changeQuickRedirect, true, 423, new Class[]{Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        BigDecimal decimalPrice = new BigDecimal(price);
        BigDecimal million = new BigDecimal(MILLION);
        return decimalPrice.divide(million, 2, RoundingMode.DOWN).toPlainString();
    }

    public static String leastPricedOfferToken(List<ProductDetails.SubscriptionOfferDetails> offerDetails) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{offerDetails}, null, changeQuickRedirect, true, 424, new Class[]{List.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns null when the list is null or empty or no offer has pricing phases.
        String offerToken = null;
        String lowestPrice = "0";
        String priceCurrencyCode = null;
        if (offerDetails != null && offerDetails.size() > 0) {
            for (ProductDetails.SubscriptionOfferDetails offer : offerDetails) {
                // Each phase overwrites all three values, so the returned token belongs to the
                // last offer with a non-empty phase list; price and currency are only logged.
                List<ProductDetails.PricingPhase> pricingPhases = offer.getPricingPhases().getPricingPhaseList();
                if (pricingPhases != null && pricingPhases.size() > 0) {
                    for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                        lowestPrice = getPrice(pricingPhase.getPriceAmountMicros());
                        offerToken = offer.getOfferToken();
                        priceCurrencyCode = pricingPhase.getPriceCurrencyCode();
                    }
                }
            }
        }
        logD("lowestPrice = " + lowestPrice + ", priceCurrencyCode = " + priceCurrencyCode
                + ", offerToken = " + offerToken);

        return offerToken;
    }

    public static void log(String msg) {
        if(PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 425, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Prints only when HQGooglePayManager's debug flag is on and the message is non-empty.
        if (HQGooglePayManager.getIsDebug()
                && !TextUtils.isEmpty(msg)) {
            Log.i("HQSDK", "google pay =>" + msg);
        }
    }
    public static void logD(String msg) {
        if(PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 426, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // No debug check here: any non-empty message is printed.
        if (!TextUtils.isEmpty(msg)) {
            Log.d("HQSDK", "google pay =>" + msg);
        }
    }
}
