/*
 * Handles a tap on an account in the plans screen's bank account list by handing the account's
 * number to copyToClipboard. Whatever the kind, the activity is reached through the tapped view's
 * context, so that view must belong to a PlansActivity. The account must be non-null when the tap
 * arrives.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

import com.beltaria.burmesetv.models.BankAccount;

public final class PlansBankAccountClickListener implements View.OnClickListener {
    public final int kind;
    public final PlansActivity.BankAccountsAdapter adapter;
    public final BankAccount account;

    public PlansBankAccountClickListener(PlansActivity.BankAccountsAdapter adapter, BankAccount account, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((PlansActivity) v.getContext()).copyToClipboard(account.getAccountNumber());
                return;
            default:
                ((PlansActivity) v.getContext()).copyToClipboard(account.getAccountNumber());
        }
    }
}
