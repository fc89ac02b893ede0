/*
 * Passes the name of one filter option to the adapter's option-click callback when its view is
 * tapped, using the adapter and item held since construction.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

public final class FilterOptionClickListener implements View.OnClickListener {
   public final int kind;
   public final FilterBottomSheet.FilterOptionsAdapter adapter;
   public final FilterBottomSheet.FilterOptionItem item;

   public FilterOptionClickListener(FilterBottomSheet.FilterOptionsAdapter adapter, FilterBottomSheet.FilterOptionItem item, int kind) {
      this.kind = kind;
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      // Both branches make the same call, so the kind value has no effect on the outcome.
      switch(this.kind) {
      case 0:
         this.adapter.getOnOptionClick().invoke(this.item.getName());
         break;
      default:
         this.adapter.getOnOptionClick().invoke(this.item.getName());
      }

   }
}
