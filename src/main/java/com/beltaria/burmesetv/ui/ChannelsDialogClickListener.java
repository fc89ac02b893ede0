package com.beltaria.burmesetv.ui;

import android.content.DialogInterface;

/**
 * Routes dialog clicks by kind: 0 goes to the premium-login handler, and any other value goes to
 * the subscribe-dialog handler.
 */
public final class ChannelsDialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final ChannelsFragment fragment;

   public ChannelsDialogClickListener(ChannelsFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.kind) {
      case 0:
         ChannelsFragment.onLoginDialogClick(this.fragment, dialog, which);
         break;
      default:
         ChannelsFragment.onSubscribeDialogClick(this.fragment, dialog, which);
      }

   }
}
