/*
 * Runs the app's start-up and link routing around one Compose tree. onCreate puts the launch link
 * into pendingLink, starts bootstrapping and cookie restore in the activity's lifecycle scope,
 * then composes the nav host with two effects. One effect waits for the bootstrap store to require
 * an update and routes to the min-app screen. The other drains pendingLink into navigation once
 * the graph has a back stack entry. onNewIntent feeds later links into the same pendingLink, so
 * every link follows one path.
 */
package com.jalvolia.minotia

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import com.jalvolia.accountplatform.logout.LogoutManager
import com.jalvolia.accountplatform.logout.domain.usecase.LogoutUseCase
import com.jalvolia.minotia.analytics.session.SessionEventTracker
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.bootstrapping.BootstrapSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.cookies.CookieStoreSystem
import com.jalvolia.minotia.cookies.restoreCookies
import com.jalvolia.minotia.devsettings.DevSettingsManager
import com.jalvolia.minotia.experiments.ExperimentCoordinator
import com.jalvolia.minotia.linkHandling.LinkHandlerSystem
import com.jalvolia.minotia.navigation.MIN_APP_ROUTE
import com.jalvolia.minotia.navigation.MinoTiaNavHost
import com.jalvolia.minotia.navigation.NavigationManager
import com.jalvolia.minotia.navigation.mypicks.handleDeeplinkData
import com.jalvolia.minotia.navigation.rememberDkNavController
import com.jalvolia.minotia.siteexp.SiteExperienceProvider
import com.jalvolia.minotia.ui.theme.MinoTiaTheme
import com.minotia.finplat.redux.TokenWalletSystem
import com.minotia.ui.bottomsheet.BottomSheetScreen
import androidx.navigation.NavController
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.HomeBottomSheetContent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's only launcher activity; it hosts the whole Compose UI. */
@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * start is launched from every onCreate, including recreations, so the settings load runs
     * again after a configuration change.
     */
    @Inject
    lateinit var bootstrapSystem: BootstrapSystem

    @Inject lateinit var linkHandlerSystem: LinkHandlerSystem

    @Inject lateinit var appConfigSystem: AppConfigSystem

    @Inject lateinit var experimentCoordinator: ExperimentCoordinator

    @Inject lateinit var sessionEventTracker: SessionEventTracker

    @Inject lateinit var navigationManager: NavigationManager

    @Inject lateinit var devSettingsManager: DevSettingsManager

    /** The account platform's logout, from the SDK's own component (started by the Application). */
    private val logoutUseCase: LogoutUseCase by lazy { LogoutManager().apply { initialize() }.logoutUseCase }

    @Inject lateinit var frcFeatureFlagManager: FrcFeatureFlagManager

    @Inject lateinit var tokenWalletSystem: TokenWalletSystem

    @Inject lateinit var siteExperienceProvider: SiteExperienceProvider

    @Inject lateinit var cookieStoreSystem: CookieStoreSystem

    /** The link the activity was started or brought back with, until the nav host has opened it. */
    private val pendingLink = MutableStateFlow<Uri?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt fills the injected fields during super.onCreate, so nothing below may touch them
        // before this call.
        super.onCreate(savedInstanceState)
        // The link opens once, through pendingLink over the start screen; the graph's own intent handling gets none.
        if (savedInstanceState == null) pendingLink.value = intent?.data
        // Cleared on every creation. After a recreation pendingLink is not seeded again, so a link
        // already opened does not open a second time.
        intent?.data = null
        // Settings first, then the Firebase app and Remote Config they name.
        lifecycleScope.launch { bootstrapSystem.start() }
        // The cookies the web view store kept from earlier runs come back into the cookie store.
        lifecycleScope.launch { cookieStoreSystem.restoreCookies() }
        setContent {
            MinoTiaTheme {
                // The lobby's sheets over the screens; closing one goes back as the nav controller does for sheets.
                val sheetsNavController = remember { arrayOfNulls<NavController>(1) }
                // screen must exist before the nav controller built from it, yet its close
                // callback needs that controller. The one-slot array breaks the cycle: it is
                // filled after creation and read only when a sheet closes, so a close before the
                // assignment does nothing.
                val screen = remember { BottomSheetScreen { route, entry -> HomeBottomSheetContent(route, entry) { sheetsNavController[0]?.navigateUp() } } }
                val navController = rememberDkNavController(screen)
                // Assigned on every recomposition, so the slot always holds this composition's
                // controller.
                sheetsNavController[0] = navController
                // A blocked version (HTTP 406 or below the settings' minimum) leaves for the min-app screen.
                LaunchedEffect(Unit) {
                    // first suspends until isUpdateRequired becomes true, or returns at once if it
                    // already is, so the navigation happens at most once per composition. If the
                    // flag never becomes true, the effect stays suspended.
                    bootstrapSystem.store.stateFlow.first { it.isUpdateRequired }
                    navController.navigate(MIN_APP_ROUTE)
                }
                // Links (deep links, app links, web links) open their screen once the graph is set.
                LaunchedEffect(navController) {
                    // Waits for the first back stack entry, that is, until the graph is set, so a
                    // launch link is never navigated before the graph exists.
                    navController.currentBackStackEntryFlow.first()
                    // pendingLink is a StateFlow, which drops a value equal to the current one.
                    // Resetting it to null before handling lets the same link, arriving again
                    // through onNewIntent, open again. For example, link A, then reset to null,
                    // then A again gives two emissions.
                    pendingLink.filterNotNull().collect { link ->
                        pendingLink.value = null
                        // The link's look-up may resume on a network thread; navigation happens on the main one.
                        withContext(Dispatchers.Main) { handleDeeplinkData(linkHandlerSystem, link, navController) }
                    }
                }
                // isEnabled and isCanada are read when this block composes. The nav host sees a
                // later change only if this block recomposes.
                MinoTiaNavHost(
                    screen,
                    navController,
                    linkHandlerSystem,
                    appConfigSystem.store.state.appConfig.environment,
                    experimentCoordinator,
                    sessionEventTracker,
                    navigationManager,
                    devSettingsManager,
                    logoutUseCase,
                    frcFeatureFlagManager,
                    appConfigSystem,
                    isEnabled = appConfigSystem.isPickExperienceEnabled(),
                    isCanada = siteExperienceProvider.isCaPsx(),
                    tokenWalletSystem = tokenWalletSystem,
                    // No site configuration in the app gives a Canada download link.
                    downloadLinkForCA = "",
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this intent from now on. An intent without data sets
        // pendingLink to null, which filterNotNull drops.
        setIntent(intent)
        pendingLink.value = intent.data
    }
}
