/*
 * Routes a dialog button press in HotMatchesFragment to its subscribe or login handler, passing
 * the dialog and the pressed button index through unchanged.
 */
package com.beltaria.burmesetv.ui;

import android.content.DialogInterface;

public final class HotMatchesDialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final HotMatchesFragment fragment;

   public HotMatchesDialogClickListener(HotMatchesFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Here kind 0 means subscribe, the reverse of ChannelsDialogClickListener, where 0 means
      // login.
      switch(this.kind) {
      case 0:
         HotMatchesFragment.onSubscribeDialogClick(this.fragment, dialog, which);
         break;
      default:
         HotMatchesFragment.onLoginDialogClick(this.fragment, dialog, which);
      }

   }
}
