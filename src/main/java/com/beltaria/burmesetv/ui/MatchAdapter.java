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
import com.beltaria.burmesetv.models.Match;

/**
 * ListAdapter that diffs each submitted list against the previous one, so only changed rows are
 * rebound.
 */
public final class MatchAdapter extends ListAdapter {

    private final functions.SingleArgFunction onMatchClick;

    public MatchAdapter(functions.SingleArgFunction onMatchClick) {
        super(new MatchDiffCallback());
        runtime.NullChecks.requireParameter("onMatchClick", onMatchClick);
        this.onMatchClick = onMatchClick;
    }

    /**
     * Bridges the untyped override to the typed one. The cast holds because onCreateViewHolder
     * always returns a MatchViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MatchViewHolder) holder, position);
    }

    public void onBindViewHolder(MatchViewHolder holder, int position) {
        runtime.NullChecks.requireParameter("holder", holder);
        Object item = getItem(position);
        runtime.NullChecks.requireExpression("getItem(...)", item);
        holder.bind((Match) item);
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        runtime.NullChecks.requireParameter("parent", parent);
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_match, parent, false);
        runtime.NullChecks.requireValue(inflate);
        return new MatchViewHolder(inflate);
    }

    /**
     * DiffUtil callback for efficient list updates.
     */
    public static final class MatchDiffCallback extends DiffUtil.ItemCallback {
        /**
         * Rows with the same id count as the same item, and DiffUtil then asks areContentsTheSame
         * whether that row needs a rebind.
         */
        public boolean areItemsTheSame(Match oldItem, Match newItem) {
            runtime.NullChecks.requireParameter("oldItem", oldItem);
            runtime.NullChecks.requireParameter("newItem", newItem);
            return oldItem.getId() == newItem.getId();
        }

        /**
         * Relies on Match.equals. Only rows whose match is not equal get rebound.
         */
        public boolean areContentsTheSame(Match oldItem, Match newItem) {
            runtime.NullChecks.requireParameter("oldItem", oldItem);
            runtime.NullChecks.requireParameter("newItem", newItem);
            return oldItem.equals(newItem);
        }

        /**
         * DiffUtil calls these untyped forms; every submitted item must be a Match or the cast
         * throws.
         */
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return areContentsTheSame((Match) oldItem, (Match) newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return areItemsTheSame((Match) oldItem, (Match) newItem);
        }
    }

    /**
     * Match row view holder.
     */
    public final class MatchViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvLeague;

        private final TextView tvStatus;

        private final TextView tvHomeTeam;

        private final TextView tvAwayTeam;

        private final TextView tvTime;

        private final ImageView ivHomeLogo;

        private final ImageView ivAwayLogo;

        public static void handleMatchClick(MatchAdapter adapter, Match match, View view) {
            runtime.NullChecks.requireParameter("this$0", adapter);
            runtime.NullChecks.requireParameter("$match", match);
            // The click view is ignored; only the match is passed to the callback.
            adapter.onMatchClick.invoke(match);
        }

        public MatchViewHolder(View itemView) {
            super(itemView);
            runtime.NullChecks.requireParameter("itemView", itemView);
            View findViewById = itemView.findViewById(R.id.tvLeague);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById);
            tvLeague = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tvStatus);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById2);
            tvStatus = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.tvHomeTeam);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById3);
            tvHomeTeam = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.tvAwayTeam);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById4);
            tvAwayTeam = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.tvTime);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById5);
            tvTime = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.ivHomeLogo);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById6);
            ivHomeLogo = (ImageView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.ivAwayLogo);
            runtime.NullChecks.requireExpression("findViewById(...)", findViewById7);
            ivAwayLogo = (ImageView) findViewById7;
        }

        public final void bind(Match match) {
            runtime.NullChecks.requireParameter("match", match);
            // This list shows the league on each row, since it has no league headers.
            tvLeague.setText(match.getLeagueName());
            tvHomeTeam.setText(match.getHomeTeamName());
            tvAwayTeam.setText(match.getAwayTeamName());
            tvTime.setText(match.getFormattedTime());

            // Status badge
            if (match.isLive()) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("LIVE");
            } else {
                tvStatus.setVisibility(View.GONE);
            }

            // Load team logos
            String homeLogo = match.getHomeTeamLogo();
            if (homeLogo != null) {
                ImageView homeIm = ivHomeLogo;
                imageloader.Loader homeLoader = imageloader.ImageLoaders.obtain(homeIm.getContext());
                imagerequest.RequestBuilder homeRequest = new imagerequest.RequestBuilder(homeIm.getContext());
                homeRequest.data = homeLogo;
                homeRequest.target(homeIm);
                homeLoader.enqueue(homeRequest.build());
            }
            String awayLogo = match.getAwayTeamLogo();
            if (awayLogo != null) {
                ImageView awayIm = ivAwayLogo;
                imageloader.Loader awayLoader = imageloader.ImageLoaders.obtain(awayIm.getContext());
                imagerequest.RequestBuilder awayRequest = new imagerequest.RequestBuilder(awayIm.getContext());
                awayRequest.data = awayLogo;
                awayRequest.target(awayIm);
                awayLoader.enqueue(awayRequest.build());
            }

            // The listener is replaced on each bind so that a click reports the match now bound.
            itemView.setOnClickListener(new AdapterClickListener(MatchAdapter.this, match, 5));
        }
    }
}
