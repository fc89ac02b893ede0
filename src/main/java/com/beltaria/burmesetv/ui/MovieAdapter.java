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

public final class MovieAdapter extends ListAdapter {

    private final functions.SingleArgFunction onMovieClick;

    public MovieAdapter(functions.SingleArgFunction onMovieClick) {
        super(new MovieDiffCallback());
        runtime.NullChecks.requireParameter("onMovieClick", onMovieClick);
        this.onMovieClick = onMovieClick;
    }

    public static void handleMovieClick(MovieAdapter adapter, Movie movie, View view) {
        runtime.NullChecks.requireParameter("this$0", adapter);
        runtime.NullChecks.requireValue(movie);
        // The click view is not used; only the movie is passed on.
        adapter.onMovieClick.invoke(movie);
    }

    public static final class MovieDiffCallback extends DiffUtil.ItemCallback {
        /**
         * Rows with equal ids are the same item; areContentsTheSame then decides whether to
         * rebind.
         */
        public boolean areItemsTheSame(Movie oldItem, Movie newItem) {
            runtime.NullChecks.requireParameter("oldItem", oldItem);
            runtime.NullChecks.requireParameter("newItem", newItem);
            return oldItem.getId() == newItem.getId();
        }

        /**
         * Relies on Movie.equals; only rows that are not equal get rebound.
         */
        public boolean areContentsTheSame(Movie oldItem, Movie newItem) {
            runtime.NullChecks.requireParameter("oldItem", oldItem);
            runtime.NullChecks.requireParameter("newItem", newItem);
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

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivPoster;

        private final TextView tvTitle;

        private final TextView tvRating;

        private final TextView tvYear;

        private final TextView tvPremiumBadge;

        public ViewHolder(View view) {
            super(view);
            runtime.NullChecks.requireParameter("view", view);
            View findViewById = view.findViewById(R.id.ivPoster);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById);
            ivPoster = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvTitle);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById2);
            tvTitle = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tvRating);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById3);
            tvRating = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.tvYear);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById4);
            tvYear = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.tvPremiumBadge);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById5);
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
        // The cast holds because onCreateViewHolder always returns this adapter's ViewHolder.
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        runtime.NullChecks.requireParameter("holder", holder);
        // The item comes from the list last submitted; its position matches the holder being
        // bound.
        Movie item = (Movie) getItem(position);
        holder.getTvTitle().setText(item.getTitle());
        ViewHolder viewHolder = holder;
        String rating = item.getRating();
        // For example, a rating of "7.5" shows "⭐ 7.5", and a null rating shows "⭐ N/A".
        viewHolder.getTvRating().setText("\u2b50 ".concat(rating == null ? "N/A" : rating));
        // Year is the first four characters of the release date
        String releaseDate = item.getReleaseDate();
        // For example, "2021-06-15" shows "2021"; a null date shows empty text.
        viewHolder.getTvYear().setText(releaseDate != null ? strings.StringOps.take(4, releaseDate) : "");
        // 0 and 8 are the values of View.VISIBLE and View.GONE.
        viewHolder.getTvPremiumBadge().setVisibility(item.isPro() ? 0 : 8);
        String posterPath = item.getPosterPath();
        // A null or empty path skips the load and sets the image directly, so a recycled holder
        // never keeps the previous poster.
        if (posterPath != null && posterPath.length() != 0) {
            ImageView ivPoster = viewHolder.getIvPoster();
            String posterUrl = item.getPosterPath();
            imageloader.Loader imageLoader = imageloader.ImageLoaders.obtain(ivPoster.getContext());
            imagerequest.RequestBuilder imageRequest = new imagerequest.RequestBuilder(ivPoster.getContext());
            imageRequest.data = posterUrl;
            imageRequest.target(ivPoster);
            imageRequest.applyDefaults();
            imageRequest.placeholder(2131231093);
            // This is the same resource id that the else branch sets.
            imageRequest.fallbackResId = 2131230999;
            imageRequest.fallbackDrawable = null;
            imageLoader.enqueue(imageRequest.build());
        } else {
            viewHolder.getIvPoster().setImageResource(2131230999);
        }
        // The listener is replaced on each bind so that a click reports the movie now bound.
        holder.itemView.setOnClickListener(new AdapterClickListener(this, item, 6));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        runtime.NullChecks.requireParameter("parent", parent);
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_movie, parent, false);
        runtime.NullChecks.requireValue(inflate);
        return new ViewHolder(inflate);
    }
}
