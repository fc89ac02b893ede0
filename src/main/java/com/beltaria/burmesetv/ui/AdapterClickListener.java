/*
 * Forwards a tap on a list row to the handler that belongs to that row's adapter. The constructor
 * stores the adapter, the row's item and a kind code. onClick uses kind to choose which concrete
 * adapter type and item type those untyped references are cast to, then calls on with them.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltaria.burmesetv.models.Channel;
import com.beltaria.burmesetv.models.Drama;
import com.beltaria.burmesetv.models.Episode;
import com.beltaria.burmesetv.models.Match;
import com.beltaria.burmesetv.models.Movie;
import com.beltaria.burmesetv.models.MovieServer;
import com.beltaria.burmesetv.models.PlanInfo;
import com.beltaria.burmesetv.models.Series;
import com.beltaria.burmesetv.models.Server;

public final class AdapterClickListener implements View.OnClickListener {
    /**
     * Selects the adapter and item pairing, so it must match the objects passed in or the casts in
     * onClick throw ClassCastException. Any value outside 0 to 8 is handled as a server row.
     */
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final Object item;

    public AdapterClickListener(RecyclerView.Adapter adapter, Object item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Kinds 0 and 1 invoke the click callback that the adapter exposes, passing only the
            // item. The other adapter cases also pass the clicked view.
            case 0:
                ((MovieDetailActivity.ServerListAdapter) adapter).getOnServerClick().invoke((MovieServer) item);
                return;
            case 1:
                ((SeriesDetailActivity.EpisodeAdapter) adapter).getOnEpisodeClick().invoke((Episode) item);
                return;
            case 2:
                ChannelAdapter.ChannelViewHolder.dispatchClick((ChannelAdapter) adapter, (Channel) item, view);
                return;
            case 3:
                DramaAdapter.dispatchClick((DramaAdapter) adapter, (Drama) item, view);
                return;
            case 4:
                GroupedMatchAdapter.MatchViewHolder.handleMatchClick((GroupedMatchAdapter) adapter, (Match) item, view);
                return;
            case 5:
                MatchAdapter.MatchViewHolder.handleMatchClick((MatchAdapter) adapter, (Match) item, view);
                return;
            case 6:
                MovieAdapter.handleMovieClick((MovieAdapter) adapter, (Movie) item, view);
                return;
            case 7:
                ((PlansActivity) view.getContext()).onPlanSelected((PlanInfo) item);
                return;
            case 8:
                SeriesAdapter.handleItemClick((SeriesAdapter) adapter, (Series) item, view);
                return;
            default:
                ServerAdapter.ServerViewHolder.handleClick((ServerAdapter) adapter, (Server) item, view);
        }
    }
}
