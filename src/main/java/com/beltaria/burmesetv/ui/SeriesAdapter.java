package com.beltaria.burmesetv.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.beltaria.burmesetv.models.Series;

/**
 * Rows come from a diffed list: SeriesDiffCallback matches rows by id and rebinds a row only when
 * the old and new items are no longer equal.
 */
public final class SeriesAdapter extends ListAdapter {
   private final x4.l_2 onSeriesClick;

   public SeriesAdapter(x4.l_2 onSeriesClick) {
      y4.i.e("onSeriesClick", onSeriesClick);
      super(new SeriesAdapter.SeriesDiffCallback());
      this.onSeriesClick = onSeriesClick;
   }

   /**
    * Static entry used by the row click listener. It forwards to the private handler below.
    */
   public static void handleItemClick(SeriesAdapter adapter, Series series, View view) {
      onBindViewHolder$lambda$1(adapter, series, view);
   }

   /**
    * Bridges the untyped override to the typed overload. Every holder here comes from
    * onCreateViewHolder, so the cast holds.
    */
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.onBindViewHolder((SeriesAdapter.ViewHolder)holder, position);
   }

   public void onBindViewHolder(SeriesAdapter.ViewHolder holder, int position) {
      y4.i.e("holder", holder);
      Series item = (Series)this.getItem(position);
      holder.getTvTitle().setText(item.getName());
      TextView tvRating = holder.getTvRating();
      String rating = item.getRating();
      // The star prefix is always shown. A null rating shows as "N/A" after it.
      tvRating.setText("\u2b50 ".concat(rating == null ? "N/A" : rating));
      TextView tvYear = holder.getTvYear();
      String firstAirDate = item.getFirstAirDate();
      // Without a first-air date the year is set to empty text rather than left alone, so a
      // recycled row does not keep the previous series' year.
      tvYear.setText(firstAirDate != null ? G4.f_2.M0(4, firstAirDate) : "");
      String posterPath = item.getPosterPath();
      // A null or empty poster path skips the network load and shows the fallback image directly.
      if (posterPath != null && posterPath.length() != 0) {
         ImageView ivPoster = holder.getIvPoster();
         String posterUrl = item.getPosterPath();
         // Load the poster; 2131230999 is the fallback image
         P0.l_2 imageLoader = P0.a_2.a(ivPoster.getContext());
         Z0.h_2 request = new Z0.h_2(ivPoster.getContext());
         request.c = posterUrl;
         request.d(ivPoster);
         request.b();
         request.c(2131231094);
         request.F = 2131230999;
         request.G = null;
         imageLoader.b(request.a());
      } else {
         holder.getIvPoster().setImageResource(2131230999);
      }

      // The listener is replaced on every bind so a recycled row reports the series now bound to
      // it.
      holder.itemView.setOnClickListener(new ItemClickListener(this, item, 8));
   }

   @Override
   public SeriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      y4.i.e("parent", parent);
      View view = LayoutInflater.from(parent.getContext()).inflate(2131558492, parent, false);
      y4.i.b(view);
      return new SeriesAdapter.ViewHolder(view);
   }

   /**
    * Passes the bound series to the callback given at construction.
    */
   private static final void onBindViewHolder$lambda$1(SeriesAdapter adapter, Series series, View view) {
      y4.i.e("this$0", adapter);
      x4.l_2 onSeriesClick = adapter.onSeriesClick;
      y4.i.b(series);
      onSeriesClick.invoke(series);
   }

   public static final class SeriesDiffCallback extends DiffUtil.ItemCallback {
      public boolean areContentsTheSame(Series oldItem, Series newItem) {
         y4.i.e("oldItem", oldItem);
         y4.i.e("newItem", newItem);
         return oldItem.equals(newItem);
      }

      /**
       * Identity is the id alone. Contents are compared separately with equals, so a changed title
       * or rating updates the existing row instead of treating it as a new item.
       */
      public boolean areItemsTheSame(Series oldItem, Series newItem) {
         y4.i.e("oldItem", oldItem);
         y4.i.e("newItem", newItem);
         boolean same;
         if (oldItem.getId() == newItem.getId()) {
            same = true;
         } else {
            same = false;
         }

         return same;
      }

      @Override
      public boolean areContentsTheSame(Object oldItem, Object newItem) {
         return this.areContentsTheSame((Series)oldItem, (Series)newItem);
      }

      @Override
      public boolean areItemsTheSame(Object oldItem, Object newItem) {
         return this.areItemsTheSame((Series)oldItem, (Series)newItem);
      }
   }

   public static final class ViewHolder extends RecyclerView.ViewHolder {
      private final ImageView ivPoster;
      private final TextView tvRating;
      private final TextView tvTitle;
      private final TextView tvYear;

      /**
       * Looks up the four row views once per holder, so binding never searches the layout again.
       */
      public ViewHolder(View view) {
         y4.i.e("view", view);
         super(view);
         View found = view.findViewById(2131362145);
         y4.i.d("findViewById(...)", found);
         this.ivPoster = (ImageView)found;
         found = view.findViewById(2131362510);
         y4.i.d("findViewById(...)", found);
         this.tvTitle = (TextView)found;
         found = view.findViewById(2131362499);
         y4.i.d("findViewById(...)", found);
         this.tvRating = (TextView)found;
         found = view.findViewById(2131362515);
         y4.i.d("findViewById(...)", found);
         this.tvYear = (TextView)found;
      }

      public final ImageView getIvPoster() {
         return this.ivPoster;
      }

      public final TextView getTvRating() {
         return this.tvRating;
      }

      public final TextView getTvTitle() {
         return this.tvTitle;
      }

      public final TextView getTvYear() {
         return this.tvYear;
      }
   }
}
