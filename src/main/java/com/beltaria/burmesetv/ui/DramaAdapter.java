/*
 * Shows a list of Drama items as rows inflated from item_drama, and reports taps to a callback
 * passed to the constructor. ListAdapter compares submitted lists using DramaDiffCallback.
 * onBindViewHolder fills in the title, episode count, category text and poster through the
 * holder's getters. It then attaches a click listener carrying the drama. The holder only keeps
 * its views; all binding is done in the adapter.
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
import com.beltaria.burmesetv.models.Drama;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DramaAdapter extends ListAdapter<Drama, DramaAdapter.ViewHolder> {
    private final Function1<? super Drama, Unit> onDramaClick;

    /**
     * Matches rows by id and uses equals to detect changed contents, so an edited drama is rebound
     * in place.
     */
    public static final class DramaDiffCallback extends DiffUtil.ItemCallback<Drama> {
        @Override
        public boolean areContentsTheSame(Drama oldItem, Drama newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(Drama oldItem, Drama newItem) {
            return oldItem.getId() == newItem.getId();
        }
    }

    /**
     * Caches the four row views, looked up once when the holder is created.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPoster;
        private final TextView tvTitle;
        private final TextView tvRating;
        private final TextView tvYear;

        public ViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.ivDramaPoster);
            this.ivPoster = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvDramaTitle);
            this.tvTitle = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tvDramaRating);
            this.tvRating = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.tvDramaYear);
            this.tvYear = (TextView) findViewById4;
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

    public DramaAdapter(Function1<? super Drama, Unit> onDramaClick) {
        super(new DramaDiffCallback());
        this.onDramaClick = onDramaClick;
    }

    /**
     * Passes the tap to the adapter's callback with the drama; the view argument is not used.
     */
    public static void dispatchClick(DramaAdapter adapter, Drama drama, View view) {
        invokeDramaClick(adapter, drama, view);
    }

    private static final void invokeDramaClick(DramaAdapter dramaAdapter, Drama drama, View view) {
        dramaAdapter.onDramaClick.invoke(drama);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Drama drama = getItem(position);
        holder.getTvTitle().setText(drama.getTitle());
        // Shows the episode count: for example, a drama with 12 episodes shows "12 Eps".
        holder.getTvRating().setText(drama.getEpisodes().size() + " Eps");
        // This view receives the category-or-tag text chosen below.
        TextView tvYear = holder.getTvYear();
        // Falls back to the tag when no category is set
        String category = drama.getCategory();
        if (category == null) {
            category = drama.getTag();
            if (category == null) {
                // With neither a category nor a tag, the empty string clears text left from a
                // recycled row.
                category = "";
            }
        }
        tvYear.setText(category);
        String imageUrl = drama.getImageUrl();
        // Null and empty URLs both skip the request and show the poster placeholder directly.
        if (imageUrl == null || imageUrl.length() == 0) {
            holder.getIvPoster().setImageResource(R.drawable.ic_poster_placeholder);
        } else {
            ImageView ivPoster = holder.getIvPoster();
            ImageLoader imageLoader = Coil.imageLoader(ivPoster.getContext());
            ImageRequest.Builder builder = new ImageRequest.Builder(ivPoster.getContext());
            builder.data(imageUrl);
            builder.target(ivPoster);
            builder.crossfade(true);
            // logo_yeni shows while the poster loads.
            builder.placeholder(R.drawable.logo_yeni);
            builder.fallback(R.drawable.ic_poster_placeholder);
            imageLoader.enqueue(builder.build());
        }
        // A new listener is built on every bind, so a recycled row reports the drama it currently
        // shows.
        holder.itemView.setOnClickListener(new AdapterClickListener(this, drama, 3));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drama, parent, false);
        return new ViewHolder(inflate);
    }
}
