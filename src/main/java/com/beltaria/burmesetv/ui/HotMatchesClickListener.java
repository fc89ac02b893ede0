/*
 * Routes a view click in HotMatchesFragment to one of its two filter handlers, chosen by the kind
 * fixed at construction.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

public final class HotMatchesClickListener implements View.OnClickListener {
   public final int kind;
   public final HotMatchesFragment fragment;

   public HotMatchesClickListener(HotMatchesFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Kind 0 goes to onFilterClick; any other value goes to onActiveFilterClick.
      switch(this.kind) {
      case 0:
         HotMatchesFragment.onFilterClick(this.fragment, view);
         break;
      default:
         HotMatchesFragment.onActiveFilterClick(this.fragment, view);
      }

   }
}
