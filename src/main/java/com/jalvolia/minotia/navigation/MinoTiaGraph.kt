/*
 * Binds navigation destinations to their screens: each route reads string arguments from the
 * back-stack entry and turns screen callbacks into NavHostController calls. The web view and
 * corrective-actions routes pass new links back through the caller's onNavigate, so link handling
 * is left to the caller. translateWebViewLink sorts a link by LinkType and returns whether app
 * navigation takes it over.
 */
package com.jalvolia.minotia.navigation

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.jalvolia.minotia.linkHandling.LinkHandlerSystem
import com.jalvolia.minotia.linkHandling.LinkType
import com.jalvolia.minotia.linkHandling.LoginRequestForDeeplinks
import com.jalvolia.minotia.permissions.ui.CorrectiveActionsComposable
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.notifications.ui.NotificationsScreen
import com.minotia.webview.state.FinancialWebviewType
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.minotia.notifications.viewmodel.NotificationsViewModel
import com.minotia.webview.state.WebViewAction

@Composable
fun MinoTiaWebViewRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
    onNavigate: (String, NavHostController) -> Unit
) {

    val arguments = backStackEntry.arguments
    val url = arguments?.getString("url")


    // With no "url" argument, nothing is composed and no view model is obtained.
    url?.let {
        val viewModel = hiltViewModel<WebViewViewModel>()
        // The dispatch sits in the composable body, so it runs each time this function composes.
        viewModel.store.dispatch(WebViewAction.LoadPage(url))

        MinoTiaWebViewComposable(
            viewModel = viewModel,
            onNavigateSecureDeposit = { navController.navigate(LinkHandlerSystem.buildDeeplink(FinancialWebviewType.SECURE_DEPOSIT.route, "login")) },
            openNewWebViewCallBack = { link: String -> onNavigate(link, navController) },
            onDismissCallback = { navController.popBackStack() })
    }
}

@Composable
fun LoginRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    val arguments = backStackEntry.arguments
    val url = arguments?.getString("url")
    // A null and an empty url both take this branch, so the login callback only pops back to
    // "minotia_graph".
    if (url.isNullOrEmpty()) {
        LoginRequestForDeeplinks(
            onNavigate = { navController.popBackStack("minotia_graph", inclusive = false) },
            onNavigateToWebView = { route: String -> navController.navigate(route) },
            onNavigateToStart = { navController.popBackStack("minotia_graph", inclusive = true) },
            onNavigateSecureDeposit = { navController.navigate(FinancialWebviewType.SECURE_DEPOSIT.route) }
        )
    } else {
        LoginRequestForDeeplinks(
            onNavigate = { navController.navigate(Uri.parse(url)) },
            onNavigateToWebView = { route: String -> navController.navigate(route) },
            onNavigateToStart = { navController.popBackStack("minotia_graph", inclusive = true) },
            onNavigateSecureDeposit = { navController.navigate(FinancialWebviewType.SECURE_DEPOSIT.route) },
            url = url
        )
    }
}

@Composable
fun NotificationsScreenRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
    pickExperienceViewModel: PickExperienceViewModel,
    linkHandlerSystem: LinkHandlerSystem
) {
    val notificationsViewModel: NotificationsViewModel = hiltViewModel()
    // A missing "sourceScreenKey" becomes an empty string before the EventScreen lookup, and
    // getOrDefault falls back to HOME for any key it does not hold.
    NotificationsScreen(
        viewModel = notificationsViewModel,
        onNavigateHome = {
            pickExperienceViewModel.store.dispatch(com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LoadPickExperienceAction)
            navController.popBackStack()
        },
        onBackPressed = { navController.navigateUp() },
        onNavigateNotificationPreference = { navController.navigate(NOTIFICATION_PREFERENCES_ROUTE) },
        screen = EventScreen.values.getOrDefault(
            backStackEntry.arguments?.getString(
                "sourceScreenKey"
            ).orEmpty(), EventScreen.HOME
        ),
        // The link's look-up may resume on a network thread; navigation happens on the main one.
        onHandleDeepLink = { url: String -> withContext(Dispatchers.Main) {
            val resolvedLink = linkHandlerSystem.resolveDeeplink(Uri.parse(url))
            // appendQueryParameter percent-encodes the braces, so Uri.decode turns them back into
            // the literal route "notification_bottomsheet?sourceScreenKey={sourceScreenKey}".
            if (resolvedLink == null) {
                // Links that cannot be resolved open the notification bottom sheet instead
                navController.navigate(
                    Uri.decode(
                        Uri.parse("notification_bottomsheet").buildUpon()
                            .appendQueryParameter("sourceScreenKey", "{sourceScreenKey}")
                            .build()
                            .toString()
                    )
                )
            } else {
                navController.navigate(resolvedLink)
            }
        } }
    )
}

@Composable
fun CorrectiveActionsRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
    onNavigate: (String, NavHostController) -> Unit
) {
    val arguments = backStackEntry.arguments
    // A missing "correctiveAction" argument reaches the composable as a null permissionName.
    val action = arguments?.getString("correctiveAction")
    CorrectiveActionsComposable(
        onBackPressed = { navController.navigateUp() },
        onNavigationToHome = { navController.popBackStack() },
        onNavigateSecureDeposit = { navController.navigate(LinkHandlerSystem.buildDeeplink(FinancialWebviewType.SECURE_DEPOSIT.route, "login")) },
        openNewWebView = { link: String -> onNavigate(link, navController) },
        permissionName = action
    )
}

// Returns whether the link is handled by the app's navigation
fun translateWebViewLink(
    uri: Uri,
    navController: NavController,
    linkHandlerSystem: LinkHandlerSystem,
    coroutineScope: CoroutineScope
): Boolean {
    // Each branch yields a lambda, and the trailing () calls the chosen one at once, so the
    // function returns that lambda's Boolean.
    return when (linkHandlerSystem.getLinkType(uri)) {
        LinkType.DEEPLINK -> {
            {
                // A deep link is followed only when the graph declares a matching deep link;
                // otherwise false is returned and no navigation happens.
                if (navController.graph.hasDeepLink(uri)) {
                    navController.navigate(uri)
                    true
                } else {
                    false
                }
            }

        }

        LinkType.WEBLINK -> {
            {
                // A null result from resolveWebLink skips navigation.
                linkHandlerSystem.resolveWebLink(uri)?.let { resolvedLink ->
                    navController.navigate(resolvedLink)
                }
                // Web links always return true, even when nothing was resolved or navigated, so
                // the caller treats them as handled.
                true
            }

        }

        else -> {
            {
                val url = uri.toString()
                // Any other link type is resolved in a coroutine on the given scope, so this
                // function returns before the result is known.
                coroutineScope.launch {
                    linkHandlerSystem.resolveWebViewLink(url)?.let { resolvedLink ->
                        if (navController.graph.hasDeepLink(resolvedLink)) {
                            // Navigation happens only if the resolved link matches a deep link in
                            // the graph; otherwise the link is quietly dropped.
                            navController.navigate(resolvedLink)
                        }
                    }
                }

                // true is returned for every other link type, whether or not the later lookup
                // leads to navigation.
                true
            }

        }
    }()
}
