/*
 * Shows Series items as poster cards in a RecyclerView and reports taps through the constructor's
 * callback. ListAdapter holds the list: each new list is diffed through SeriesDiffCallback, which
 * pairs rows by id and rebinds a row only when its Series is no longer equal. onCreateViewHolder
 * inflates item_series, ViewHolder looks up its four views once, and onBindViewHolder fills them
 * from getItem and attaches a click listener carrying the item.
 */
package com.beltaria.burmesetv.ui;

import com.beltaria.burmesetv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.beltaria.burmesetv.models.Series;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SeriesAdapter extends ListAdapter {
   private final Function1<? super Series, Unit> onSeriesClick;

   public SeriesAdapter(Function1<? super Series, Unit> onSeriesClick) {
      super(new SeriesAdapter.SeriesDiffCallback());
      Intrinsics.checkNotNullParameter(onSeriesClick, "onSeriesClick");
      this.onSeriesClick = onSeriesClick;
   }

   /**
    * Static entry for a row click; it passes the adapter, the Series and the clicked view to
    * invokeSeriesClick, which calls onSeriesClick.
    */
   public static void handleItemClick(SeriesAdapter adapter, Series series, View view) {
      invokeSeriesClick(adapter, series, view);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // RecyclerView calls this untyped overload; the cast holds because onCreateViewHolder only
      // returns SeriesAdapter.ViewHolder.
      this.onBindViewHolder((SeriesAdapter.ViewHolder)holder, position);
   }

   public void onBindViewHolder(SeriesAdapter.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Series item = (Series)this.getItem(position);
      holder.getTvTitle().setText(item.getName());
      TextView tvRating = holder.getTvRating();
      String rating = item.getRating();
      // A missing rating shows as N/A after the star, so this text is never blank.
      tvRating.setText("\u2b50 ".concat(rating == null ? "N/A" : rating));
      TextView tvYear = holder.getTvYear();
      String firstAirDate = item.getFirstAirDate();
      // take(4) keeps at most the first four characters, so a year-month-day string shows only its
      // year; a shorter string stays whole and null gives an empty field.
      tvYear.setText(firstAirDate != null ? StringsKt.take(firstAirDate, 4) : "");
      String posterPath = item.getPosterPath();
      // Null and empty paths skip Coil and set the placeholder directly, which also replaces any
      // poster left on a recycled row.
      if (posterPath != null && posterPath.length() != 0) {
         ImageView ivPoster = holder.getIvPoster();
         String posterUrl = item.getPosterPath();
         // Load the poster; R.drawable.ic_poster_placeholder is the fallback image
         ImageLoader imageLoader = Coil.imageLoader(ivPoster.getContext());
         ImageRequest.Builder request = new ImageRequest.Builder(ivPoster.getContext());
         request.data(posterUrl);
         request.target(ivPoster);
         request.crossfade(true);
         request.placeholder(R.drawable.ic_series_loading);
         request.fallback(R.drawable.ic_poster_placeholder);
         imageLoader.enqueue(request.build());
      } else {
         holder.getIvPoster().setImageResource(R.drawable.ic_poster_placeholder);
      }

      // A new listener is made on every bind so a recycled row reports the item it now shows.
      holder.itemView.setOnClickListener(new AdapterClickListener(this, item, 8));
   }

   @Override
   public SeriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because RecyclerView adds the row itself; parent is still passed so
      // the layout params from item_series apply.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series, parent, false);
      Intrinsics.checkNotNull(view);
      return new SeriesAdapter.ViewHolder(view);
   }

   /**
    * Throws if series is null before the callback runs, so onSeriesClick only ever receives a
    * non-null Series.
    */
   private static final void invokeSeriesClick(SeriesAdapter adapter, Series series, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Function1<? super Series, Unit> onSeriesClick = adapter.onSeriesClick;
      Intrinsics.checkNotNull(series);
      onSeriesClick.invoke(series);
   }

   public static final class SeriesDiffCallback extends DiffUtil.ItemCallback {
      public boolean areContentsTheSame(Series oldItem, Series newItem) {
         Intrinsics.checkNotNullParameter(oldItem, "oldItem");
         Intrinsics.checkNotNullParameter(newItem, "newItem");
         // Uses Series.equals, so which field changes cause a redraw depends on how Series defines
         // equality.
         return oldItem.equals(newItem);
      }

      public boolean areItemsTheSame(Series oldItem, Series newItem) {
         Intrinsics.checkNotNullParameter(oldItem, "oldItem");
         Intrinsics.checkNotNullParameter(newItem, "newItem");
         boolean same;
         // Rows are paired by id alone; a row with the same id but other changed fields is kept,
         // then rebound if areContentsTheSame returns false.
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
       * Each lookup is checked at once, so a layout missing any of the four ids fails when the
       * holder is created, not on first bind.
       */
      public ViewHolder(View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "view");
         View found = view.findViewById(R.id.ivPoster);
         Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
         this.ivPoster = (ImageView)found;
         found = view.findViewById(R.id.tvTitle);
         Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
         this.tvTitle = (TextView)found;
         found = view.findViewById(R.id.tvRating);
         Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
         this.tvRating = (TextView)found;
         found = view.findViewById(R.id.tvYear);
         Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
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
