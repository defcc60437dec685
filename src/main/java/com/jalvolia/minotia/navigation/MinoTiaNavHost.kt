/*
 * Builds the app's root navigation: a scaffold with the sections' bottom bar, a NavHost holding
 * every full-screen route, and the content of the bottom sheets shown over the home. View models
 * are obtained once at host level and passed into many destinations, so the lobby, the pick slip
 * sheets, My Picks, search and the edit graph work on the same stores. Besides drawing the routes,
 * the host runs four listeners. Permission navigation requests from NavigationManager become
 * navigate calls, remote config updates can send the user to the min-app screen, lifecycle start
 * and stop report session events, and the first home visit may start onboarding.
 * navToNewNonBottomSheetWebView is the shared way every screen opens an external link, by encoding
 * it into the weblink route.
 */
package com.jalvolia.minotia.navigation

import com.jalvolia.minotia.ui.bottomsheets.PickSlipSubmit
import com.jalvolia.minotia.pickexperience.ui.pickslip.PickExperienceTotalContests
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.navigateToHomeSheet
import com.jalvolia.minotia.ui.bottomsheets.PickSlipReview
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LoadPickExperienceAction
import android.annotation.SuppressLint
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.analytics.session.SessionEventTracker
import com.jalvolia.minotia.common.minapp.VersionBlockConfig
import com.jalvolia.minotia.common.util.appendRouteArguments
import com.jalvolia.minotia.devsettings.DevSettingsManager
import com.jalvolia.minotia.linkHandling.LinkHandlerSystem
import com.jalvolia.minotia.mypicks.ui.MyPicksScreen
import com.jalvolia.minotia.mypicks.ui.bottomsheets.MyPicksFiltersBottomSheet
import com.jalvolia.minotia.mypicks.ui.sortby.MyPicksSortByBottomsheet
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.mypicks.ui.editpicks.EditPicksViewModel
import com.jalvolia.minotia.mypicks.ui.editpicks.editPicksGraph
import com.jalvolia.minotia.mypicks.ui.editpicks.openEditPicks
import androidx.compose.runtime.saveable.rememberSaveable
import com.jalvolia.minotia.navigation.mypicks.reuseLineupEffect
import com.jalvolia.minotia.navigation.mypicks.handleDeeplinkData
import com.jalvolia.minotia.navigation.mypicks.MY_PICKS_TOTAL_CONTESTS_ROUTE
import com.jalvolia.minotia.navigation.mypicks.myPicksTotalContestsRoutes
import com.jalvolia.minotia.navigation.mypicks.MY_PICKS_PLAY_FOR_MORE_ROUTE
import com.jalvolia.minotia.navigation.mypicks.myPicksPlayForMoreRoutes
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SetReuseLineupAction
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.getStartForLoginResultContestFillRateHandler
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.promotions.viewmodel.PromotionsViewModel
import com.jalvolia.minotia.tracking.common.EventScreen
import androidx.compose.foundation.lazy.rememberLazyListState
import com.jalvolia.minotia.promotions.state.Zone
import com.jalvolia.minotia.promotions.ui.PromotionsScreen
import com.jalvolia.redux.select
import com.minotia.finplat.redux.TokenWalletSystem
import com.minotia.ftue.viewmodel.FtueViewModelHolder
import com.minotia.header.util.getStartForLoginResultHeaderHandler
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel as HeaderViewModel
import com.minotia.ui.bottomsheet.BottomSheetScreen
import com.jalvolia.minotia.pickexperience.ui.HomeRoute
import com.minotia.ui.util.KeyedLaunchedEffect
import com.minotia.webview.viewmodel.WebViewSheetViewModel
import com.minotia.webview.viewmodel.WebViewViewModel
import com.jalvolia.minotia.appconfig.AppEnvironment
import com.jalvolia.minotia.experiments.ExperimentCoordinator
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.jalvolia.accountplatform.logout.domain.usecase.LogoutUseCase
import com.jalvolia.minotia.navigation.NavigationManager
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.navigation.SharedViewModel
import com.jalvolia.minotia.ui.devsettings.devSettingsGraph
import android.webkit.URLUtil.isValidUrl
import com.jalvolia.minotia.bootstrapping.requiresUpdate
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import android.net.Uri
import com.minotia.ftue.state.FtueScreenRoute
import com.minotia.ftue.ui.ForcedOnboardingComposable
import com.minotia.ftue.ui.LandingPageComposable
import com.minotia.ftue.ui.NotificationPrimerComposable
import com.minotia.notifications.ui.NotificationPreferenceWebView
import com.minotia.notifications.ui.NotificationsScreen
import com.minotia.notifications.ui.NotificationWebViewComposable
import com.jalvolia.minotia.broadcast.SessionExpiredDialog
import com.jalvolia.minotia.search.ui.MyPicksSearchRoute
import com.jalvolia.minotia.search.ui.PickExperienceSearchRoute
import com.jalvolia.minotia.search.ui.SEARCH_ROUTE
import com.jalvolia.minotia.search.ui.navigateToMyPicksSearch
import com.minotia.profile.ui.ProfileScreen
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.header.ui.HeaderComposable
import com.jalvolia.marketingplatformsdk.rewards.RewardsPage
import com.jalvolia.marketingplatformsdk.rewards.state.RewardPageTabType
import androidx.navigation.NavType
import com.jalvolia.minotia.linkHandling.AppDeepLinkPatterns
import androidx.navigation.navDeepLink
import com.minotia.webview.state.FinancialWebviewType
import com.minotia.webview.ui.FinancialComposable
import com.jalvolia.minotia.common.featureflag.FRCSystemStatus
import com.jalvolia.minotia.navigation.home.ftueOnStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.dropWhile
import androidx.compose.runtime.collectAsState

/**
 * Turns each PermissionsNav value collected by the host into one navigation. The effect is keyed
 * on the value, so it runs again only when the collected value changes. A value with an empty
 * destination does nothing.
 */
@Composable

fun AddPermissionNavigationListener(permissionsNav: PermissionsNav, navController: NavHostController) {

    LaunchedEffect(permissionsNav) {

        // An empty destination means there is nowhere to go, so no route is built or navigated.
        if (permissionsNav.destination.isNotEmpty()) {

            // coreFlow is nullable, and a null flow takes the else branch below, so its arguments
            // are appended like any other flow's.
            val flow: CoreFlow? = permissionsNav.coreFlow



            // Only the My Picks review and submit flows use the destination as given. Every other
            // flow, null included, gets its arguments merged into the route by
            // appendRouteArguments.
            val destination: String = if (flow == CoreFlow.MY_PICKS_REVIEW || flow == CoreFlow.MY_PICKS_SUBMIT) {

                permissionsNav.destination




            } else {

                appendRouteArguments(permissionsNav.destination, permissionsNav.arguments)



            }

            // A sheet over a route ("home?sheetRoute=...") opens through the sheets' nav controller.
            if ("sheetRoute=" in destination) (navController as DKNavHostController).navigateToUri(destination) else navController.navigate(destination)
        }
    }
}

/**
 * Watches remote config updates and routes to the min-app screen when the fetched
 * VersionBlockConfig blocks this install or requiresUpdate says so. Collection runs only while the
 * lifecycle is at least STARTED. It stops when the app goes to the background and resumes on
 * return.
 */
@Composable

fun AddVersionBlockConfigChangeListener(frcFeatureFlagManager: FrcFeatureFlagManager, lifecycleOwner: LifecycleOwner, navController: NavHostController) {

    // Keyed on Unit, so the collector starts once when this composable enters composition. It
    // keeps the manager, lifecycle owner and nav controller it first captured, even if later calls
    // pass others.
    LaunchedEffect(Unit) {

        // filterNotNull skips empty updates. Each remaining emission re-reads the whole
        // VersionBlockConfig rather than using the emitted value itself.
        frcFeatureFlagManager.remoteConfig.store.state.configUpdates.filterNotNull()
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect {

            // getConfig can yield null when no such config exists. A null config skips the
            // explicit check below and is handed to requiresUpdate as null.
            val config: VersionBlockConfig? = frcFeatureFlagManager.getConfig(VersionBlockConfig::class.java, "VersionBlockConfig")


            // The installed version is below the minimum or explicitly blocked.
            if (config != null && (253461900L < config.minimumVersion || config.blockedVersions.contains(253461900L))) {

                navController.navigate("minapp_screen")

                // return@collect ends handling of this one update, not the collection. It keeps
                // requiresUpdate from triggering a second navigate for the same update.
                return@collect


            }

            if (requiresUpdate(config)) {

                navController.navigate("minapp_screen")

            }



        }



    }

}

/**
 * Root composable of the app's UI. It first obtains the shared view models and starts the
 * listeners, then assigns screen.sheetContent, and last renders screen.Content. That Content call
 * holds the scaffold, the bottom bar, the NavHost and the session-expired dialog. isEnabled,
 * isCanada, downloadLinkForCA, environment and devSettings are accepted here.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")

@Composable

fun MinoTiaNavHost(

    screen: BottomSheetScreen,

    navController: NavHostController,

    linkHandlerSystem: LinkHandlerSystem,

    environment: AppEnvironment,

    experimentCoordinator: ExperimentCoordinator,

    sessionEventTracker: SessionEventTracker,

    navigationManager: NavigationManager,

    devSettings: DevSettingsManager,

    logoutUseCase: LogoutUseCase,

    frcFeatureFlagManager: FrcFeatureFlagManager,

    appConfigSystem: AppConfigSystem,

    isEnabled: Boolean,

    isCanada: Boolean,

    tokenWalletSystem: TokenWalletSystem,

    downloadLinkForCA: String

) {

    val scaffoldState = rememberScaffoldState()

    // Read through currentBackStackEntryAsState so every navigation recomposes the host. It is
    // null until the graph has a current entry. It feeds BottomBarSection.of below.
    val destination: NavDestination? =

        navController.currentBackStackEntryAsState().value?.destination

    // Tied to this composable, so session-tracking and deep-link coroutines launched from it are
    // cancelled if the host leaves composition.
    val coroutineScope = rememberCoroutineScope()

    val lifecycleOwner = LocalLifecycleOwner.current

    // Written by the SideEffect after each composition and read by the ON_STOP observer. The
    // observer is built once, but it reads the state's current value at call time, so a stop
    // reports the section on screen at that moment.
    var currentEventScreen by remember { mutableStateOf<EventScreen?>(null) }

    val permissionsNav by navigationManager.permissionsNav.collectAsStateWithLifecycle()

    val context = LocalContext.current



    // Called on every recomposition, but its inner LaunchedEffect(Unit) starts the collector only
    // once.
    AddVersionBlockConfigChangeListener(frcFeatureFlagManager, lifecycleOwner, navController)

    // Obtained outside the NavHost, so it belongs to the surrounding ViewModelStoreOwner rather
    // than to any back stack entry. The home, the search, the sheets, the notifications route and
    // the session dialog all share this one store.
    val pickExperienceViewModel = hiltViewModel<PickExperienceViewModel>()

    // remember keeps the selected flow from being rebuilt on each recomposition, and the
    // collection is paused while the lifecycle is below STARTED.
    val isAppConfigInitialized by remember {
        select(appConfigSystem.store.stateFlow, coroutineScope) { it.isInitialized }
    }.collectAsStateWithLifecycle()



    // LoadPickExperienceAction is dispatched only if isPickExperienceEnabled returns true when the
    // effect runs. The effect is keyed on isAppConfigInitialized.
    KeyedLaunchedEffect(isAppConfigInitialized) { if (appConfigSystem.isPickExperienceEnabled()) { pickExperienceViewModel.store.dispatch(LoadPickExperienceAction) } }

    // Keyed on the lifecycle owner. If the owner changes, the old observer is removed through
    // onDispose before a new one is added to the new owner.
    DisposableEffect(lifecycleOwner) {

        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Each foreground start launches a session-start report, and each stop launches a
                // session-end report carrying the current section's screen.
                Lifecycle.Event.ON_START -> coroutineScope.launch { sessionEventTracker.trackSessionStart() }
                Lifecycle.Event.ON_STOP -> coroutineScope.launch { sessionEventTracker.trackSessionEnd(currentEventScreen) }
                else -> {}
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }

    }



    // Shared by my_picks, its sort and filter sheets, the My Picks search, the total-contests and
    // play-for-more routes, and the edit graph.
    val myPicksViewModel = hiltViewModel<MyPicksViewModel>()
    // Edit Picks' draft-group store and its board's stat pills row.
    val editPicksViewModel = hiltViewModel<EditPicksViewModel>()
    // Remembered at host level, so the stat pills' scroll position outlives the edit destinations
    // that use it.
    val editPicksPillsListState = rememberLazyListState()
    // The lineup whose edit link opened Edit Picks (a link can stand in more than one my_picks entry).
    var openedEditLink by rememberSaveable { mutableStateOf<String?>(null) }

    // The holder's viewModel drives the landing page, the notification primer and forced
    // onboarding. The holder is also what ftueOnStart reads to choose the first onboarding route.
    val ftueViewModelHolder = hiltViewModel<FtueViewModelHolder>()
    // Saveable, so onboarding is checked once per app start. The check is not repeated after a
    // configuration change or a restore, nor on later returns to the home.
    var ftueStarted by rememberSaveable { mutableStateOf(false) }

    // Shared by the header, the profile screen, the minotia/webview route and forced onboarding. A
    // page loaded by one is what the web view route shows.
    val webViewViewModel =
        hiltViewModel<WebViewViewModel>()

    val promotionsViewModel =
        hiltViewModel<PromotionsViewModel>()

    val webViewSheetViewModel =
        hiltViewModel<WebViewSheetViewModel>()

    val headerViewModel =
        hiltViewModel<HeaderViewModel>()

    val sharedViewModel =
        hiltViewModel<SharedViewModel>()



    // The header's login launcher, registered here with the header's view model and passed into
    // HeaderComposable on the home.
    val launcherLogin = getStartForLoginResultHeaderHandler(headerViewModel, context)

    val launcherContestFill = getStartForLoginResultContestFillRateHandler(pickExperienceViewModel, context)

    // The number of tokens in the wallet store. It starts at 0 until the store first emits, and
    // the bottom bar displays it.
    val tokenCount by remember { tokenWalletSystem.store.stateFlow.map { it.tokens.size } }.collectAsStateWithLifecycle(initialValue = 0)



    // Called each recomposition; its effect re-navigates only when permissionsNav changes.
    AddPermissionNavigationListener(permissionsNav, navController)

    // The pick slip's review sheet over the home ("home?sheetRoute=pickslip"); the lobby's other sheets, their links through the nav host.
    screen.sheetContent = { route, entry ->
        // Back over a sheet closes the top one as the nav controller pops sheets (the NavHost's own back pops no sheet).
        androidx.activity.compose.BackHandler { navController.popBackStack() }
        when (route) {
            // Each sheet route over the home renders here, and a back press always pops the top
            // sheet. On the review sheet the payout tooltip flag is remembered inside the sheet
            // content, so it starts true whenever the sheet enters composition. A player card
            // opens as a home sheet with its ids as path segments, the fourth argument being
            // ignored. For example, group 7, pickable 12 and market 3 give the pickable card route
            // followed by /7/12/3. Any route not matched here is given to HomeBottomSheetContent
            // with deposit, web view and close callbacks.
            PICK_SLIP_SHEET_ROUTE -> PickSlipReview(
                viewModel = pickExperienceViewModel,
                isFirstTimeSeeingPayoutRangeToolTip = remember { mutableStateOf(true) },
                onBackPressed = { navController.popBackStack() },
                onContinueButtonClicked = { navController.navigateToHomeSheet(PICK_SLIP_SUBMIT_SHEET_ROUTE) },
                onNavigatePlayerCard = { pickGroupId, pickableId, marketId, _ -> navController.navigateToHomeSheet("${com.jalvolia.minotia.pickexperience.ui.bottomsheets.PICKABLE_CARD_SHEET_ROUTE}/$pickGroupId/$pickableId/$marketId") },
                onNavigateToWebView = { navToNewNonBottomSheetWebView(it, navController) },
                onNavigateSecureDeposit = { navController.navigate("pick6/secure-deposit-webview") },
                experimentCoordinator = experimentCoordinator,
            )
            // The submit sheet over the review: back to the review, or closing both once the entry is placed or refused for good.
            PICK_SLIP_SUBMIT_SHEET_ROUTE -> PickSlipSubmit(
                viewModel = pickExperienceViewModel,
                viewContestBreakDown = { navController.navigate(PICK_SLIP_TOTAL_CONTESTS_ROUTE) },
                onCloseSheet = { navController.navigateUp() },
                onReturnToReview = { navController.popBackStack() },
                onNavigateToSecureDeposit = { navController.navigate("pick6/secure-deposit-webview") },
                onNavigateToWebView = { navToNewNonBottomSheetWebView(it, navController) },
            )
            else -> com.jalvolia.minotia.pickexperience.ui.bottomsheets.HomeBottomSheetContent(route, entry, { navController.navigate("pick6/secure-deposit-webview") }, { navToNewNonBottomSheetWebView(it, navController) }) { navController.navigateUp() }
        }
    }

    // The section shown, which the bar selects and the session end reports.
    val section = BottomBarSection.of(destination)
    // SideEffect runs after every successful composition, so currentEventScreen is null whenever
    // the destination is not one of the bar's sections.
    SideEffect { currentEventScreen = section?.eventScreen }

    // sheetContent was reassigned just above in this same composition, so the sheet lambdas always
    // capture the current view models and controller.
    screen.Content {

        // The bar shows only for a known section with no sheet route stacked. The scaffold's inner
        // padding is applied to the NavHost, so screens don't draw under the bar.
        Scaffold(
            scaffoldState = scaffoldState,
            // The sections' bar, on their own screens while no sheet is over them.
            bottomBar = { if (section != null && (navController as DKNavHostController).sheetRouteStack.isEmpty()) MinoTiaBottomBar(section, tokenCount, navController) },
        ) { padding ->
            // The start-up flow: the location primer until location is allowed, then home; the
            // min-app screen is navigated to when the version is blocked.
            NavHost(navController, startDestination = remember { startRoute(context) }, modifier = Modifier.padding(padding), route = "minotia_graph") {
                // Both arguments are optional strings that default to null. The same route is
                // matched by the home deep link patterns.
                composable(
                    HOME_ROUTE,
                    // The league and pick group the lobby opens on; none opens the main pick group.
                    arguments = listOf(
                        navArgument("sportLeagueKey") { type = NavType.StringType; nullable = true; defaultValue = null },
                        navArgument("pickGroup") { type = NavType.StringType; nullable = true; defaultValue = null },
                    ),
                    deepLinks = AppDeepLinkPatterns.buildDeepLinkPatterns(AppDeepLinkPatterns.HOME),
                ) {
                    // Once per app start, when remote config is read: the onboarding's landing page over the home while it is on.
                    LaunchedEffect(Unit) {
                        // The ftueStarted guard skips the check after it has run once. The wait
                        // ends on the first remote config state that is ready or failed, so
                        // onboarding still proceeds when config fails to load. If the home leaves
                        // before that, the effect is cancelled with the flag still false, and the
                        // next home visit retries.
                        if (ftueStarted) return@LaunchedEffect
                        frcFeatureFlagManager.remoteConfig.store.stateFlow.first { it.status == FRCSystemStatus.INITIALIZED_AND_READY || it.status == FRCSystemStatus.FAILED_TO_INITIALIZE }
                        // Set before ftueOnStart runs, so a null result also counts as done and
                        // the home does not check again.
                        ftueStarted = true
                        // A null route from ftueOnStart means no onboarding screen is opened.
                        ftueOnStart(ftueViewModelHolder)?.let { navController.navigate(it) }
                    }
                    // The lobby, with the header as PickExperienceComposable's headerContent.
                    HomeRoute(pickExperienceViewModel, navController, it, promotionsViewModel, { link -> coroutineScope.launch { handleDeeplinkData(linkHandlerSystem, link, navController) } }) { HeaderComposable(
                        headerViewModel = headerViewModel,
                        model = webViewViewModel,
                        navigateToDeposit = { navController.navigate("pick6/secure-deposit-webview") },
                        navigateToProfile = { navController.navigate("minotia/profile") },
                        navigateToNotifications = { navController.navigate("minotia/notifications?sourceScreenKey=$it") },
                        onNavigate = { navController.navigate(it) },
                        sourceScreen = EventScreen.HOME,
                        startForLoginResultHeaderHandler = launcherLogin,
                    ) }
                }
                composable(MIN_APP_ROUTE) { MinAppRoute(frcFeatureFlagManager) }
                composable(LOCATION_PRIMER_ROUTE) { LocationPrimerRoute(navController) }
                composable(LOCATION_PERMISSION_ROUTE) { LocationPermissionRoute(navController) }
                // Matches the same weblink/{url} shape that navToNewNonBottomSheetWebView builds.
                // The helper is passed in so the web view can open further links the same way.
                composable(WEBLINK_ROUTE, deepLinks = listOf(navDeepLink { uriPattern = "dkpsx://weblink/{url}" })) {
                    MinoTiaWebViewRoute(it, navController, ::navToNewNonBottomSheetWebView)
                }
                composable(LOGIN_ROUTE, deepLinks = listOf(navDeepLink { uriPattern = "dkpsx://login/{url}" })) { LoginRoute(navController, it) }
                // Gets the helper as well, so links on the corrective-actions screen open as
                // weblink routes.
                composable(CORRECTIVE_ACTIONS_ROUTE) { CorrectiveActionsRoute(it, navController, ::navToNewNonBottomSheetWebView) }
                // Header, notifications, profile, rewards and onboarding.
                composable(
                    NOTIFICATIONS_ROUTE,
                    arguments = listOf(navArgument("sourceScreenKey") { nullable = true }, navArgument("notificationId") { nullable = true }),
                ) { entry -> NotificationsScreenRoute(entry, navController, pickExperienceViewModel, linkHandlerSystem) }
                // A notification link the app can't resolve opens in the notifications screen's web view sheet.
                composable("notification_bottomsheet?sourceScreenKey={sourceScreenKey}", arguments = listOf(navArgument("sourceScreenKey") { nullable = true })) {
                    // The view model is taken from the notifications route's back stack entry, so
                    // the sheet shares that screen's store. getBackStackEntry throws if that route
                    // is not on the back stack, so the sheet must be opened from the notifications
                    // screen. remember(it) looks the entry up once per sheet entry.
                    NotificationWebViewComposable(
                        viewModel = hiltViewModel(remember(it) { navController.getBackStackEntry(NOTIFICATIONS_ROUTE) }),
                        onBackPressed = { navController.navigateUp() },
                        onNavigateSecureDeposit = { navController.navigate("pick6/secure-deposit-webview") },
                        openNewWebView = { url -> navToNewNonBottomSheetWebView(url, navController) },
                    )
                }
                // The player search: My Picks' when given its search type, else the lobby's.
                composable(SEARCH_ROUTE, arguments = listOf("query", "draftGroupId", "myPicksSearchType").map { navArgument(it) { nullable = true } }) { entry ->
                    if (entry.arguments?.getString("myPicksSearchType") != null) MyPicksSearchRoute(navController, myPicksViewModel) else PickExperienceSearchRoute(navController, pickExperienceViewModel)
                }
                // hiltViewModel() here is scoped to this route's own back stack entry, so the
                // preferences page gets a store that lives as long as the entry.
                composable("minotia/notifications/preferences") {
                    NotificationPreferenceWebView(
                        notificationsViewModel = hiltViewModel(),
                        onBackPressed = { navController.navigateUp() },
                        onNavigateSecureDeposit = { navController.navigate("pick6/secure-deposit-webview") },
                        openNewWebView = { navToNewNonBottomSheetWebView(it, navController) },
                    )
                }
                composable("minotia/profile") {
                    ProfileScreen(
                        onBackPressed = { navController.navigateUp() },
                        onNavigate = { navController.navigate(it) },
                        webViewViewModel = webViewViewModel,
                    )
                }
                // The pages the header, profile and notification rows load into the host's web view store.
                composable("minotia/webview") {
                    MinoTiaWebViewComposable(
                        viewModel = webViewViewModel,
                        onDismissCallback = { navController.navigateUp() },
                        openNewWebViewCallBack = { navToNewNonBottomSheetWebView(it, navController) },
                        onNavigateSecureDeposit = { navController.navigate("pick6/secure-deposit-webview") },
                    )
                }
                // Only the tab value "dynasty" opens the dynasty tab. Any other value, such as
                // "rewards/points", opens the rewards center.
                composable("rewards/{tab}", deepLinks = AppDeepLinkPatterns.buildDeepLinkPatterns(AppDeepLinkPatterns.REWARDS)) { entry ->
                    RewardsPage(
                        product = com.jalvolia.marketingplatformsdk.core.product.Product.DEFAULT,
                        defaultTab = if (entry.arguments?.getString("tab") == "dynasty") RewardPageTabType.DYNASTY else RewardPageTabType.REWARDS_CENTER,
                    )
                }
                composable(FtueScreenRoute.LANDING.route) {
                    LandingPageComposable(ftueViewModel = ftueViewModelHolder.viewModel, onNavigate = { navController.navigate(it) })
                }
                // dropWhile { it } discards the leading true values, so an answer already stored
                // when the primer opens does not close it. Only a true that follows a false does.
                // The initial value of false keeps the primer open until such an emission.
                composable(FtueScreenRoute.NOTIFICATION_PRIMER.route) { entry ->
                    NotificationPrimerComposable(ftueViewModel = ftueViewModelHolder.viewModel, onNavigate = { navController.navigate(it) })
                    // An answer (not now, or the permission granted) is stored; with no onboarding screen after it the primer closes.
                    val answered by remember { pickExperienceViewModel.pickExperienceSystem.notificationPrimerAnswered().dropWhile { it } }.collectAsState(false)
                    // The pop runs only while the primer is still the top entry. If the primer has
                    // already navigated on to another onboarding screen, nothing is popped.
                    LaunchedEffect(answered) { if (answered && navController.currentBackStackEntry == entry) navController.popBackStack() }
                }
                composable(FtueScreenRoute.FORCED_ONBOARDING.route) {
                    ForcedOnboardingComposable(
                        ftueViewModel = ftueViewModelHolder.viewModel,
                        model = webViewViewModel,
                        onNavigate = { navController.navigate(it) },
                        onNavigateToFinancialDeposit = { navController.navigate("pick6/secure-deposit-webview") },
                        openNewWebView = { navToNewNonBottomSheetWebView(it, navController) },
                    )
                }
                // The deep link patterns can supply tab, lineupId and lineupAction. These choose
                // the tab, a lineup to follow, or a lineup to open in Edit Picks.
                composable("my_picks", deepLinks = AppDeepLinkPatterns.buildDeepLinkPatterns(AppDeepLinkPatterns.MYPICKS)) { entry ->
                    val args = entry.arguments
                    // A lineup to reuse: once the home's board is loaded, its picks go to the home's pick slip.
                    val reuseLineup = remember { pickExperienceViewModel.store.stateFlow.map { it.reuseLineup } }.collectAsStateWithLifecycle(emptyList())
                    // Starts as null until the store emits, and the reuse effect below is keyed on
                    // both values.
                    val isLoadingReuseLineupSuccessful = remember { pickExperienceViewModel.store.stateFlow.map { it.isLoadingReuseLineupSuccessful } }.collectAsStateWithLifecycle(null)
                    // Restarts whenever the lineup list or the loading result changes.
                    LaunchedEffect(reuseLineup.value, isLoadingReuseLineupSuccessful.value) {
                        reuseLineupEffect(reuseLineup, isLoadingReuseLineupSuccessful, myPicksViewModel, pickExperienceViewModel, navController)
                    }
                    // The edit link (mypicks/{tab}/{lineupId}/edit) opens Edit Picks on the lineup once, when My Picks holds it.
                    val editLineupKey = args?.getString("lineupId")?.takeIf { args.getString("lineupAction") == "edit" }
                    // The key is non-null only when lineupAction is "edit". For example,
                    // mypicks/live/abc/edit gives "abc". The key is recorded in openedEditLink
                    // only when openEditPicks returns true. A false result leaves it unrecorded,
                    // so the next run of this effect, on a new key or a new entry, tries again. A
                    // recorded key is never reopened.
                    LaunchedEffect(editLineupKey) {
                        if (editLineupKey != null && editLineupKey != openedEditLink && openEditPicks(editLineupKey, myPicksViewModel, editPicksViewModel, navController)) openedEditLink = editLineupKey
                    }
                    // sweatLineupKey is set only when there is no lineupAction, so an edit link
                    // opens Edit Picks without also following the lineup.
                    MyPicksScreen(
                        myPicksViewModel,
                        tab = args?.getString("tab"),
                        sweatLineupKey = args?.getString("lineupId")?.takeIf { args.getString("lineupAction") == null },
                        onBackPressed = { navController.navigateUp() },
                        openNewWebView = { url -> url?.let { navToNewNonBottomSheetWebView(it, navController) } },
                        onNavigateSecureDeposit = { navController.navigate("pick6/secure-deposit-webview") },
                        startReusePicksFlow = { pickExperienceViewModel.store.dispatch(SetReuseLineupAction(it)) },
                        onNavigateTotalContests = { navController.navigate(MY_PICKS_TOTAL_CONTESTS_ROUTE) },
                        onNavigateGlossary = { navController.navigate("my_picks_glossary_route") },
                        onNavigateSortBy = { navController.navigate("my_picks/sort_by") },
                        onNavigateFilters = { navController.navigate("my_picks/filters") },
                        // The search is typed by the selected tab (1 upcoming, 2 live, 3 recent), on its last query when opened again.
                        onNavigateToSearch = { again -> navController.navigateToMyPicksSearch(myPicksViewModel.store.state.selectedTab.ordinal + 1, entry.savedStateHandle.get<String>("searchPreviousQuery").takeIf { again }) },
                    )
                }
                // The pill row's sort and filter sheets, on the My Picks store.
                composable("my_picks/sort_by") { MyPicksSortByBottomsheet(myPicksViewModel) }
                composable("my_picks/filters") { MyPicksFiltersBottomSheet(myPicksViewModel) }
                // These extension calls add the My Picks total-contests and play-for-more
                // destinations to this same graph, on the shared My Picks store.
                myPicksTotalContestsRoutes(navController, myPicksViewModel)
                myPicksPlayForMoreRoutes(navController, myPicksViewModel)
                // The edit graph shares the My Picks and Edit Picks stores and the host's pill row
                // state. Here the pill menu stays closed, and the pill, sweat and init callbacks
                // take no action. Only the web view and play-for-more callbacks navigate.
                editPicksGraph(
                    navController = navController as DKNavHostController,
                    editPicksViewModel = editPicksViewModel,
                    myPicksViewModel = myPicksViewModel,
                    statPillsListState = editPicksPillsListState,
                    isPillsMenuOpen = false,
                    updateLayoutSize = {},
                    dropDownPillClickedAction = {},
                    onPillClick = { _, _ -> },
                    onNavigateToSweatExperience = {},
                    onNavigateToWebView = { navToNewNonBottomSheetWebView(it, navController) },
                    onNavigateToPlayForMoreBottomSheet = { navController.navigate(MY_PICKS_PLAY_FOR_MORE_ROUTE) },
                    init = {},
                )
                // The pick slip's contest breakdown: the proposal's contests, a tap opening the contest's details.
                composable(PICK_SLIP_TOTAL_CONTESTS_ROUTE) {
                    // A tap builds the details route from the contest key and entrant count. For
                    // example, key c1 with 100 entrants gives
                    // my_picks/contest_details/c1?entrants=100.
                    PickExperienceTotalContests(
                        viewModel = pickExperienceViewModel,
                        onBackPressed = { navController.navigateUp() },
                        onNavigateContestDetails = { contestKey, entrants -> navController.navigate("my_picks/contest_details/$contestKey?entrants=$entrants") },
                    )
                }
                // The promotions list shown as a full route, using the home zone and event screen.
                composable("promos") {
                    // A failed opt-in's dialog (title, message, its action) over the promotions; offer terms open as the home's sheet.
                    var optInError by remember { mutableStateOf<Triple<Int, Int, () -> Unit>?>(null) }
                    // The dialog shows while optInError is set. Its title and message are string
                    // resource ids. Its primary button runs the opt-in's own action and then
                    // clears the error, which closes the dialog. The offer terms are passed
                    // through Uri.encode, so slashes in them cannot split the sheet route.
                    optInError?.let { (title, message, onPrimary) -> com.minotia.ui.dialogs.MinoTiaDialog(androidx.compose.ui.res.stringResource(title), androidx.compose.ui.res.stringResource(message)) { onPrimary(); optInError = null } }
                    PromotionsScreen(
                        zone = Zone.HOME,
                        termsOnLinkClicked = { navToNewNonBottomSheetWebView(it.toString(), navController) },
                        termsNavigation = { terms -> navController.navigateToHomeSheet("${com.jalvolia.minotia.pickexperience.ui.bottomsheets.OFFER_TERMS_SHEET_ROUTE}/${Uri.encode(terms)}") },
                        errorDialogActionSetter = { title, message, onPrimary -> optInError = Triple(title, message, onPrimary) },
                        screen = EventScreen.HOME,
                        viewState = rememberLazyListState(),
                        isInPager = true,
                    )
                }
                // Deposit, quick deposit and withdraw: each financial page under the route its type names.
                FinancialWebviewType.entries.forEach { type ->
                    composable(type.route) { FinancialComposable(webviewType = type, onBackPressed = { navController.navigateUp() }) }
                }
                // Adds the developer settings destinations to this graph.
                devSettingsGraph(navController as DKNavHostController)
            }
            // The session-expired broadcast's dialog, over whichever screen shows.
            SessionExpiredDialog(context, pickExperienceViewModel, logoutUseCase)
        }

    }

}

/**
 * Opens any valid URL as the weblink route. URLUtil.isValidUrl decides, and an invalid URL is
 * ignored with no navigation.
 */
fun navToNewNonBottomSheetWebView(url: String, navController: NavController) {
    if (isValidUrl(url)) {
        navController.navigate("weblink/" + URLEncoder.encode(url, StandardCharsets.UTF_8.toString()))
    }
}

/** The route of the pick slip's review sheet over the home (`home?sheetRoute=pickslip`). */
const val PICK_SLIP_SHEET_ROUTE = "pickslip"

/** The route of the pick slip's submit sheet, opened over the review once the proposal is in. */
const val PICK_SLIP_SUBMIT_SHEET_ROUTE = "pickslipsubmit"

/** The route of the pick slip's contest breakdown (the proposal's contests), opened from the submit sheet. */
const val PICK_SLIP_TOTAL_CONTESTS_ROUTE = "pickslip/total_contests"
