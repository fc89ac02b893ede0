/*
 * Shows a list of Server entries in a RecyclerView, one row each with the server name and its
 * stream type in upper case. The list and the click callback are given at construction and the
 * fields are never reassigned, so the row count is the list's size at each call.
 * onCreateViewHolder inflates item_server, onBindViewHolder hands the server at the position to
 * ServerViewHolder.bind, and a tap passes that server on to the callback.
 */
package com.beltaria.burmesetv.ui;

import com.beltaria.burmesetv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltaria.burmesetv.models.Server;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ServerAdapter extends RecyclerView.Adapter {
   private final Function1<Server, Unit> onServerClick;
   private final List<Server> servers;

   public ServerAdapter(List<Server> servers, Function1<Server, Unit> onServerClick) {
      super();
      Intrinsics.checkNotNullParameter(servers, "servers");
      Intrinsics.checkNotNullParameter(onServerClick, "onServerClick");
      this.servers = servers;
      this.onServerClick = onServerClick;
   }

   @Override
   public int getItemCount() {
      return this.servers.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder only returns ServerViewHolder.
      this.onBindViewHolder((ServerAdapter.ServerViewHolder)holder, position);
   }

   public void onBindViewHolder(ServerAdapter.ServerViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      holder.bind(this.servers.get(position));
   }

   @Override
   public ServerAdapter.ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server, parent, false);
      Intrinsics.checkNotNull(view);
      return new ServerViewHolder(view);
   }

   public final class ServerViewHolder extends RecyclerView.ViewHolder {
      private final TextView tvServerName;
      private final TextView tvStreamType;

      /**
       * Static bridge that forwards a row click to invokeServerClick with the adapter and the
       * server the row was bound to.
       */
      public static void handleClick(ServerAdapter adapter, Server server, View view) {
         invokeServerClick(adapter, server, view);
      }

      public ServerViewHolder(View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "itemView");
         View found = view.findViewById(R.id.tvServerName);
         Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
         this.tvServerName = (TextView)found;
         found = view.findViewById(R.id.tvStreamType);
         Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
         this.tvStreamType = (TextView)found;
      }

      private static final void invokeServerClick(ServerAdapter adapter, Server server, View view) {
         Intrinsics.checkNotNullParameter(adapter, "this$0");
         // Both checks throw before the callback runs if either argument is null.
         Intrinsics.checkNotNullParameter(server, "$server");
         adapter.onServerClick.invoke(server);
      }

      public final void bind(Server server) {
         Intrinsics.checkNotNullParameter(server, "server");
         this.tvServerName.setText(server.getName());
         String streamType = server.getStreamType().toUpperCase(Locale.ROOT);
         Intrinsics.checkNotNullExpressionValue(streamType, "this as java.lang.String).toUpperCase(Locale.ROOT)");
         this.tvStreamType.setText(streamType);
         // Set on every bind so a recycled row reports the server it now shows, not the one it
         // showed before.
         this.itemView.setOnClickListener(new AdapterClickListener(ServerAdapter.this, server, 9));
      }
   }
}
