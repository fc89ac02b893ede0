/*
 * Routes a view click in ChannelsFragment to one of its two filter handlers, chosen by the kind
 * fixed at construction.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

public final class ChannelsClickListener implements View.OnClickListener {
   public final int kind;
   public final ChannelsFragment fragment;

   public ChannelsClickListener(ChannelsFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Kind 0 picks the category handler; any other value, negative included, picks the country
      // handler.
      switch(this.kind) {
      case 0:
         ChannelsFragment.onCategoryFilterClick(this.fragment, view);
         break;
      default:
         ChannelsFragment.onCountryFilterClick(this.fragment, view);
      }

   }
}
