package com.beltaria.burmesetv.ui;

import android.content.Intent;
import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 to 4 map to subscribe, login, logout, plans and payment history. Every other
        // value opens device history, so new kinds must be added before the default.
        switch (kind) {
            case 0:
                PlansActivity.Companion.start(fragment.requireContext());
                return;
            case 1:
                fragment.getLoginLauncher().launch(new Intent(fragment.requireContext(), LoginActivity.class));
                return;
            case 2:
                fragment.showLogoutConfirmation();
                return;
            case 3:
                PlansActivity.Companion.start(fragment.requireContext());
                return;
            case 4:
                PaymentHistoryActivity.Companion.start(fragment.requireContext());
                return;
            default:
                DeviceHistoryActivity.Companion.start(fragment.requireContext());
        }
    }
}
