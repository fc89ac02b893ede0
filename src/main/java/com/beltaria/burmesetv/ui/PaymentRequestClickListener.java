/*
 * Sends a click on the payment request screen to PaymentRequestActivity. Kind 0 goes to the back
 * handler, 1 to the slip container handler, and any other value to the submit handler. The
 * activity and the clicked view are always passed along.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

public final class PaymentRequestClickListener implements View.OnClickListener {
    public final int kind;
    public final PaymentRequestActivity activity;

    public PaymentRequestClickListener(PaymentRequestActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                PaymentRequestActivity.onBackClick(activity, v);
                return;
            case 1:
                PaymentRequestActivity.onSlipContainerClick(activity, v);
                return;
            default:
                PaymentRequestActivity.onSubmitClick(activity, v);
        }
    }
}
