/*
 * The nav destinations for play for more in My Picks and its pick slip submit sheet, both driven
 * by the shared MyPicksViewModel. The submit sheet is pushed above play for more, so closing it
 * can remove both destinations in one pop. "Return to review" pops only the submit sheet. Edit
 * Picks opens through a deep link that carries the lineup key.
 */
package com.jalvolia.minotia.navigation.mypicks

import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.jalvolia.minotia.mypicks.ui.bottomsheets.MyPicksPickSlipSubmit
import com.jalvolia.minotia.mypicks.ui.bottomsheets.PlayForMoreBottomsheet
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.navigation.navToNewNonBottomSheetWebView

/** Play for more on the lineup the My Picks store opened it on (`OpenPlayForMore`). */
const val MY_PICKS_PLAY_FOR_MORE_ROUTE = "my_picks/play_for_more"

/** The pick slip submit sheet of play for more, on the proposal for the added amount. */
const val MY_PICKS_PICK_SLIP_SUBMIT_ROUTE = "my_picks/play_for_more/submit"

/**
 * Play for more, which Edit Picks reopens on the lineup it updated, and its submit sheet: a placed
 * entry closes both, "return to review" goes back to play for more, and an out player's edit opens
 * Edit Picks on the lineup (its edit link).
 */
fun NavGraphBuilder.myPicksPlayForMoreRoutes(navController: NavHostController, myPicksViewModel: MyPicksViewModel) {
    // Closing pops only this destination, and submit is pushed on top of it.
    composable(MY_PICKS_PLAY_FOR_MORE_ROUTE) {
        PlayForMoreBottomsheet(
            viewModel = myPicksViewModel,
            onNavigatePickSlipSubmit = { navController.navigate(MY_PICKS_PICK_SLIP_SUBMIT_ROUTE) },
            onNavigateToWebView = { navToNewNonBottomSheetWebView(it, navController) },
            onCloseSheet = { navController.navigateUp() },
        )
    }
    // Closing pops up to and including play for more, so both sheets go in one step. Only the
    // lineup key of the edit callback is used, in the deep link's path.
    composable(MY_PICKS_PICK_SLIP_SUBMIT_ROUTE) {
        MyPicksPickSlipSubmit(
            viewModel = myPicksViewModel,
            onCloseSheet = { navController.popBackStack(MY_PICKS_PLAY_FOR_MORE_ROUTE, inclusive = true) },
            onReturnToReviewPage = { navController.navigateUp() },
            onNavigateToSecureDeposit = { navController.navigate("pick6/secure-deposit-webview") },
            onNavigateToWebView = { navToNewNonBottomSheetWebView(it, navController) },
            onNavigateEditPicks = { _, lineupKey, _, _, _, _, _ -> navController.navigate(Uri.parse("dkpsx://mypicks/upcoming/$lineupKey/edit")) },
        )
    }
}
