package com.jalvolia.minotia.userAuth

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.common.system.InitAction
import com.jalvolia.minotia.common.system.RefreshUserAuth
import com.jalvolia.minotia.cookies.CookieStoreSystem
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.di.BaseDomainConfig
import com.jalvolia.minotia.di.NetworkModule
import com.jalvolia.minotia.network.DashesService
import com.jalvolia.minotia.siteexp.SiteExperienceProviderImpl
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.NetworkingClient
import com.jalvolia.networking.calladapter.NetworkResultWithError
import com.jalvolia.tracking.manager.LogTrackingManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's session against the back-end stand-in: signing in fetches the user, a 401 on an
 * authenticated session broadcasts its expiry, and the stored state comes back at the next start.
 * A plain Application, so only the objects built here touch the auth data store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserAuthSystemTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val gsonProvider = GsonProvider(Gson())
    /**
     * Every system() call in a test shares this environment, which lets the second store in the
     * first test load what the first one saved.
     */
    private val environment = AuthUserEnvironment(context, AuthConfig(), gsonProvider)
    private lateinit var standIn: BackendStandIn
    private lateinit var client: NetworkingClient
    private lateinit var site: SiteExperienceProviderImpl
    private lateinit var api: BaseDomain
    /**
     * One cookie jar is shared by the networking client and the CookieStoreSystem, so the logout
     * test reads back the cookies the client handled.
     */
    private val cookieJar = NetworkModule.provideCookieJar()

    @Before
    fun start() {
        // Started in @Before so the property is set before AppConfigSystem and the base domains
        // below read it.
        standIn = BackendStandIn.start()
        System.setProperty(BackendUrlSetting.PROPERTY, standIn.url)
        val appConfigSystem = AppConfigSystem(context)
        site = SiteExperienceProviderImpl(appConfigSystem)
        val config = BaseDomainConfig()
        // The api base domain feeds the client and also the dashes and user services built in
        // system().
        api = NetworkModule.provideApiBaseDomain(config, FrcFeatureFlagManager(FRCFeatureFlagSystem(appConfigSystem)), appConfigSystem, site)
        client = NetworkModule.provideNetworkingClient(
            NetworkModule.provideGson(),
            cookieJar,
            appConfigSystem,
            api,
            NetworkModule.provideMinoTiaBaseDomain(config),
            NetworkModule.provideIdentityBaseDomain(cookieJar, site),
        )
    }

    @After
    fun stop() {
        System.clearProperty(BackendUrlSetting.PROPERTY)
        standIn.close()
    }

    private fun system(dashes: DashesService = NetworkModule.provideDashesService(client, api)) =
        UserAuthSystem(
            context, environment, gsonProvider, dashes,
            NetworkModule.provideJweRefreshService(client, NetworkModule.provideIdentityBaseDomain(NetworkModule.provideCookieJar(), site)),
            LogTrackingManager(),
            CookieStoreSystem(cookieJar),
            NetworkModule.provideUserService(client, api),
        )

    @Test
    fun signingInFetchesTheUserAndTheStateIsRestoredAtTheNextStart() = runBlocking {
        val system = system()
        // Setting the jwe is enough to make the system fetch the user.
        system.store.dispatch(UserAuthAction.SetAuthValue("jwe", JWE))

        // first suspends until a state carries a user. withTimeout cancels after 30 seconds, which
        // fails the test.
        val user = withTimeout(30_000) { system.userAuthState.first { it.user != null }.user!! }
        assertEquals("user-42", user.key)
        // Waits until the environment has stored a state with the user, so the loader below has
        // something to read.
        withTimeout(30_000) { environment.authStateFlow().first { it.user != null } }

        // The next start: a new store, filled by the loader from what was saved.
        val next = system()
        // The loader fills the new store from the shared environment.
        UserAuthStateLoader(environment, next).load()
        assertEquals(JWE, next.store.state.authentication?.jwe)
        assertEquals("user-42", next.store.state.user?.key)
    }

    @Test
    fun refreshTakesTheSessionCookieThenFetchesTheUser() = runBlocking {
        android.webkit.CookieManager.getInstance().setCookie(standIn.url, "jwe=$JWE")
        val system = system()

        system.store.dispatch(RefreshUserAuth(isKeyReset = false))

        val state = withTimeout(30_000) { system.userAuthState.first { it.user != null } }
        assertEquals(JWE, state.authentication?.jwe)
        // The cookie is taken at once; the refresh at the back end follows.
        withTimeout(30_000) { while ("account/refreshjwe" !in standIn.requestedPaths) kotlinx.coroutines.delay(50) }
    }

    @Test
    fun logoutEndsTheSessionAtTheBackEndAndDropsItsCookies() = runBlocking {
        // The back end's answer expires the jwe cookie only; the other one goes when the app drops the session's cookies.
        android.webkit.CookieManager.getInstance().setCookie(standIn.url, "jwe=$JWE")
        android.webkit.CookieManager.getInstance().setCookie(standIn.url, "site=1")
        val system = system()

        system.store.dispatch(UserAuthAction.Logout)

        // Ends only when the logout path has been requested and a CookieStoreSystem on the shared
        // jar restores no cookies, meaning both the jwe and the site cookie are gone.
        withTimeout(30_000) { while ("users/v1/providers/jalvolia/logouts" !in standIn.requestedPaths || CookieStoreSystem(cookieJar).restoreCookiesFromFlow().isNotEmpty()) kotlinx.coroutines.delay(50) }
    }

    @Test
    fun unauthorisedFetchBroadcastsSessionExpiry() {
        // A count of one: a single expiry broadcast releases the latch.
        val expired = CountDownLatch(1)
        LocalBroadcastManager.getInstance(context).registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent) {
                    // Only intents with session_expire set to true count.
                    if (intent.getBooleanExtra("session_expire", false)) expired.countDown()
                }
            },
            IntentFilter("session_expiry_error"),
        )
        // The fake answers every user fetch with HTTP 401.
        val system = system(object : DashesService {
            override suspend fun getUserInfo(userKey: String) =
                NetworkResultWithError.HttpError<Any>(null, 401)
        })
        // The state starts authenticated, so the 401 counts as that session expiring.
        system.store.dispatch(InitAction(UserAuthState(authentication = Authentication(jwe = JWE, userKey = "user-42"))))
        system.store.dispatch(UserAuthAction.FetchUser())

        // The broadcast is delivered on the main looper. Each pass drains it, then waits 50 ms on
        // the latch, for up to 10 seconds.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val deadline = System.currentTimeMillis() + 10_000
        while (expired.count > 0 && System.currentTimeMillis() < deadline) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            expired.await(50, TimeUnit.MILLISECONDS)
        }
        // The count is zero only if the receiver saw an expiring intent.
        assertTrue(expired.count == 0L)
    }

    private companion object {
        // An unsigned token of the JWE's shape, which JWT.decode accepts.
        const val JWE = "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiJ1c2VyLTQyIn0.c2ln"
    }
}
