package com.beltaria.burmesetv.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltaria.burmesetv.models.Server;

import java.util.List;

/**
 * Bottom sheet that lists servers. The list and callback come from the constructor and are not
 * restored from saved state.
 */
public final class ServerBottomSheet extends Y2.l_2 {
   public static final ServerBottomSheet.Companion Companion = new ServerBottomSheet.Companion(null);
   public static final String TAG = "ServerBottomSheet";
   private final x4.l_2 onServerSelected;
   private final List<Server> servers;

   public ServerBottomSheet(List<Server> servers, x4.l_2 onServerSelected) {
      y4.i.e("servers", servers);
      y4.i.e("onServerSelected", onServerSelected);
      super();
      this.servers = servers;
      this.onServerSelected = onServerSelected;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      y4.i.e("inflater", inflater);
      return inflater.inflate(2131558444, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      y4.i.e("view", view);
      RecyclerView recyclerView = (RecyclerView)view.findViewById(2131362329);
      this.requireContext();
      recyclerView.setLayoutManager(new LinearLayoutManager(1));
      List<Server> servers = this.servers;

      // Forwards the chosen server and closes the sheet
      final class ServerSelectedListener extends y4.j implements x4.l_2 {
         /**
          * The caller's callback runs before dismiss(), so the choice is delivered before the
          * sheet starts closing.
          */
         public void invoke(Server server) {
            y4.i.e("server", server);
            ServerBottomSheet.this.onServerSelected.invoke(server);
            ServerBottomSheet.this.dismiss();
         }

         @Override
         public Object invoke(Object server) {
            this.invoke((Server)server);
            return l4.j.c;
         }

         public ServerSelectedListener() {
            super(1);
         }
      }

      ServerSelectedListener listener = new ServerSelectedListener();
      // A new adapter is created each time the view is created, over the same server list.
      recyclerView.setAdapter(new ServerAdapter(servers, listener));
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(y4.e_2 marker) {
         this();
      }
   }
}
