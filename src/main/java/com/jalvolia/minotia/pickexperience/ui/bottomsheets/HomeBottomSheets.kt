/*
 * Defines the route names of the lobby's bottom sheets, a nav extension that opens a sheet as a
 * query parameter on the home route, and the composable that maps a route back to its content.
 * Routes that carry arguments (pickable card, offer terms) are matched by prefix and split on
 * slashes. Plain routes are matched exactly. Every sheet works on the one PickExperienceViewModel
 * obtained here, so an action dispatched from any sheet goes to the lobby's store.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.jalvolia.minotia.pickexperience.ui.pickablewebview.PickableCardWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.pickexperience.ui.contestfillrate.ContestFillTable
import com.jalvolia.redux.select
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.navigation.HOME_ROUTE
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel

/** The sheet route of the lobby's glossary. */
const val GLOSSARY_SHEET_ROUTE = "pick_experience_glossary"

/** The sheet route of a pickable's card: `pickable_card/<pick group>/<pickable>/<market>`. */
const val PICKABLE_CARD_SHEET_ROUTE = "pickable_card"

/** The sheet route of the pick group's contest fill rate, opened once its remaining plays loaded. */
const val CONTEST_FILL_RATE_SHEET_ROUTE = "contest_fill_rate"

/** The sheet route of the pick groups of the chosen game type, to choose another pick group. */
const val PICK_GROUP_SHEET_ROUTE = "pick_group"

/** The sheet route of the lobby's team and matchup filters. */
const val FILTERS_SHEET_ROUTE = "filters"

/** The sheet route of a promotion's offer terms: `offer_terms/<URI-encoded terms>`. */
const val OFFER_TERMS_SHEET_ROUTE = "offer_terms"

/**
 * Opens the lobby's sheet [sheetRoute] over the home route, as the app's nav controller opens
 * sheets (`home?sheetRoute=...`); it closes on a swipe, a back press or [HomeBottomSheetContent]'s close.
 */
fun NavController.navigateToHomeSheet(sheetRoute: String) {
    (this as? DKNavHostController)?.navigateToUri("$HOME_ROUTE?sheetRoute=$sheetRoute")
}

/**
 * The content of the lobby's sheet [route] (nothing for a route it does not know), on the lobby's
 * view model (the activity's, as the nav host's); [closeSheet] closes it. A card page's deposit link
 * goes to [onNavigateSecureDeposit], its other links to [openNewWebView].
 */
@Composable
fun HomeBottomSheetContent(route: String, entry: NavBackStackEntry, onNavigateSecureDeposit: () -> Unit = {}, openNewWebView: (String) -> Unit = {}, closeSheet: () -> Unit) {
    // Every branch below reads from and dispatches to this one view model instance.
    val viewModel = hiltViewModel<PickExperienceViewModel>()
    // The card's web page for the ids its route names, until the sheet closes.
    if (route.startsWith("$PICKABLE_CARD_SHEET_ROUTE/")) {
        // Takes the first three segments after the route name: pickable_card/12/34/56 gives 12, 34
        // and 56. The route must carry all three ids, because destructuring a List with fewer
        // elements throws IndexOutOfBoundsException.
        val (pickGroupId, pickableId, pickableMarketId) = route.split("/").drop(1)
        // The URL is handed over as a lambda, so it is built only when the web view asks for it.
        // The closed flag is remembered for this composition and starts as false.
        PickableCardWebViewComposable(
            webViewViewModel = hiltViewModel<WebViewViewModel>(),
            fetchBasePickableCardUrl = { viewModel.environment.fetchBasePickableCardUrl()(pickGroupId, pickableId, pickableMarketId) },
            isSheetClosed = remember { mutableStateOf(false) },
            onBackPressed = closeSheet,
            onNavigateSecureDeposit = onNavigateSecureDeposit,
            openNewWebView = openNewWebView,
        )
    }
    // Everything after the first slash is passed on as the terms, so any later slashes stay part
    // of the terms.
    if (route.startsWith("$OFFER_TERMS_SHEET_ROUTE/")) com.minotia.ui.terms.OfferTermsBottomSheet(route.substringAfter('/'))
    // Only exact matches land here. The argument-bearing routes above never match, and an unknown
    // route draws nothing.
    when (route) {
        // The glossary's how-to-play row reports itself (HowToPlayClickedAction) and closes the sheet.
        GLOSSARY_SHEET_ROUTE -> PickExperienceGlossaryComposable(viewModel, onNavigateHowToPlay = closeSheet)
        PICK_GROUP_SHEET_ROUTE -> PickExperiencePickGroupBottomSheet(viewModel)
        // The filter list's scroll state is remembered here, so it starts fresh whenever this
        // sheet enters composition anew.
        FILTERS_SHEET_ROUTE -> PickExperienceFiltersBottomSheet(viewModel, rememberLazyListState())
        // The fill and the entry fees left by number of picks, as the last remaining-play load gave them.
        CONTEST_FILL_RATE_SHEET_ROUTE -> {
            // Collects only the contestFillRate slice of the store state, with lifecycle
            // awareness, so the table redraws when that slice changes while the sheet is open.
            val fillRate by viewModel.store.stateFlow.select(rememberCoroutineScope()) { it.contestFillRate }.collectAsStateWithLifecycle()
            // Fill percentages and remaining fees are both keyed by number of picks, and the soft
            // cap percentage is passed alongside them.
            ContestFillTable(fillRate.fillPercentageByNumberOfPicks, fillRate.remainingEntryFeesByNumberOfPicks, fillRate.softCapPercentage)
        }
    }
}
