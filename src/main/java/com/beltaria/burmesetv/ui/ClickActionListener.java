package com.beltaria.burmesetv.ui;

import android.view.View;

/**
 * Kinds 0, 1 and 2 each run their own click handler. Any other value, including a negative one,
 * runs the fourth handler.
 */
public final class ClickActionListener implements View.OnClickListener {
   public final int kind;
   public final DramaPlayerActivity activity;

   public ClickActionListener(DramaPlayerActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
         case 0:
            DramaPlayerActivity.onBackButtonClick(this.activity, view);
            break;
         case 1:
            DramaPlayerActivity.onEpisodeButtonClick(this.activity, view);
            break;
         case 2:
            DramaPlayerActivity.onCloseListButtonClick(this.activity, view);
            break;
         default:
            DramaPlayerActivity.onScrimClick(this.activity, view);
      }

   }
}
