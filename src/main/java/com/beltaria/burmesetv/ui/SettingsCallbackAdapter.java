/*
 * Serves SettingsFragment as both an activity-result callback and a pull-to-refresh listener. A
 * returned result updates the account UI only when its code is RESULT_OK, and any other code, such
 * as a cancel, is ignored. A swipe refresh asks the fragment to refresh the subscription.
 */
package com.beltaria.burmesetv.ui;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SettingsCallbackAdapter implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public final SettingsFragment fragment;

    public SettingsCallbackAdapter(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) fragment.updateAccountUI();
    }

    @Override
    public void onRefresh() {
        SettingsFragment.onRefreshSubscriptionRequested(fragment);
    }
}
