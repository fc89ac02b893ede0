package com.beltaria.burmesetv.ui;

public final class SettingsCallbackAdapter implements e.b_2, u0.j {
    public final SettingsFragment fragment;

    public SettingsCallbackAdapter(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(Object owner) {
        // The cast throws ClassCastException if the callback passes any other type.
        SettingsFragment.onLoginResult(fragment, (e.a_2) owner);
    }

    @Override
    public void d() {
        SettingsFragment.onRefreshSubscriptionRequested(fragment);
    }
}
