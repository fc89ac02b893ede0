/*
 * Shows matches as a flat list with no header rows, through a ListAdapter that diffs each newly
 * submitted list against the current one. MatchDiffCallback tells the ListAdapter which old and
 * new entries are the same match and whether a row needs rebinding. MatchViewHolder fills one
 * row_match view, including the league name, and reports taps to the callback passed to the
 * constructor. The list is supplied through ListAdapter's submitList, and getItem reads it by
 * position.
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

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.beltaria.burmesetv.R;
import com.beltaria.burmesetv.models.Match;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MatchAdapter extends ListAdapter {

    /**
     * Receives the match whose row was tapped; every holder reaches it through the enclosing
     * adapter.
     */
    private final Function1<Match, Unit> onMatchClick;

    public MatchAdapter(Function1<Match, Unit> onMatchClick) {
        // ListAdapter uses this callback to compare each submitted list against the one currently
        // shown.
        super(new MatchDiffCallback());
        Intrinsics.checkNotNullParameter(onMatchClick, "onMatchClick");
        this.onMatchClick = onMatchClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this untyped overload; the cast holds because onCreateViewHolder only
        // returns MatchViewHolder.
        onBindViewHolder((MatchViewHolder) holder, position);
    }

    public void onBindViewHolder(MatchViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem reads the list last submitted to the ListAdapter; a null entry fails the check
        // below.
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        holder.bind((Match) item);
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_match, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new MatchViewHolder(inflate);
    }

    /**
     * DiffUtil callback for efficient list updates.
     */
    public static final class MatchDiffCallback extends DiffUtil.ItemCallback {
        public boolean areItemsTheSame(Match oldItem, Match newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Two entries count as the same match when their getId() values compare equal with ==;
            // only then does DiffUtil go on to compare contents.
            return oldItem.getId() == newItem.getId();
        }

        public boolean areContentsTheSame(Match oldItem, Match newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Match.equals decides whether a row that stays in place is rebound.
            return oldItem.equals(newItem);
        }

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

        /**
         * Passes the match bound to the row to the adapter's onMatchClick when the row is tapped.
         */
        public static void handleMatchClick(MatchAdapter adapter, Match match, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(match, "$match");
            adapter.onMatchClick.invoke(match);
        }

        /**
         * Finds each child view once per holder; every id must exist in row_match or its null
         * check throws.
         */
        public MatchViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.tvLeague);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            tvLeague = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tvStatus);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            tvStatus = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.tvHomeTeam);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            tvHomeTeam = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.tvAwayTeam);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            tvAwayTeam = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.tvTime);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            tvTime = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.ivHomeLogo);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
            ivHomeLogo = (ImageView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.ivAwayLogo);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
            ivAwayLogo = (ImageView) findViewById7;
        }

        public final void bind(Match match) {
            Intrinsics.checkNotNullParameter(match, "match");
            // The league name is shown on each row here, since this list has no header rows.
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
            // A null logo clears the image so a recycled row does not show an earlier match's
            // logo; an empty string is still sent to Coil.
            if (homeLogo != null) {
                ImageLoader homeLoader = Coil.imageLoader(ivHomeLogo.getContext());
                ImageRequest.Builder homeRequest = new ImageRequest.Builder(ivHomeLogo.getContext());
                homeRequest.data(homeLogo);
                homeRequest.target(ivHomeLogo);
                homeLoader.enqueue(homeRequest.build());
            } else {
                ivHomeLogo.setImageDrawable(null);
            }
            String awayLogo = match.getAwayTeamLogo();
            // Same handling for the away team's logo.
            if (awayLogo != null) {
                ImageLoader awayLoader = Coil.imageLoader(ivAwayLogo.getContext());
                ImageRequest.Builder awayRequest = new ImageRequest.Builder(ivAwayLogo.getContext());
                awayRequest.data(awayLogo);
                awayRequest.target(ivAwayLogo);
                awayLoader.enqueue(awayRequest.build());
            } else {
                ivAwayLogo.setImageDrawable(null);
            }

            // Replaces the listener from the row's earlier binding so a tap reports the match
            // bound now.
            itemView.setOnClickListener(new AdapterClickListener(MatchAdapter.this, match, 5));
        }
    }
}
