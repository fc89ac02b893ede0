/*
 * Forwards a click on the movies list to MoviesListFragment. Kind 0 reaches onActiveFilterClick
 * and any other kind reaches onFabFilterClick, each given the fragment and the clicked view.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

public final class MoviesListClickListener implements View.OnClickListener {
    public final int kind;
    public final MoviesListFragment fragment;

    public MoviesListClickListener(MoviesListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                MoviesListFragment.onActiveFilterClick(fragment, v);
                return;
            default:
                MoviesListFragment.onFabFilterClick(fragment, v);
        }
    }
}
