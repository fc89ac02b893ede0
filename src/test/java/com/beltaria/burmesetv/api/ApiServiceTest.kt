/*
 * Drives the app's API client against the local stub server through accounts, devices, payments,
 * code redemption and the catalogue, calling the suspend functions inside runBlocking. Each call
 * to register makes a fresh random email, so tests never collide over accounts on the shared
 * server. signIn stores the returned token and member data in AuthManager, which later calls send
 * as the session. The restart test clears AuthManager's cached fields and the push manager's init
 * flag by reflection, then reruns the application's onCreate to show that the session and push
 * link are rebuilt.
 */
package com.beltaria.burmesetv.api

import com.beltaria.burmesetv.MainActivity
import com.beltaria.burmesetv.MyApplication
import com.beltaria.burmesetv.auth.AuthManager
import com.beltaria.burmesetv.models.AuthResponse
import com.beltaria.burmesetv.notification.OneSignalManager
import com.onesignal.OSNotification
import com.onesignal.OneSignal
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.ensureStarted()
    }

    /**
     * Returns the generated email paired with the parsed response; getOrThrow turns a failed
     * result into an exception that fails the test.
     */
    private fun register(device: String): Pair<String, AuthResponse> = runBlocking {
        val email = "t-${UUID.randomUUID()}@example.com"
        email to ApiService.register(email, "secret99", "Tester", device, "Pixel", "Pixel 8", "Android 15").getOrThrow()
    }

    /**
     * data!! fails the test if the response carried no payload; the destructured fields become the
     * current session.
     */
    private fun signIn(auth: AuthResponse) = auth.data!!.run { AuthManager.saveAuthData(token, member, plan, subscription) }

    @Test
    fun loginRefusesWrongPasswordAndSecondDevice() = runBlocking {
        val (email, _) = register("device-a")
        // Registering the same email a second time fails, even from the same device.
        assertTrue(ApiService.register(email, "secret99", null, "device-a", null, null, null).isFailure)

        // A wrong password is an ordinary failure carrying the server's message, not a device
        // conflict.
        val wrong = ApiService.login(email, "nope", "device-a", null, null, null).exceptionOrNull()!!
        assertFalse(wrong is DeviceConflictException)
        assertEquals("Invalid email or password", wrong.message)

        // The right password from another device, while device-a still holds the session, yields
        // the conflict exception with its error code.
        val conflict = ApiService.login(email, "secret99", "device-b", null, null, null).exceptionOrNull()
        assertEquals("DEVICE_CONFLICT", (conflict as DeviceConflictException).errorCode)

        // The original device can still log in; only the new one is refused.
        val again = ApiService.login(email, "secret99", "device-a", null, null, null).getOrThrow()
        signIn(again)
        assertEquals("success", ApiService.logout().getOrThrow().status)
        // The session has ended, so the other device may log in now.
        assertTrue(ApiService.login(email, "secret99", "device-b", null, null, null).isSuccess)
    }

    @Test
    fun accountFromPaymentToRedeemedSubscription() = runBlocking {
        val (email, auth) = register("device-pay")
        signIn(auth)
        // A new account starts on the free plan with no subscription.
        val (member, plan, subscription) = ApiService.refreshUserData().getOrThrow()
        assertEquals(email, member!!.email)
        assertEquals("free", plan!!.slug)
        assertNull(subscription)

        val vipPlan = ApiService.getPlans().getOrThrow().first { it.slug == "vip-monthly" }
        assertEquals("09123456789", ApiService.getBankAccounts().getOrThrow()[0].accountNumber)
        // Three known bytes are uploaded as the slip so the server's stored copy can be compared
        // byte for byte.
        val slip = File.createTempFile("slip", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val paid = ApiService.requestPayment(vipPlan.id!!, slip, "TX-1", "KBZ Pay").getOrThrow()
        assertEquals("pending", paid.data!!.status)
        val history = ApiService.getPaymentHistory().getOrThrow()
        assertEquals(listOf("TX-1"), history.map { it.transactionId })
        assertEquals(5000.0, history[0].amount, 0.0)
        assertTrue(server.slip(paid.data!!.paymentId).contentEquals(byteArrayOf(1, 2, 3)))

        val devices = ApiService.getDevices().getOrThrow()
        // Only the device registered here is listed, and it is marked as the current one.
        assertEquals(listOf(true), devices.map { it.isCurrent })

        // A code redeems once: the first use yields a 365-day subscription, and the second is
        // refused with the server's message.
        assertEquals(365, ApiService.redeemCode("VIP365-CCCC").getOrThrow().data!!.subscription!!.remainingDays)
        assertEquals("Invalid or already used code", ApiService.redeemCode("VIP365-CCCC").exceptionOrNull()!!.message)
        val (_, newPlan, newSub) = ApiService.refreshUserData().getOrThrow()
        assertEquals("vip-yearly", newPlan!!.slug)
        assertEquals("active", newSub!!.status)

        // A subscriber gets the VIP stream with its DRM keys, pro movie links and pro drama episodes.
        val vipServer = ApiService.getMatches().getOrThrow().first { it.id == 3 }.servers[0]
        // Once the account is subscribed, match 3's first server carries both a DASH stream
        // address and a key id.
        assertEquals("http://127.0.0.1:8080/streams/match3.mpd" to "00112233445566778899aabbccddeeff", vipServer.streamUrl to vipServer.keyId)
        // The second movie's link, which is empty for guests, now decrypts to a stream URL.
        assertEquals("http://127.0.0.1:8080/streams/movie2.m3u8",
            ApiService.decryptLink(ApiService.getMovies().getOrThrow()[1].servers[0].watchLink!!))
        // The fourth drama episode, locked for guests, is no longer marked premium.
        assertFalse(ApiService.getDramas().getOrThrow()[0].episodes[3].requiresPremium)

        ApiService.logout().getOrThrow()
        // After logout the stored token no longer authorises the profile call.
        assertTrue(ApiService.getMe().isFailure)
    }

    @Test
    fun catalogueIsDecryptedAndLockedForGuests() = runBlocking {
        // Clearing the session makes every following call a guest request.
        AuthManager.logout()
        val channels = ApiService.getChannels().getOrThrow()
        assertEquals(setOf("Myanmar", "Thailand"), channels.mapNotNull { it.country }.toSet())
        // Pro channels still list their servers, but each one is marked premium and has no stream
        // URL.
        assertTrue(channels.first { it.isPro }.servers.all { it.requiresPremium && it.streamUrl.isNullOrEmpty() })
        assertEquals("http://127.0.0.1:8080/streams/ch2.m3u8", channels.first { !it.isPro }.servers[0].streamUrl)

        val matches = ApiService.getMatches().getOrThrow()
        assertEquals(setOf("Premier League", "La Liga"), matches.map { it.leagueName }.toSet())
        assertEquals(listOf(false, true), matches[1].servers.map { it.requiresPremium })

        val movies = ApiService.getMovies().getOrThrow()
        // Watch links arrive encrypted, and decryptLink turns them into plain stream URLs.
        assertEquals("http://127.0.0.1:8080/streams/movie1.m3u8", ApiService.decryptLink(movies[0].servers[0].watchLink!!))
        assertEquals("", movies[1].servers[0].watchLink)

        val series = ApiService.getSeries().getOrThrow()
        assertEquals("http://127.0.0.1:8080/streams/s2e1.m3u8",
            ApiService.decryptLink(series[0].seasons[1].episodes[0].servers[0].watchLink!!))

        val episodes = ApiService.getDramas().getOrThrow()[0].episodes
        // The first two episodes are free and the last two premium, and a premium episode's link
        // is empty for a guest.
        assertEquals(listOf(false, false, true, true), episodes.map { it.requiresPremium })
        assertEquals("", episodes[2].link)
    }

    @Test
    fun sessionSurvivesRestartAndRelinksPush() {
        val (_, auth) = register("device-restart")
        signIn(auth)
        // A new process starts with empty statics; MyApplication reloads the session from the preferences.
        for (name in listOf("cachedMember", "cachedPlan", "cachedSubscription")) {
            // The fields are static, so a null receiver is used to set them.
            AuthManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // Resetting the flag lets OneSignalManager initialise again as on a fresh start, and
        // clearing the external id proves that onCreate sets it anew.
        OneSignalManager::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.set(null, false)
        OneSignal.externalUserId = null
        val app = RuntimeEnvironment.getApplication() as MyApplication
        app.onCreate()
        assertTrue(AuthManager.isLoggedIn())
        assertEquals(auth.data!!.member!!.email, AuthManager.getMember()!!.email)
        // The push external id is the member id as a string, and the member_type tag reflects the
        // free plan.
        assertEquals(auth.data!!.member!!.id.toString(), OneSignal.externalUserId)
        assertEquals("free", OneSignal.tags["member_type"])

        // A movie notification with target 2 opens MainActivity with that id as the open_movie
        // extra.
        OneSignal.notificationOpened(OSNotification("New movie", JSONObject("""{"type":"movie","target_id":"2"}""")))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("2", opened.getStringExtra("open_movie"))
        // Logging out leaves no session for tests that run later in the same process.
        AuthManager.logout()
    }
}
