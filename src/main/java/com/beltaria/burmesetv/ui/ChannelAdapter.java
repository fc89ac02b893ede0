/*
 * Shows a list of Channel items in a RecyclerView, one row per item inflated from item_channel,
 * and reports row taps through a callback given to the constructor. ListAdapter compares each
 * submitted list using ChannelDiffCallback. onCreateViewHolder inflates a row, and
 * onBindViewHolder passes the item at that position to ChannelViewHolder.bind. bind fills in the
 * name, category and tag, and loads a circle-cropped logo with Coil. Each bind attaches a new
 * click listener holding that row's channel, so a recycled row reports the item it now shows, and
 * dispatchClick passes the tap to the stored callback.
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
import com.beltaria.burmesetv.models.Channel;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChannelAdapter extends ListAdapter<Channel, ChannelAdapter.ChannelViewHolder> {
    /**
     * Called with the tapped channel; its Unit result is discarded.
     */
    private final Function1<? super Channel, Unit> onChannelClick;

    /**
     * Rows are matched by id, so a channel whose other fields change keeps its row and is rebound
     * instead of being removed and re-inserted; equals then decides whether that rebind is needed.
     */
    public static final class ChannelDiffCallback extends DiffUtil.ItemCallback<Channel> {
        @Override
        public boolean areContentsTheSame(Channel oldItem, Channel newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(Channel oldItem, Channel newItem) {
            return oldItem.getId() == newItem.getId();
        }
    }

    /**
     * Declared as an inner (non-static) class so that bind can reach the enclosing adapter through
     * ChannelAdapter.this.
     */
    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivChannelLogo;
        private final TextView tvChannelName;
        private final TextView tvCategory;
        private final TextView tvTag;

        /**
         * Passes the tap to the adapter's callback with the bound channel; the view argument is
         * not used.
         */
        public static void dispatchClick(ChannelAdapter adapter, Channel channel, View view) {
            invokeChannelClick(adapter, channel, view);
        }

        public final void bind(Channel channel) {
            this.tvChannelName.setText(channel.getName());
            String category = channel.getCategory();
            // A null category becomes an empty string, so a recycled row does not keep the
            // previous channel's category text.
            if (category == null) {
                category = "";
            }
            this.tvCategory.setText(category);
            String tag = channel.getTag();
            // A null or empty tag hides the label as GONE, so it takes no space. Any other tag
            // shows it.
            if (tag == null || tag.length() == 0) {
                this.tvTag.setVisibility(View.GONE);
            } else {
                // Setting VISIBLE again undoes a GONE left by an earlier bind of this recycled
                // holder.
                this.tvTag.setVisibility(View.VISIBLE);
                this.tvTag.setText(channel.getTag());
            }
            String imageUrl = channel.getImageUrl();
            // Only a null URL skips loading; an empty URL is still enqueued, and a failed load
            // shows the placeholder set through error.
            if (imageUrl != null) {
                ImageView imageView = this.ivChannelLogo;
                ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
                ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext());
                builder.data(imageUrl);
                builder.target(imageView);
                builder.crossfade(true);
                builder.placeholder(R.drawable.ic_channel_placeholder);
                builder.error(R.drawable.ic_channel_placeholder);
                builder.transformations(new CircleCropTransformation());
                imageLoader.enqueue(builder.build());
            } else {
                // Setting the placeholder directly replaces any logo left over from the item this
                // row showed before.
                this.ivChannelLogo.setImageResource(R.drawable.ic_channel_placeholder);
            }
            // A new listener is built on every bind, so a tap always carries the channel bound
            // last.
            this.itemView.setOnClickListener(new AdapterClickListener(ChannelAdapter.this, channel, 2));
        }

        public ChannelViewHolder(View view) {
            super(view);
            // The four views are looked up once per holder and reused for every later bind.
            View findViewById = view.findViewById(R.id.ivChannelLogo);
            this.ivChannelLogo = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvChannelName);
            this.tvChannelName = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tvCategory);
            this.tvCategory = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.tvTag);
            this.tvTag = (TextView) findViewById4;
        }

        private static final void invokeChannelClick(ChannelAdapter channelAdapter, Channel channel, View view) {
            channelAdapter.onChannelClick.invoke(channel);
        }
    }

    public ChannelAdapter(Function1<? super Channel, Unit> onChannelClick) {
        super(new ChannelDiffCallback());
        this.onChannelClick = onChannelClick;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still gives the row its layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        return new ChannelViewHolder(inflate);
    }
}
