/*
 * Dispatches clicks on the settings screen to SettingsFragment handlers chosen by kind. These are
 * subscribe (0), login (1), logout (2), plans (3), payment history (4) and device history. Each
 * handler gets the fragment and the clicked view.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Only 0 to 4 pick a specific handler; every other value, not just 5, reaches the device
     * history handler.
     */
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                SettingsFragment.onSubscribeButtonClick(fragment, v);
                return;
            case 1:
                SettingsFragment.onLoginButtonClick(fragment, v);
                return;
            case 2:
                SettingsFragment.onLogoutButtonClick(fragment, v);
                return;
            case 3:
                SettingsFragment.onPlansClick(fragment, v);
                return;
            case 4:
                SettingsFragment.onPaymentHistoryClick(fragment, v);
                return;
            default:
                SettingsFragment.onDeviceHistoryClick(fragment, v);
        }
    }
}
