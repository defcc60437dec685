package com.jalvolia.minotia.navigation.mypicks

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.jalvolia.minotia.mypicks.ui.bottomsheets.PlayForMoreBottomsheet
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.navigation.navToNewNonBottomSheetWebView

/** Play for more on the lineup the My Picks store opened it on (`OpenPlayForMore`). */
const val MY_PICKS_PLAY_FOR_MORE_ROUTE = "my_picks/play_for_more"

/** Play for more, which Edit Picks reopens on the lineup it updated. */
fun NavGraphBuilder.myPicksPlayForMoreRoutes(navController: NavHostController, myPicksViewModel: MyPicksViewModel) {
    composable(MY_PICKS_PLAY_FOR_MORE_ROUTE) {
        PlayForMoreBottomsheet(
            viewModel = myPicksViewModel,
            onNavigatePickSlipSubmit = {},
            onNavigateToWebView = { navToNewNonBottomSheetWebView(it, navController) },
            onCloseSheet = { navController.navigateUp() },
        )
    }
}
