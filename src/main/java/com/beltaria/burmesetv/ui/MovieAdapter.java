/*
 * Shows movies in a list driven by ListAdapter, whose DiffUtil callback matches entries by id and
 * rebinds them when equals reports a change. Each row shows title, rating, year, a premium badge
 * and a poster loaded through Coil. Tapping a row passes its movie to the callback given to the
 * constructor. The ViewHolder only finds and exposes the row's views, and all formatting happens
 * in onBindViewHolder.
 */
package com.beltaria.burmesetv.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.beltaria.burmesetv.R;
import com.beltaria.burmesetv.models.Movie;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MovieAdapter extends ListAdapter {

    /**
     * Receives the tapped movie; the wildcard lets a callback taking any supertype of Movie be
     * passed.
     */
    private final Function1<? super Movie, Unit> onMovieClick;

    public MovieAdapter(Function1<? super Movie, Unit> onMovieClick) {
        super(new MovieDiffCallback());
        Intrinsics.checkNotNullParameter(onMovieClick, "onMovieClick");
        this.onMovieClick = onMovieClick;
    }

    /**
     * Forwards a tap to onMovieClick; a null movie fails the check before the callback runs.
     */
    public static void handleMovieClick(MovieAdapter adapter, Movie movie, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNull(movie);
        adapter.onMovieClick.invoke(movie);
    }

    public static final class MovieDiffCallback extends DiffUtil.ItemCallback {
        public boolean areItemsTheSame(Movie oldItem, Movie newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Entries count as the same movie when their getId() values compare equal with ==.
            return oldItem.getId() == newItem.getId();
        }

        public boolean areContentsTheSame(Movie oldItem, Movie newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Movie.equals decides whether a row with the same id needs rebinding.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return areContentsTheSame((Movie) oldItem, (Movie) newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return areItemsTheSame((Movie) oldItem, (Movie) newItem);
        }
    }

    /**
     * Static, so it holds no reference to the adapter; the getters let onBindViewHolder reach its
     * views.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivPoster;

        private final TextView tvTitle;

        private final TextView tvRating;

        private final TextView tvYear;

        private final TextView tvPremiumBadge;

        /**
         * Every id looked up here must exist in row_movie or its null check throws.
         */
        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.ivPoster);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            ivPoster = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvTitle);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            tvTitle = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tvRating);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            tvRating = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.tvYear);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            tvYear = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.tvPremiumBadge);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            tvPremiumBadge = (TextView) findViewById5;
        }

        public final ImageView getIvPoster() {
            return ivPoster;
        }

        public final TextView getTvPremiumBadge() {
            return tvPremiumBadge;
        }

        public final TextView getTvRating() {
            return tvRating;
        }

        public final TextView getTvTitle() {
            return tvTitle;
        }

        public final TextView getTvYear() {
            return tvYear;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this ViewHolder type.
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // No null check is made on the item, so a null entry fails at getTitle.
        Movie item = (Movie) getItem(position);
        holder.getTvTitle().setText(item.getTitle());
        String rating = item.getRating();
        // A null rating shows as N/A after the fixed prefix.
        holder.getTvRating().setText("\u2b50 ".concat(rating == null ? "N/A" : rating));
        // Year is the first four characters of the release date
        String releaseDate = item.getReleaseDate();
        // take returns the whole string when it is shorter than four characters, so a
        // three-character value shows unchanged; a null date sets empty text.
        holder.getTvYear().setText(releaseDate != null ? StringsKt.take(releaseDate, 4) : "");
        // Set both ways on every bind because rows are recycled.
        holder.getTvPremiumBadge().setVisibility(item.isPro() ? View.VISIBLE : View.GONE);
        String posterPath = item.getPosterPath();
        // Both a null and an empty path skip loading and show the placeholder directly.
        if (posterPath != null && posterPath.length() != 0) {
            ImageView ivPoster = holder.getIvPoster();
            ImageLoader imageLoader = Coil.imageLoader(ivPoster.getContext());
            ImageRequest.Builder imageRequest = new ImageRequest.Builder(ivPoster.getContext());
            imageRequest.data(posterPath);
            imageRequest.target(ivPoster);
            // The loading drawable shows while the request runs, then the result crossfades in.
            imageRequest.crossfade(true);
            imageRequest.placeholder(R.drawable.ic_movie_loading);
            imageRequest.fallback(R.drawable.ic_poster_placeholder);
            imageLoader.enqueue(imageRequest.build());
        } else {
            // Setting the placeholder here also replaces a poster left over from the row's
            // previous binding.
            holder.getIvPoster().setImageResource(R.drawable.ic_poster_placeholder);
        }
        // A new listener on each bind ties the tap to the movie now shown in this row.
        holder.itemView.setOnClickListener(new AdapterClickListener(this, item, 6));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_movie, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new ViewHolder(inflate);
    }
}
