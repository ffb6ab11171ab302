// Stand-in for Google Play Billing (com.android.billingclient.api.QueryPurchasesParams): the product
// type (BillingClient.ProductType) whose owned purchases are asked for.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private String productType;

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getProductType() {
        return productType;
    }

    public static final class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * build() allows no type here; Play Billing throws.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
