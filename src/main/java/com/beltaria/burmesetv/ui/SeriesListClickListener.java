/*
 * Forwards a click on the series list to SeriesListFragment. Kind 0 reaches onActiveFilterClick
 * and any other kind reaches onFabFilterClick, each given the fragment and the clicked view.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

public final class SeriesListClickListener implements View.OnClickListener {
    public final int kind;
    public final SeriesListFragment fragment;

    public SeriesListClickListener(SeriesListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                SeriesListFragment.onActiveFilterClick(fragment, v);
                return;
            default:
                SeriesListFragment.onFabFilterClick(fragment, v);
        }
    }
}
