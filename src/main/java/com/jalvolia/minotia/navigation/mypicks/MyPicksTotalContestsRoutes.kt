/*
 * Registers two My Picks destinations on the nav graph. The total contests list takes no route
 * arguments and reads its lineup from the shared MyPicksViewModel. The contest details web view is
 * reached by a route string that the list builds from the contest key and an entrants flag. Both
 * screens go back with navigateUp, and the web view can push further web views or the secure
 * deposit page.
 */
package com.jalvolia.minotia.navigation.mypicks

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.jalvolia.minotia.mypicks.ui.totalcontests.MyPicksTotalContests
import com.jalvolia.minotia.mypicks.ui.webview.ContestDetailsWebViewComposable
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.navigation.navToNewNonBottomSheetWebView

/** The total contests list of the lineup My Picks opened last (its key and tab are in the store). */
const val MY_PICKS_TOTAL_CONTESTS_ROUTE = "my_picks/total_contests"

/**
 * The My Picks routes under a lineup cell: its total contests list, and a contest's details web
 * view opened from it (on its entrants tab when the user's own entries were tapped).
 */
fun NavGraphBuilder.myPicksTotalContestsRoutes(navController: NavHostController, myPicksViewModel: MyPicksViewModel) {
    // Takes no arguments, so the view model instance passed in has to hold the lineup's key and
    // tab before this route is opened.
    composable(MY_PICKS_TOTAL_CONTESTS_ROUTE) {
        MyPicksTotalContests(
            viewModel = myPicksViewModel,
            onBackPressed = { navController.navigateUp() },
            onNavigateContestDetails = { contestKey, entrants -> navController.navigate("my_picks/contest_details/$contestKey?entrants=$entrants") },
        )
    }
    // entrants is an optional query argument that defaults to false, so a route without ?entrants=
    // still matches. contestKey has no navArgument and so keeps the default string type, and a
    // missing one becomes an empty id.
    composable(
        "my_picks/contest_details/{contestKey}?entrants={entrants}",
        arguments = listOf(navArgument("entrants") { type = NavType.BoolType; defaultValue = false }),
    ) { entry ->
        ContestDetailsWebViewComposable(
            contestId = entry.arguments?.getString("contestKey").orEmpty(),
            entrants = entry.arguments?.getBoolean("entrants") ?: false,
            onBackPressed = { navController.navigateUp() },
            openNewWebView = { navToNewNonBottomSheetWebView(it, navController) },
            onNavigateSecureDeposit = { navController.navigate("pick6/secure-deposit-webview") },
        )
    }
}
