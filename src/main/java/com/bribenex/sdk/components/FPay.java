/*
 * Lazily created single holder that gets the pay component from the factory in init and forwards
 * payment and VIP purchase calls to it.
 */
package com.bribenex.sdk.components;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;

public class FPay {
    private IPay payComponent;

    static private FPay instance = null;

    private FPay() {

    }

    public static FPay getInstance() {
        if (instance == null) {
            instance = new FPay();
        }
        return instance;
    }

    public void init() {
        payComponent = (IPay) ComponentFactory.getInstance().initComponent(SDK.TYPE_PAY);
    }

    public void pay(PayParams payParams) {
        // Before init, or if the factory returned no component, the call is dropped without any
        // error.
        if (payComponent == null) {
            return;
        }
        payComponent.pay(payParams);
    }
    public void buyVip() {
        if (payComponent == null) {
            return;
        }
        payComponent.buyVip();
    }
}
