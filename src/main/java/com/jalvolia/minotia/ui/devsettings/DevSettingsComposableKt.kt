/*
 * Builds the developer settings screen and the nested navigation graph that holds it along with
 * its test and demo destinations. DevSettingsScreen registers a launcher whose result handler
 * passes certain login outcomes to DevSettingsViewModel. It also derives a logged-in state from
 * the view model's middleware state, logs each permission check result, and passes all of these
 * into DevSettingsScreenContent inside an app bar and a Scaffold. devSettingsGraph maps each route
 * string to a composable, and most of them pop the back stack on back. Some destinations take view
 * models from hostViewModel, scoped to the activity, while others ask hiltViewModel() for ones
 * scoped to their own back stack entry.
 */
package com.jalvolia.minotia.ui.devsettings

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import androidx.navigation.navigation
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APRegistrationSuccess
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.LoginRequested
import com.jalvolia.accountplatform.results.RegistrationRequested
import com.jalvolia.accountplatform.results.Restricted
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.ui.devsettings.appconfig.AppConfigSettingsScreen
import com.jalvolia.minotia.ui.devsettings.cookies.CookieSettingsScreen
import com.jalvolia.minotia.ui.devsettings.environments.EnvironmentsScreen
import com.jalvolia.minotia.ui.devsettings.experiments.ExperimentsScreen
import com.jalvolia.minotia.ui.devsettings.experiments.FeatureFlagScreen
import com.jalvolia.minotia.ui.devsettings.pubsub.PubSubTestScreen
import com.jalvolia.minotia.ui.devsettings.geolocation.GeolocationSettings as GeolocationScreen
import com.jalvolia.redux.mapState
import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import com.jalvolia.minotia.mypicks.ui.bottomsheets.MyPicksGlossaryComposable
import com.jalvolia.minotia.navigation.HOME_ROUTE
import com.jalvolia.minotia.navigation.navToNewNonBottomSheetWebView
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.PickExperienceFiltersBottomSheet
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.PickExperienceGlossaryComposable
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.PickExperiencePickGroupBottomSheet
import com.jalvolia.minotia.ui.SheetsTestScreen
import com.minotia.R
import com.minotia.notifications.ui.NotificationPreferenceWebView
import com.minotia.ui.emptystateview.EmptyStateView
import com.minotia.ui.theme.Colors
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import com.minotia.ui.payoutrange.PayoutRangeDemo

/**
 * Both view models default to hiltViewModel(), so when shown from the graph they belong to the
 * "dev-settings" back stack entry; onBackPressed defaults to doing nothing.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun DevSettingsScreen(
    viewModel: DevSettingsViewModel = hiltViewModel(),
    pickExperienceViewModel: PickExperienceViewModel = hiltViewModel(),
    onNavigate: (String) -> Unit,
    onBackPressed: () -> Unit = {}
) {
    val context = LocalContext.current
    // Registered during composition, so the same launcher is kept across recompositions; it is
    // handed to DevSettingsScreenContent, and every activity started through it reports back to
    // this callback.
    val startForLoginResult = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val intent: Intent? = result.data
        // Both extras are read with a safe cast, so a missing extra or one of another type yields
        // null instead of throwing; a null resultData falls to the else branch below.
        val resultData = intent?.extras?.getSerializable("AP_RESULT") as? APResult
        val failure = intent?.extras?.getSerializable("WebLoadFailure") as? APFailure
        // A web load failure or a cancelled result leaves the login state untouched
        if (failure == null && result.resultCode == Activity.RESULT_OK) {
            // Only LoginAuthenticated, Restricted and APRegistrationSuccess reach
            // handleLoginResult, each passing the whole intent rather than the parsed result; a
            // requested login, a requested registration and any other result are dropped.
            when (resultData) {
                is LoginAuthenticated, is Restricted -> {
                    viewModel.handleLoginResult(intent)
                }

                is RegistrationRequested -> {
                }

                is LoginRequested -> {
                }

                is APRegistrationSuccess -> {
                    viewModel.handleLoginResult(intent)
                }

                else -> {
                }
            }
        }
    }

    val coroutineScope = rememberCoroutineScope()
    // mapState narrows the middleware state flow through LoggedInSelector within this composable's
    // coroutine scope; the result is kept as a State object, not a delegated value, because it is
    // passed on as such.
    val loggedIn = viewModel.local_MiddlewareState.stateFlow.mapState(coroutineScope, LoggedInSelector).collectAsStateWithLifecycle()

    // Starts as null until the flow emits, so the effect below does nothing on its first run.
    val permissionCheckResult by pickExperienceViewModel.environment.permissionCheck().collectAsStateWithLifecycle(null)

    // Keyed on the value, the effect restarts whenever a result different from the previous one
    // arrives; a result whose first is false and whose second is null logs "failed with reason:
    // permissions check error".
    LaunchedEffect(permissionCheckResult) {
        permissionCheckResult?.let { result ->
            if (result.first) {
                Log.d("permissions-check", "permission-check-success")
            } else {
                val reason = result.second ?: "permissions check error"
                Log.d("permissions-check", "failed with reason: $reason")
            }
        }
    }
    // Remembered here and given to both the Scaffold and the content, so both work on the one
    // state instance.
    val scaffoldState = rememberScaffoldState()
    AppBarScreen(
        title = "Developer Settings",
        onBackPressed = onBackPressed,
    ) {
        Scaffold(scaffoldState = scaffoldState) {
            // DevSettingsScreenContent returns a function, which is then invoked with the
            // Scaffold's content padding.
            DevSettingsScreenContent(
                onNavigate = onNavigate,
                context = context,
                startForLoginResult = startForLoginResult,
                scaffoldState = scaffoldState,
                loggedIn = loggedIn,
                viewModel = viewModel,
                pickExperienceViewModel = pickExperienceViewModel,
                coroutineScope = coroutineScope,
            )(it)
        }
    }
}

fun NavGraphBuilder.devSettingsGraph(navController: DKNavHostController) {
    navigation(startDestination = "dev-settings", route = "dev-settings-graph") {
        composable(
            "dev-settings",
            deepLinks = listOf(
                navDeepLink {
                    uriPattern = "minotia://dev-settings"
                },
            ),
        ) {
            // Back logs the route of the entry below this one, or null when there is none, and
            // then pops.
            DevSettingsScreen(onNavigate = { navController.navigate(it) }, onBackPressed = {
                Log.d("TAG", "devSettingsGraph: ${navController.previousBackStackEntry?.destination?.route}")
                navController.popBackStack()
            })
        }
        composable("dev-settings/app-config-settings") {
            AppConfigSettingsScreen(
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
        composable("dev-settings/cookie-settings") {
            CookieSettingsScreen(
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
        composable("dev-settings/environments") {
            EnvironmentsScreen(
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
        composable("dev-settings/feature-flag") {
            FeatureFlagScreen(
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
        composable("dev-settings/experiments") {
            ExperimentsScreen(
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
        // The lobby is the home route's: this entry gives way to it, so back from the lobby returns here.
        composable("minotia/home") {
            // LaunchedEffect(Unit) runs once when the entry enters composition, so recompositions
            // do not navigate again.
            LaunchedEffect(Unit) { navController.navigate(HOME_ROUTE) { popUpTo("minotia/home") { inclusive = true } } }
        }
        composable("dev-setting/snackbar-test") {
            ToastScreenComposable(
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
        composable("dev-settings/emptystateview") {
            // The Box paints Colors.background behind the empty state view, which is given two
            // string resources, a drawable and a label.
            Box(Modifier.background(Colors.background)) {
                EmptyStateView(stringResource(R.string.come_back_when_you_have_live_events), stringResource(R.string.no_events_from_live_bookmaker), R.drawable.ic_sixpack_mushroom_empty_view, "sport logo")
            }
        }
        composable("dialogs") {
            DialogDemo()
        }
        composable("dev-settings/promos") {
            // The back action is passed positionally as the only argument.
            PromoScreenComposable({
                navController.popBackStack()
            })
        }
        // The lobby's filters and pick group sheets, on the lobby's store.
        composable("dev-settings/filtersbottomsheet") {
            // The list state is remembered in this destination's composition, so its scroll
            // position starts over whenever the entry is recreated.
            PickExperienceFiltersBottomSheet(hostViewModel(), rememberLazyListState())
        }
        composable("dev-settings/draftgroupbottomsheet") {
            PickExperiencePickGroupBottomSheet(hostViewModel())
        }
        // myParam is an optional query argument: when the route leaves it out, its value is
        // "Default Value", and nullable allows an explicit null.
        composable(
            "sheets_test_screen?myParam={myParam}",
            arguments = listOf(
                navArgument("myParam") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = "Default Value"
                },
            ),
        ) {
            // Navigation from this screen goes through DKNavHostController.navigateToUri rather
            // than navigate, using whatever value the screen passes.
            SheetsTestScreen(
                onBackPressed = {
                    navController.popBackStack()
                },
                navigate = { navController.navigateToUri(it) },
            )
        }
        // "minotia/notifications" is the notifications screen's route (the nav host's), its arguments left out.
        // The method reference pops once, the same as the lambdas used by the other routes.
        composable("minotia/notifications/empty") {
            // Secure deposit opens "pick6/secure-deposit-webview", which is not declared in this
            // graph, and openNewWebView hands its argument together with the controller to
            // navToNewNonBottomSheetWebView.
            NotificationPreferenceWebView(
                notificationsViewModel = hiltViewModel(),
                onBackPressed = navController::popBackStack,
                onNavigateSecureDeposit = { navController.navigate("pick6/secure-deposit-webview") },
                openNewWebView = { navToNewNonBottomSheetWebView(it, navController) },
            )
        }
        composable("pick_experience_glossary_route") {
            // Here the how-to-play action only pops back to the previous entry.
            PickExperienceGlossaryComposable(hostViewModel(), onNavigateHowToPlay = navController::popBackStack)
        }
        composable("payout_range_demo_route") {
            PayoutRangeDemo()
        }
        composable("my_picks_glossary_route") {
            MyPicksGlossaryComposable(hostViewModel())
        }
        // Left out: no screen WebViewClientScreen exists in the build yet (see README).
        // composable("minotia/webview") {
        //     WebViewClientScreen(
        //         onBackPressed = {
        //             navController.popBackStack()
        //         },
        //     )
        // }
        composable("dev-settings/webviews") {
            // Links from the test screen go through navController.navigate, so they must be routes
            // known to the nav host.
            WebViewTestScreen(
                // The page goes into the app's web view store (the activity's), which "minotia/webview" shows.
                webViewViewModel = hiltViewModel(androidx.compose.ui.platform.LocalContext.current as androidx.activity.ComponentActivity),
                onBackPressed = {
                    navController.popBackStack()
                },
                onNavigate = { navController.navigate(it) },
            )
        }
        composable("dev-settings/geolocation") {
            // hiltViewModel() with no owner scopes the view model to this back stack entry, so it
            // is cleared when the entry is popped; the same holds for the pubsub and
            // queued-tooltip routes below.
            GeolocationScreen(
                viewModel = hiltViewModel(),
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
        composable("dev-settings/pubsub") {
            PubSubTestScreen(
                myPicksViewModel = hiltViewModel(),
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
        composable("dev-settings/queued-tooltips") {
            QueuedToolTipComposable(
                viewModel = hiltViewModel(),
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
        composable("dev-settings/site-exp-override") {
            SiteExperimentOverridesScreen(
                onBackPressed = {
                    navController.popBackStack()
                },
            )
        }
    }
}

/** The view model [T] of the nav host (the activity's), whose store the app's own screens show. */
@Composable
private inline fun <reified T : ViewModel> hostViewModel(): T = hiltViewModel(LocalContext.current as ComponentActivity)
