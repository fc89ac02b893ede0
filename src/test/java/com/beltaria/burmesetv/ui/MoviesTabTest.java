/*
 * Robolectric tests for the movies tab and the detail and player screens it leads to, run as a
 * guest against the stub server. page() hosts MoviesContainerFragment in a bare FragmentActivity,
 * moves its ViewPager2 to a page and waits until that page's fragment exists and its list has
 * rows. open() taps a titled item there and returns the Intent it queued, which each test passes
 * to Robolectric.buildActivity for the next screen; page() must set host before open() reads from
 * it.
 */
package com.beltaria.burmesetv.ui;

import static com.beltaria.burmesetv.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.beltaria.burmesetv.R;
import com.beltaria.burmesetv.auth.AuthManager;
import com.example.playerlib.PlayerActivity;
import com.google.android.material.tabs.TabLayout;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoviesTabTest {
    /**
     * Replaced by each page() call; open() reads started activities from this activity, so it only
     * sees what the latest page started.
     */
    private FragmentActivity host;

    @Before
    public void guest() {
        StubServer.ensureStarted();
        AuthManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        AuthManager.logout();
    }

    /** Shows the Movies tab on page {@code page} and returns that page's list once it is loaded. */
    private Fragment page(int page) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment container = MoviesContainerFragment.Companion.newInstance();
        // commitNow attaches the container at once, so its ViewPager2 can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        ((ViewPager2) host.findViewById(R.id.viewPager)).setCurrentItem(page, false);
        // Relies on ViewPager2's FragmentStateAdapter tagging page fragments "f" plus the item id,
        // which equals the position while default item ids are kept.
        waitUntil("page " + page, () -> container.getChildFragmentManager().findFragmentByTag("f" + page) != null);
        Fragment f = container.getChildFragmentManager().findFragmentByTag("f" + page);
        waitUntil("list " + page, () -> list(f).getAdapter().getItemCount() > 0);
        return f;
    }

    private static RecyclerView list(Fragment f) {
        return f.requireView().findViewById(R.id.rvContent);
    }

    /** Binds row {@code pos} of a list and taps it. */
    private static void tap(RecyclerView rv, int pos) {
        RecyclerView.Adapter a = rv.getAdapter();
        // Creating and binding a holder directly, without laying out the list, lets any position
        // be tapped however many rows would fit on screen; the raw Adapter type allows
        // bindViewHolder with the generic holder.
        RecyclerView.ViewHolder vh = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(vh, pos);
        vh.itemView.performClick();
    }

    /** Taps the item titled {@code title} on page {@code page}; returns the screen it starts. */
    private Intent open(int page, String title) {
        RecyclerView rv = list(page(page));
        List<?> items = ((ListAdapter<?, ?>) rv.getAdapter()).getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            // Matches the item's toString in Kotlin data class form, "name=value, ...", so the
            // title must be followed by another property; every matching item is tapped, and with
            // no match the result is null.
            if (items.get(i).toString().contains("=" + title + ",")) {
                tap(rv, i);
            }
        }
        // Returns and removes the oldest intent started from host that has not been read yet.
        return shadowOf(host).getNextStartedActivity();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void moviesListSearchesAndFiltersByGenre() {
        Fragment movies = page(0);
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        assertEquals("Series", tabs.getTabAt(1).getText().toString());
        RecyclerView rv = list(movies);
        // Three movies load for a guest; the search below leaves one and clearing it brings back
        // all three.
        assertEquals(3, rv.getAdapter().getItemCount());

        ((EditText) movies.requireView().findViewById(R.id.etSearch)).setText("CHASE");
        // ListAdapter diffs on a background thread, so counts are awaited rather than read right
        // after setText.
        waitUntil("search", () -> rv.getAdapter().getItemCount() == 1);
        ((EditText) movies.requireView().findViewById(R.id.etSearch)).setText("");
        waitUntil("cleared", () -> rv.getAdapter().getItemCount() == 3);

        movies.requireView().findViewById(R.id.fabFilter).performClick();
        waitUntil("genre sheet", () -> movies.getChildFragmentManager().findFragmentByTag("GenreFilter") != null);
        Fragment sheet = movies.getChildFragmentManager().findFragmentByTag("GenreFilter");
        tap(sheet.requireView().findViewById(R.id.rv_filter_options), 3); // All, Action, Comedy, Drama
        waitUntil("genre", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Genre: Drama ✕", text(host, R.id.tvActiveFilter));
    }

    @Test
    public void movieDetailPlaysDecryptedLinkAndRefusesEmptyOne() {
        Intent detail = open(0, "River Song");
        MovieDetailActivity d = Robolectric.buildActivity(MovieDetailActivity.class, detail).setup().get();
        assertEquals("River Song", text(d, R.id.tvTitle));
        assertEquals("2023 • 118 min • ⭐ 7.5", text(d, R.id.tvMeta));
        d.findViewById(R.id.btnPlay).performClick();
        waitUntil("server sheet", () -> d.getSupportFragmentManager().findFragmentByTag(ServerBottomSheet.TAG) != null);
        Fragment sheet = d.getSupportFragmentManager().findFragmentByTag(ServerBottomSheet.TAG);
        // Server 1 is the second server; the stub sends its link AES-encrypted, so the plain
        // stream URL in the extra shows the app decrypted it.
        tap(sheet.requireView().findViewById(R.id.rvServers), 1);
        Intent player = shadowOf(d).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/streams/movie1-b.m3u8", player.getStringExtra(PlayerActivity.EXTRA_URL));

        // For a guest the stub blanks the watch link of every server of a pro movie, and of any
        // server whose link is already empty, so this title has nothing to play.
        MovieDetailActivity lost = Robolectric.buildActivity(MovieDetailActivity.class, open(0, "Lost Reel")).setup().get();
        lost.findViewById(R.id.btnPlay).performClick();
        assertEquals("Premium content - Please subscribe", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lost).getNextStartedActivity());
    }

    @Test
    public void seriesDetailSwitchesSeasonsAndPlaysEpisode() {
        SeriesDetailActivity d = Robolectric.buildActivity(SeriesDetailActivity.class, open(1, "Golden Land")).setup().get();
        RecyclerView episodes = d.findViewById(R.id.rvEpisodes);
        // The first season has two episodes; selecting the second season tab swaps the list at
        // once, with no wait.
        assertEquals(2, episodes.getAdapter().getItemCount());
        TabLayout seasons = d.findViewById(R.id.tabSeasons);
        assertEquals("Season 2", seasons.getTabAt(1).getText().toString());
        seasons.getTabAt(1).select();
        assertEquals(1, episodes.getAdapter().getItemCount());
        tap(episodes, 0);
        Intent player = shadowOf(d).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8080/streams/s2e1.m3u8", player.getStringExtra(PlayerActivity.EXTRA_URL));
        assertEquals("Golden Land - S2E1", player.getStringExtra(PlayerActivity.EXTRA_TITLE));
    }

    @Test
    public void dramaPlayerStartsAtFirstEpisodeJumpsAndRefusesPremium() {
        Intent intent = open(2, "Short Love");
        // open() starts the drama at its first episode, and the label below counts from 1.
        assertEquals(0, intent.getIntExtra(DramaPlayerActivity.EXTRA_START_INDEX, -1));
        DramaPlayerActivity p = Robolectric.buildActivity(DramaPlayerActivity.class, intent).setup().get();
        assertEquals("Episode 1 of 4", text(p, R.id.tvEpisodeNumber));

        p.findViewById(R.id.btnEpisodeList).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.episodeListContainer).getVisibility());
        tap(p.findViewById(R.id.rvEpisodes), 1);
        assertEquals(View.GONE, p.findViewById(R.id.episodeListContainer).getVisibility());
        // Tapping row 1 of the episode list hides the list and pages the player to that episode.
        assertEquals(1, p.viewPager.getCurrentItem());
        assertEquals("Episode 2 of 4", text(p, R.id.tvEpisodeNumber));
        p.finish();

        intent.putExtra(DramaPlayerActivity.EXTRA_START_INDEX, 2);
        // Starts at index 2, the third episode; for a guest the stub flags each pro drama episode
        // requires_premium and blanks its link, and the toast is awaited because episodes load
        // asynchronously.
        Robolectric.buildActivity(DramaPlayerActivity.class, intent).setup().get();
        waitUntil("premium refusal", () -> "Episode 3 requires premium subscription".equals(ShadowToast.getTextOfLatestToast()));
    }
}
