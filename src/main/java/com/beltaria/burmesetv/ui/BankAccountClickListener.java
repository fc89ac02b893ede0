/*
 * Routes taps inside a bank-account row of the payment request list. Kind 0 goes to the row click
 * handler and every other kind goes to the copy handler. Each receives the adapter, the row
 * position, the account and the tapped view.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

import com.beltaria.burmesetv.models.BankAccount;

public final class BankAccountClickListener implements View.OnClickListener {
    public final int kind;
    public final PaymentRequestActivity.BankAccountsAdapter adapter;
    /**
     * Fixed when the listener is created and passed on unchanged.
     */
    public final int position;
    public final BankAccount account;

    public BankAccountClickListener(PaymentRequestActivity.BankAccountsAdapter adapter, int position, BankAccount account, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.account = account;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                PaymentRequestActivity.BankAccountsAdapter.onItemClick(adapter, position, account, v);
                return;
            default:
                PaymentRequestActivity.BankAccountsAdapter.onCopyClick(adapter, position, account, v);
        }
    }
}
