/*
 * Hosts ChannelsFragment in a bare activity and checks its three-column grid, search and
 * bottom-sheet filters, the empty refresh, and the login, plans and player routes taken from a
 * channel tap. The open helper waits for the first load. names lays the grid out at a fixed size
 * so a view holder exists for each position, then reads each title. pick does the same inside a
 * sheet found by its tag in the fragment's child fragment manager. acceptDialog presses the
 * positive button of the latest alert and returns the class of the activity it started, or null.
 */
package com.beltaria.burmesetv.ui

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.TestSupport.pullToRefresh
import com.beltaria.burmesetv.TestSupport.waitUntil
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.auth.AuthManager
import com.example.playerlib.PlayerActivity
import com.google.android.exoplayer2.source.dash.DashMediaSource
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class ChannelsTabTest {
    /**
     * As a getter, this fetches the current test's application on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity
    private lateinit var fragment: ChannelsFragment

    @Before
    fun setUp() {
        StubServer.ensureStarted()
        AuthManager.INSTANCE.init(app)
        AuthManager.logout()
    }

    private fun open() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment = ChannelsFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Waits for the first network load before any test reads the grid.
        waitUntil("channels") { grid().adapter!!.itemCount > 0 }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)
    private fun grid(): RecyclerView = view(R.id.rvChannels)

    private fun names(): List<String> {
        idle()
        // An unspecified measure followed by a 1000 by 2000 layout binds holders, so
        // findViewHolderForAdapterPosition finds each channel used in these tests.
        grid().measure(0, 0); grid().layout(0, 0, 1000, 2000)
        return (0 until grid().adapter!!.itemCount).map {
            grid().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvChannelName).text.toString()
        }
    }

    /** The grid's list is diffed off the main thread, so the names are awaited. */
    private fun assertNames(expected: List<String>) = waitUntil("channels $expected") { names() == expected }

    private fun click(position: Int) {
        names()
        // names() runs first to lay the grid out, so the holder at the position exists.
        grid().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun pick(tag: String, listId: Int, position: Int) {
        idle()
        val rv = (fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<RecyclerView>(listId)
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun acceptDialog(): String? {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // nextStartedActivity consumes the start, and a dialog that starts nothing yields null.
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun gridFiltersBySearchCategoryAndCountry() {
        open()
        assertEquals(3, (grid().layoutManager as GridLayoutManager).spanCount)
        assertNames(listOf("Sports One", "News 24", "Kids Fun"))
        view<EditText>(R.id.etSearch).setText("MYAN")
        // MYAN matches neither kept name, yet two channels stay, so the search also checks another
        // field and ignores case.
        assertNames(listOf("Sports One", "Kids Fun"))

        // Category options: All, Kids, News, Sports; the search still applies.
        view<View>(R.id.btnCategoryFilter).performClick()
        // Picking an option filters the grid and also relabels the button.
        pick(FilterBottomSheet.TAG, R.id.rv_filter_options, 3)
        assertNames(listOf("Sports One"))
        assertEquals("Sports", view<TextView>(R.id.btnCategoryFilter).text)

        view<EditText>(R.id.etSearch).setText("")
        view<View>(R.id.btnCategoryFilter).performClick()
        // Position 0 resets the category, which the button then shows as All Categories.
        pick(FilterBottomSheet.TAG, R.id.rv_filter_options, 0)
        // Country options: All, Myanmar, Thailand.
        view<View>(R.id.btnCountryFilter).performClick()
        pick(FilterBottomSheet.TAG, R.id.rv_filter_options, 2)
        // The country filter leaves only News 24.
        assertNames(listOf("News 24"))
        assertEquals("All Categories", view<TextView>(R.id.btnCategoryFilter).text)
    }

    @Test
    fun refreshWithNoChannelsEmptiesTheGrid() {
        open()
        val server = StubServer.ensureStarted()
        try {
            // From the next request on, the server returns no channels; resetLists in finally
            // restores the catalogue for later tests even if an assertion fails.
            server.setList("channels", emptyList<Any>())
            pullToRefresh(view(R.id.swipeRefresh))
            waitUntil("an empty grid") { grid().adapter!!.itemCount == 0 }
            // An empty result clears the adapter and shows the empty-state text.
            assertEquals(View.VISIBLE, view<View>(R.id.tvEmpty).visibility)
        } finally {
            server.resetLists()
        }
    }

    @Test
    fun filterAndServerSheetsCanBeRecreatedOnRestore() {
        // The fragment manager rebuilds a shown sheet after rotation through its no-argument constructor.
        for (sheet in listOf(FilterBottomSheet::class.java, ServerBottomSheet::class.java)) {
            // instantiate throws if a class has no public no-argument constructor, so a missing
            // one fails here.
            assertEquals(sheet, FragmentFactory().instantiate(sheet.classLoader!!, sheet.name).javaClass)
        }
    }

    @Test
    fun proChannelAsksForLoginThenForSubscription() {
        open()
        // Channel 0 is a pro channel; for a guest the tap brings up a dialog whose confirm opens
        // login.
        click(0)
        assertEquals(LoginActivity::class.java.name, acceptDialog())

        val device = "test-${UUID.randomUUID()}"
        // A newly registered account is on the free plan, so the same tap now offers the plans
        // screen.
        val auth = runBlocking { ApiService.register("c-$device@example.com", "secret99", "Viewer", device, null, null, null).getOrThrow() }
        auth.data!!.run { AuthManager.saveAuthData(token, member, plan, subscription) }
        click(0)
        assertEquals(PlansActivity::class.java.name, acceptDialog())
    }

    @Test
    fun subscriberPlaysChannelWithDrmKeys() {
        val auth = runBlocking { ApiService.login("vip@example.com", "password123", AuthManager.getDeviceId(app), null, null, null).getOrThrow() }
        // The subscriber's session is stored before the fragment loads, so tapping channel 0 opens
        // the server sheet rather than a dialog.
        auth.data!!.run { AuthManager.saveAuthData(token, member, plan, subscription) }
        try {
            open()
            click(0)
            // Picking the first server starts the player with the stream URL, DRM key id, key and
            // title as extras.
            pick(ServerBottomSheet.TAG, R.id.rvServers, 0)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
            assertEquals("http://127.0.0.1:8080/streams/ch1.mpd", intent.getStringExtra(PlayerActivity.EXTRA_URL))
            assertEquals("1234567890abcdef1234567890abcdef", intent.getStringExtra(PlayerActivity.EXTRA_KEY_ID))
            assertEquals("fedcba0987654321fedcba0987654321", intent.getStringExtra(PlayerActivity.EXTRA_KEY))
            assertEquals("Sports One", intent.getStringExtra(PlayerActivity.EXTRA_TITLE))
            val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
            // The .mpd address makes the player build a DASH media source.
            assertTrue(player.mediaSource is DashMediaSource)
        } finally {
            // Logging out in finally frees the seeded account's session even if an assertion
            // fails.
            runBlocking { ApiService.logout() }
        }
    }
}
