/*
 * Shows a list of servers in a bottom sheet, hands the one the user taps to a callback, then
 * closes. The list and callback come from the two-argument constructor; onCreateView inflates
 * bottom_sheet_servers and onViewCreated fills its RecyclerView with a ServerAdapter whose click
 * function forwards to that callback and dismisses the sheet. Because the callback runs before
 * dismiss, the caller gets the choice while the sheet is still attached.
 */
package com.beltaria.burmesetv.ui;

import com.beltaria.burmesetv.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltaria.burmesetv.models.Server;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServerBottomSheet extends BottomSheetDialogFragment {
   public static final ServerBottomSheet.Companion Companion = new ServerBottomSheet.Companion(null);
   /**
    * Public constant not read inside this class; callers can use it as the tag when showing the
    * sheet.
    */
   public static final String TAG = "ServerBottomSheet";
   private final Function1<Server, Unit> onServerSelected;
   private final List<Server> servers;

   public ServerBottomSheet(List<Server> servers, Function1<Server, Unit> onServerSelected) {
      super();
      Intrinsics.checkNotNullParameter(servers, "servers");
      Intrinsics.checkNotNullParameter(onServerSelected, "onServerSelected");
      this.servers = servers;
      this.onServerSelected = onServerSelected;
   }

   /**
    * Used by the fragment manager to recreate a shown sheet after rotation or process restore. The
    * caller's list and callback are not restored, so the sheet comes back empty.
    */
   public ServerBottomSheet() {
      this(new ArrayList<>(), server -> Unit.INSTANCE);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.bottom_sheet_servers, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      RecyclerView recyclerView = view.findViewById(R.id.rvServers);
      // Rows stack in a single vertical column, the LinearLayoutManager default.
      recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));

      // Forwards the chosen server and closes the sheet
      final class ServerSelectedListener extends Lambda implements Function1 {
         public void invoke(Server server) {
            Intrinsics.checkNotNullParameter(server, "server");
            // The caller's callback runs first and dismiss second, so an exception thrown by the
            // callback leaves the sheet open.
            ServerBottomSheet.this.onServerSelected.invoke(server);
            ServerBottomSheet.this.dismiss();
         }

         @Override
         public Object invoke(Object server) {
            this.invoke((Server)server);
            return Unit.INSTANCE;
         }

         public ServerSelectedListener() {
            // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
            super(1);
         }
      }

      ServerSelectedListener listener = new ServerSelectedListener();
      recyclerView.setAdapter(new ServerAdapter(servers, listener));
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
