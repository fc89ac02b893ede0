/*
 * Maps a click on the movie detail screen to MovieDetailActivity. Kind 0 goes to the back handler
 * and any other kind goes to the play handler, each given the activity and the clicked view.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

public final class MovieDetailClickListener implements View.OnClickListener {
    public final int kind;
    public final MovieDetailActivity activity;

    public MovieDetailClickListener(MovieDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                MovieDetailActivity.onBackClicked(activity, v);
                return;
            default:
                MovieDetailActivity.onPlayClicked(activity, v);
        }
    }
}
