/*
 * Shows a RecyclerView list in which each league gets a header row followed by that league's match
 * rows. submitList groups the given matches by league name in first-seen order and rebuilds the
 * items list. getItemViewType, onCreateViewHolder and onBindViewHolder all read that list by
 * position. The view type chosen for a position decides which holder class is created, and
 * onBindViewHolder casts the holder back to that class, so the two must stay in step. Match rows
 * fill team names, time, date, countdown, status colour and logos, and pass the bound match to the
 * click callback given to the constructor.
 */
package com.beltaria.burmesetv.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.beltaria.burmesetv.R;
import com.beltaria.burmesetv.models.Match;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that displays matches grouped by league with headers.
 */
public final class GroupedMatchAdapter extends RecyclerView.Adapter {

    /**
     * View type returned for header entries; onCreateViewHolder compares against it to choose the
     * header layout.
     */
    private static final int TYPE_HEADER = 0;
    /**
     * View type for match entries; onCreateViewHolder treats any value other than TYPE_HEADER as
     * this one.
     */
    private static final int TYPE_MATCH = 1;

    /**
     * Called with the match whose row was tapped; it is fixed at construction and shared by every
     * row holder.
     */
    private final Function1<Match, Unit> onMatchClick;

    /**
     * Flattened list of headers and matches whose indexes are the adapter positions; only
     * submitList changes it.
     */
    private final List<MatchListItem> items = new ArrayList<>();

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public GroupedMatchAdapter(Function1<Match, Unit> onMatchClick) {
        Intrinsics.checkNotNullParameter(onMatchClick, "onMatchClick");
        this.onMatchClick = onMatchClick;
    }

    @Override
    public int getItemViewType(int position) {
        MatchListItem item = items.get(position);
        if (item instanceof MatchListItem.LeagueHeader) {
            return TYPE_HEADER;
        } else if (item instanceof MatchListItem.MatchItem) {
            return TYPE_MATCH;
        }
        // Reached only for an item that is neither a header nor a match entry, so a new
        // MatchListItem subtype needs a branch here and in onBindViewHolder.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        MatchListItem item = items.get(position);
        // The casts hold because onCreateViewHolder built this holder from the view type that
        // getItemViewType gave for the same position; an item of any other subtype is left
        // unbound.
        if (item instanceof MatchListItem.LeagueHeader) {
            ((LeagueHeaderViewHolder) holder).bind((MatchListItem.LeagueHeader) item);
        } else if (item instanceof MatchListItem.MatchItem) {
            ((MatchViewHolder) holder).bind(((MatchListItem.MatchItem) item).getMatch());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_HEADER falls through to the match row layout.
        if (viewType == TYPE_HEADER) {
            View inflate = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_league_header, parent, false);
            Intrinsics.checkNotNull(inflate);
            holder = new LeagueHeaderViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_match, parent, false);
            Intrinsics.checkNotNull(inflate);
            holder = new MatchViewHolder(inflate);
        }
        return holder;
    }

    public final void submitList(List<Match> matches) {
        Intrinsics.checkNotNullParameter(matches, "matches");
        // The previous rows are dropped before regrouping, so each call replaces the content
        // rather than appending; an empty input leaves no rows at all.
        items.clear();

        // Group matches by league name (preserving order)
        Map grouped = new LinkedHashMap();
        // LinkedHashMap keeps leagues in the order their first match appears, and each league's
        // matches keep their input order; a null league name is a valid key and forms its own
        // group.
        for (Object element : matches) {
            Match match = (Match) element;
            String leagueName = match.getLeagueName();
            Object existing = grouped.get(leagueName);
            if (existing == null) {
                existing = new ArrayList();
                grouped.put(leagueName, existing);
            }
            ((List) existing).add(element);
        }

        // Example: input A(X), B(Y), C(X) yields Header X with count 2, A, C, Header Y with count
        // 1, B, so C now comes before B.
        for (Object entry : grouped.entrySet()) {
            Map.Entry<String, List<Match>> mapEntry = (Map.Entry) entry;
            String leagueName = mapEntry.getKey();
            List<Match> leagueMatches = mapEntry.getValue();
            // The header count is the size of the league's group, so it always equals the number
            // of match rows placed under it.
            items.add(new MatchListItem.LeagueHeader(leagueName, leagueMatches.size()));
            
            // Add matches under this header
            for (Match match : leagueMatches) {
                items.add(new MatchListItem.MatchItem(match));
            }
        }

        // The whole list has been rebuilt, so every visible row is rebound rather than diffed.
        notifyDataSetChanged();
    }

    /**
     * ViewHolder for league header.
     */
    public final class LeagueHeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvLeagueName;

        private final TextView tvMatchCount;

        public LeagueHeaderViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.tvLeagueName);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            tvLeagueName = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tvMatchCount);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            tvMatchCount = (TextView) findViewById2;
        }

        public final void bind(MatchListItem.LeagueHeader header) {
            Intrinsics.checkNotNullParameter(header, "header");
            tvLeagueName.setText(header.getLeagueName());
            // The count is joined with a fixed suffix, so a count of 3 shows as "3 matches".
            tvMatchCount.setText(header.getMatchCount() + " matches");
        }
    }

    /**
     * ViewHolder for match row.
     */
    public final class MatchViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvLeague;

        private final TextView tvDate;

        private final TextView tvStatus;

        private final TextView tvHomeTeam;

        private final TextView tvAwayTeam;

        private final TextView tvTime;

        private final ImageView ivHomeLogo;

        private final ImageView ivAwayLogo;

        private final TextView tvCountdown;

        /**
         * Forwards a row tap to the adapter's onMatchClick with the match that row was bound to.
         */
        public static void handleMatchClick(GroupedMatchAdapter adapter, Match match, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(match, "$match");
            adapter.onMatchClick.invoke(match);
        }

        /**
         * Finds each child view once per holder so bind only sets values; every id must exist in
         * row_match or its null check throws.
         */
        public MatchViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.tvLeague);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            tvLeague = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tvDate);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            tvDate = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.tvStatus);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            tvStatus = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.tvHomeTeam);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            tvHomeTeam = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.tvAwayTeam);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            tvAwayTeam = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.tvTime);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
            tvTime = (TextView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.tvCountdown);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
            tvCountdown = (TextView) findViewById7;
            View findViewById8 = itemView.findViewById(R.id.ivHomeLogo);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
            ivHomeLogo = (ImageView) findViewById8;
            View findViewById9 = itemView.findViewById(R.id.ivAwayLogo);
            Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
            ivAwayLogo = (ImageView) findViewById9;
        }

        public final void bind(Match match) {
            // Rows are recycled, so each view property that a branch below changes is set again on
            // every bind; the league text is hidden because the header row above already names the
            // league.
            Intrinsics.checkNotNullParameter(match, "match");
            
            // Hide league name
            tvLeague.setVisibility(View.GONE);
            
            tvHomeTeam.setText(match.getHomeTeamName());
            tvAwayTeam.setText(match.getAwayTeamName());
            tvTime.setText(match.getFormattedTime());
            tvDate.setText(match.getFormattedDate());
            
            // Set countdown/remaining time text
            String countdown = match.getCountdown();
            tvCountdown.setText(countdown);
            
            // Set different colors based on match status
            if (match.isLive()) {
                // Live is checked first, so a match that reports both live and finished is shown
                // as live.
                tvCountdown.setTextColor(0xFFE91E63); // Pink for live
                // The badge visibility is set in every branch so a recycled row never keeps an
                // earlier match's badge.
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("LIVE");
            } else if (match.isFinished()) {
                tvCountdown.setTextColor(0xFF888888); // Gray for finished
                tvStatus.setVisibility(View.GONE);
            } else {
                // Any match that is neither live nor finished gets the upcoming colour.
                tvCountdown.setTextColor(0xFF4CAF50); // Green for upcoming
                tvStatus.setVisibility(View.GONE);
            }

            // Load team logos
            String homeLogo = match.getHomeTeamLogo();
            // Only null skips loading; any non-null value, even an empty string, is handed to Coil
            // as the request data.
            if (homeLogo != null) {
                // Coil's loader for this context runs the request asynchronously and puts the
                // result into ivHomeLogo.
                ImageLoader homeLoader = Coil.imageLoader(ivHomeLogo.getContext());
                ImageRequest.Builder homeRequest = new ImageRequest.Builder(ivHomeLogo.getContext());
                homeRequest.data(homeLogo);
                homeRequest.target(ivHomeLogo);
                homeLoader.enqueue(homeRequest.build());
            } else {
                // Clearing the drawable stops a recycled row from keeping the previous match's
                // logo.
                ivHomeLogo.setImageDrawable(null);
            }
            String awayLogo = match.getAwayTeamLogo();
            // Same steps as the home logo, applied to the away side.
            if (awayLogo != null) {
                ImageLoader awayLoader = Coil.imageLoader(ivAwayLogo.getContext());
                ImageRequest.Builder awayRequest = new ImageRequest.Builder(ivAwayLogo.getContext());
                awayRequest.data(awayLogo);
                awayRequest.target(ivAwayLogo);
                awayLoader.enqueue(awayRequest.build());
            } else {
                ivAwayLogo.setImageDrawable(null);
            }

            // The new listener replaces the one from the row's earlier binding, so a tap reports
            // the match bound now.
            itemView.setOnClickListener(new AdapterClickListener(GroupedMatchAdapter.this, match, 4));
        }
    }
}
