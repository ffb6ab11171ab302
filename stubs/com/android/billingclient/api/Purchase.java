// Stand-in for Google Play Billing (com.android.billingclient.api.Purchase): a purchase as Play
// reports it, its JSON text and signature. Read from the JSON: "orderId", "packageName",
// "productId" (the one product bought) and "purchaseToken". Only a test makes one (see
// BillingClient's test hooks); the stand-in store never pays by itself.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public List<String> getProducts() {
        // Reads only "productId", so always a list of one; Play Billing also reads a "productIds"
        // array.
        return Collections.singletonList(json.optString("productId"));
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
