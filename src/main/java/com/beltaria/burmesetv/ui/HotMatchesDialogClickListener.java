package com.beltaria.burmesetv.ui;

import android.content.DialogInterface;

/**
 * Kind 0 runs the subscribe-dialog handler, and any other value runs the login-dialog handler. One
 * class serves both dialogs, so the kind alone fixes the action.
 */
public final class HotMatchesDialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final HotMatchesFragment fragment;

   public HotMatchesDialogClickListener(HotMatchesFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.kind) {
      case 0:
         PlansActivity.Companion.start(this.fragment.requireContext());
         break;
      default:
         this.fragment.startActivity(new android.content.Intent(this.fragment.requireContext(), LoginActivity.class));
      }

   }
}
