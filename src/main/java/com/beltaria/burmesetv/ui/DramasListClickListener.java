/*
 * Routes a view click in DramasListFragment to one of two static handlers, picked by the kind
 * fixed at construction.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

public final class DramasListClickListener implements View.OnClickListener {
   public final int kind;
   public final DramasListFragment fragment;

   public DramasListClickListener(DramasListFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Kind 0 goes to onActiveFilterClick; any other value goes to onFabFilterClick.
      switch(this.kind) {
      case 0:
         DramasListFragment.onActiveFilterClick(this.fragment, view);
         break;
      default:
         DramasListFragment.onFabFilterClick(this.fragment, view);
      }

   }
}
