/*
 * Forwards each payment request to the shared HQSdk instance, using the activity given at
 * construction; buyVip does nothing here.
 */
package com.bribenex.sdk.hq;

import android.app.Activity;

import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;

public class HQPay implements IPay {
    private Activity context;

    public HQPay(Activity context){
        this.context=context;
    }

    @Override
    public void pay(PayParams params) {
        HQSdk.getInstance().pay(context, params);
    }

    @Override
    public void buyVip() {

    }
}
