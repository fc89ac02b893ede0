/*
 * Forwards a click to MatchesFragment. Kind 0 goes to the filter handler and every other kind goes
 * to the active-filter handler, each receiving the fragment and the clicked view.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

public final class MatchesClickListener implements View.OnClickListener {
    public final int kind;
    public final MatchesFragment fragment;

    public MatchesClickListener(MatchesFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                MatchesFragment.onFilterClick(fragment, v);
                return;
            default:
                MatchesFragment.onActiveFilterClick(fragment, v);
        }
    }
}
