package com.beltaria.burmesetv.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltaria.burmesetv.models.Server;

import java.util.List;
import java.util.Locale;

/**
 * Keeps the list it is given, not a copy. getItemCount reads its size live, but nothing here
 * notifies the view when the list changes.
 */
public final class ServerAdapter extends RecyclerView.Adapter {
   private final x4.l_2 onServerClick;
   private final List<Server> servers;

   public ServerAdapter(List<Server> servers, x4.l_2 onServerClick) {
      y4.i.e("servers", servers);
      y4.i.e("onServerClick", onServerClick);
      super();
      this.servers = servers;
      this.onServerClick = onServerClick;
   }

   @Override
   public int getItemCount() {
      return this.servers.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.onBindViewHolder((ServerAdapter.ServerViewHolder)holder, position);
   }

   public void onBindViewHolder(ServerAdapter.ServerViewHolder holder, int position) {
      y4.i.e("holder", holder);
      holder.bind(this.servers.get(position));
   }

   @Override
   public ServerAdapter.ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      y4.i.e("parent", parent);
      View view = LayoutInflater.from(parent.getContext()).inflate(2131558495, parent, false);
      y4.i.b(view);
      return new ServerViewHolder(view);
   }

   /**
    * This class is inner, not static, so bind can reach the outer adapter's callback.
    */
   public final class ServerViewHolder extends RecyclerView.ViewHolder {
      private final TextView tvServerName;
      private final TextView tvStreamType;

      /**
       * Static bridge called by the row click listener.
       */
      public static void handleClick(ServerAdapter adapter, Server server, View view) {
         bind$lambda$0(adapter, server, view);
      }

      public ServerViewHolder(View view) {
         y4.i.e("itemView", view);
         super(view);
         View found = view.findViewById(2131362502);
         y4.i.d("findViewById(...)", found);
         this.tvServerName = (TextView)found;
         found = view.findViewById(2131362504);
         y4.i.d("findViewById(...)", found);
         this.tvStreamType = (TextView)found;
      }

      private static final void bind$lambda$0(ServerAdapter adapter, Server server, View view) {
         y4.i.e("this$0", adapter);
         y4.i.e("$server", server);
         adapter.onServerClick.invoke(server);
      }

      public final void bind(Server server) {
         y4.i.e("server", server);
         this.tvServerName.setText(server.getName());
         TextView tvStreamType = this.tvStreamType;
         // Locale.ROOT keeps the casing independent of the device language. For example, a
         // lowercase "i" still becomes a dotted "I" under a Turkish locale. The stream type must
         // not be null here.
         String streamType = server.getStreamType().toUpperCase(Locale.ROOT);
         y4.i.d("this as java.lang.String).toUpperCase(Locale.ROOT)", streamType);
         tvStreamType.setText(streamType);
         View itemView = this.itemView;
         ServerAdapter adapter = ServerAdapter.this;
         // The listener is replaced on each bind so a reused row reports the server it now shows.
         itemView.setOnClickListener(new ItemClickListener(adapter, server, 9));
      }
   }
}
