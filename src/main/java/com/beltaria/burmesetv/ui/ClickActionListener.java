package com.beltaria.burmesetv.ui;

import android.view.View;

/**
 * Kinds 0, 1 and 2 each run their own setupUI handler. Any other value, including a negative one,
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
            DramaPlayerActivity.setupUI$lambda$0(this.activity, view);
            break;
         case 1:
            DramaPlayerActivity.setupUI$lambda$1(this.activity, view);
            break;
         case 2:
            DramaPlayerActivity.setupUI$lambda$2(this.activity, view);
            break;
         default:
            DramaPlayerActivity.setupUI$lambda$3(this.activity, view);
      }

   }
}
