package com.beltaria.burmesetv.ui;

import android.view.View;

/**
 * Routes a filter option click by kind: 0 runs the item handler and any other value runs the radio
 * handler. Both receive the stored item.
 */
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
      switch(this.kind) {
      case 0:
         FilterBottomSheet.FilterOptionsAdapter.onItemClick$lambda$3(this.adapter, this.item, view);
         break;
      default:
         FilterBottomSheet.FilterOptionsAdapter.onRadioClick$lambda$2(this.adapter, this.item, view);
      }

   }
}
