/*
 * Robolectric tests that launch MainActivity against the local stub server and drive its
 * hot-matches and matches tabs as a user would. setUp starts the stub and logs out, and main()
 * builds the activity and waits for the selected tab's list to fill. The helpers find the tab in
 * fragment_container, force a fixed layout so each row has a view holder, and drain the main
 * looper after every action so transactions, dialogs and started activities settle. Tests that
 * change stub lists or log in undo that in finally blocks, because the stub keeps its state for
 * the whole JVM.
 */
package com.beltaria.burmesetv.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.beltaria.burmesetv.MainActivity
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.TestSupport.pullToRefresh
import com.beltaria.burmesetv.TestSupport.waitUntil
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.auth.AuthManager
import com.example.playerlib.PlayerActivity
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MatchesScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubServer.ensureStarted()
        AuthManager.INSTANCE.init(app)
        // Every test starts as a guest, so auth saved by an earlier test, such as the subscriber
        // login below, cannot open the VIP gate.
        AuthManager.logout()
    }

    /** Starts MainActivity and waits until the current tab's list has rows. */
    private fun main(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { waitForRows(it) }

    /**
     * Rows arrive from an asynchronous load, so the test waits on the adapter count instead of
     * asserting right after setup.
     */
    private fun waitForRows(a: MainActivity) = waitUntil("matches") { rows(a).adapter!!.itemCount > 0 }

    private fun tab(a: MainActivity): Fragment = a.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    private fun rows(a: MainActivity): RecyclerView = tab(a).requireView().findViewById(R.id.rv_matches)

    /** Row texts: league headers as "#name", matches as home team. */
    private fun texts(a: MainActivity): List<String> {
        val rv = laidOut(rows(a))
        return (0 until rv.adapter!!.itemCount).map { i ->
            val v = rv.findViewHolderForAdapterPosition(i)!!.itemView
            // Only league header rows hold tvLeagueName, so match rows fall through the elvis to
            // the home team; a header for league X reads "#X".
            v.findViewById<TextView>(R.id.tvLeagueName)?.let { "#" + it.text } ?: v.findViewById<TextView>(R.id.tvHomeTeam).text.toString()
        }
    }

    private fun sheetRow(a: MainActivity, tag: String, listId: Int, position: Int): View {
        idle()
        // idle() lets the sheet's show() transaction commit first; the sheet is in the tab's child
        // fragment manager, not the activity's.
        val sheet = tab(a).childFragmentManager.findFragmentByTag(tag) as DialogFragment
        return laidOut(sheet.requireView().findViewById(listId)).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun laidOut(rv: RecyclerView): RecyclerView {
        idle()
        // An exact 1000×5000 measure and layout makes the list bind a holder for each row that
        // fits in 5000 px; findViewHolderForAdapterPosition gives null for rows without one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 5000)
        return rv
    }

    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    private fun clickMatch(a: MainActivity, position: Int) {
        laidOut(rows(a)).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun acceptDialog(): Class<*>? {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Gives the class of the activity the accepted dialog started, or null if none; reading
        // nextStartedActivity removes it, so each call sees only newer starts.
        return shadowOf(app).nextStartedActivity?.component?.className?.let { Class.forName(it) }
    }

    @Test
    fun sixTabsWithHotMatchesFirstAndMatchesTabShowsAll() {
        val a = main()
        val nav = a.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(6, nav.menu.size())
        assertEquals(R.id.nav_hot_matches, nav.menu.getItem(0).itemId)
        assertEquals(R.id.nav_hot_matches, nav.selectedItemId)
        // The hot tab shows one match under each league header, where the matches tab below shows
        // two.
        assertEquals(listOf("#Premier League", "Arsenal", "#La Liga", "Real Madrid"), texts(a))

        nav.selectedItemId = R.id.nav_matches
        idle()
        assertEquals(MatchesFragment::class.java, tab(a).javaClass)
        waitForRows(a)
        assertEquals(listOf("#Premier League", "Arsenal", "Liverpool", "#La Liga", "Real Madrid", "Sevilla"), texts(a))

        // Arsenal's row, recycled for Liverpool (no logos), drops Arsenal's logo.
        val rv = laidOut(rows(a))
        val holder = rv.findViewHolderForAdapterPosition(1)!!
        val logo = holder.itemView.findViewById<ImageView>(R.id.ivHomeLogo)
        // A red drawable marks the view, so a logo left after rebinding would keep drawable
        // non-null.
        logo.setImageDrawable(ColorDrawable(Color.RED))
        @Suppress("UNCHECKED_CAST")
        (rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, 2)
        assertNull(logo.drawable)
    }

    @Test
    fun refreshWithNoMatchesLeavesNoStaleRows() {
        val a = main()
        val server = StubServer.ensureStarted()
        try {
            // setList replaces the stub's "matches" seed list, which the catalogue route reads on
            // each request, so the next refresh gets an empty array.
            server.setList("matches", emptyList<Any>())
            pullToRefresh(tab(a).requireView().findViewById(R.id.swipe_refresh))
            assertEquals(0, rows(a).adapter!!.itemCount)
            assertEquals(View.VISIBLE, tab(a).requireView().findViewById<View>(R.id.empty_view).visibility)

            // The seed list is restored first so the matches tab loads rows before its own empty
            // refresh; that tab's empty view is tv_empty, not the hot tab's empty_view.
            server.resetLists()
            a.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_matches
            idle()
            waitForRows(a)
            server.setList("matches", emptyList<Any>())
            pullToRefresh(tab(a).requireView().findViewById(R.id.swipe_refresh))
            assertEquals(0, rows(a).adapter!!.itemCount)
            assertEquals(View.VISIBLE, tab(a).requireView().findViewById<View>(R.id.tv_empty).visibility)
        } finally {
            server.resetLists()
        }
    }

    @Test
    fun searchAndLeagueFilterNarrowTheList() {
        val a = main()
        val search = tab(a).requireView().findViewById<EditText>(R.id.et_search)
        // The capitalised query still matches, and the row it leaves shows a different home team,
        // so search looks beyond the home team's name.
        search.setText("BARCELONA")
        assertEquals(listOf("#La Liga", "Real Madrid"), texts(a))
        search.setText("")

        tab(a).requireView().findViewById<View>(R.id.fab_filter).performClick()
        // Options: All, La Liga, Premier League.
        sheetRow(a, FilterBottomSheet.TAG, R.id.rv_filter_options, 2).performClick()
        assertEquals(listOf("#Premier League", "Arsenal"), texts(a))
        assertEquals("League: Premier League", tab(a).requireView().findViewById<TextView>(R.id.tv_active_filter).text)
    }

    @Test
    fun vipGateAsksForLoginThenForPlan() {
        val a = main()
        clickMatch(a, 1)
        assertEquals(LoginActivity::class.java, acceptDialog())

        // A random device id gives a fresh e-mail, since the stub refuses a second registration of
        // the same e-mail for as long as it runs.
        val device = "test-${UUID.randomUUID()}"
        val auth = runBlocking { ApiService.register("m-$device@example.com", "secret99", "Fan", device, null, null, null).getOrThrow() }
        auth.data!!.run { AuthManager.saveAuthData(token, member, plan, subscription) }
        // The new member has no subscription, so the same gate now leads to plans instead of
        // login.
        clickMatch(a, 1)
        assertEquals(PlansActivity::class.java, acceptDialog())
    }

    @Test
    fun subscriberPicksServerAndPlayerShowsTheMatch() {
        // The stub answers 409 to a login for this account from another device while a session
        // exists, so the device id used is the one AuthManager reports for the app.
        val auth = runBlocking { ApiService.login("vip@example.com", "password123", AuthManager.getDeviceId(app), null, null, null).getOrThrow() }
        auth.data!!.run { AuthManager.saveAuthData(token, member, plan, subscription) }
        try {
            val a = main()
            clickMatch(a, 1)
            // The stub keeps VIP servers' stream URLs only for an active subscriber, so this login
            // is what lets the first server's link reach the intent.
            sheetRow(a, ServerBottomSheet.TAG, R.id.rvServers, 0).performClick()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals("http://127.0.0.1:8080/streams/match1-hd.m3u8", intent.getStringExtra(PlayerActivity.EXTRA_URL))

            val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
            assertEquals("Arsenal vs Chelsea", player.findViewById<TextView>(R.id.tvPlayerTitle).text)
            assertEquals("Chelsea", player.findViewById<TextView>(R.id.tvAwayTeam).text)
            assertEquals("Premier League", player.findViewById<TextView>(R.id.tvLeague).text)
            val item = player.findViewById<StyledPlayerView>(R.id.playerView).player!!.currentMediaItem!!
            assertEquals("http://127.0.0.1:8080/streams/match1-hd.m3u8", item.localConfiguration!!.uri.toString())
        } finally {
            // Removing the stub session here keeps later logins to this account from other device
            // ids clear of the device conflict.
            runBlocking { ApiService.logout() }
        }
    }
}
