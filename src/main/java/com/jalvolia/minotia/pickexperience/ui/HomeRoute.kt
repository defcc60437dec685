/*
 * Reads the nav entry's arguments and hands them to PickExperienceComposable, along with callbacks
 * built on the NavController. Sheets open through navigateToHomeSheet; other screens open through
 * navigate, navigateUp or popBackStack. The promotions slot is filled with PromotionsComposable
 * for the home zone. Three pieces of state live here: a promotions fetch timestamp that the
 * refresh callback replaces, a saveable flag that keeps the notification primer to one showing,
 * and a lifecycle-aware flag for user availability.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.navigation.PICK_SLIP_SHEET_ROUTE
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvolia.minotia.navigation.HOME_ROUTE
import com.jalvolia.minotia.navigation.navToNewNonBottomSheetWebView
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearSearchAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.GLOSSARY_SHEET_ROUTE
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.CONTEST_FILL_RATE_SHEET_ROUTE
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.PICKABLE_CARD_SHEET_ROUTE
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.PICK_GROUP_SHEET_ROUTE
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.FILTERS_SHEET_ROUTE
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.OFFER_TERMS_SHEET_ROUTE
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.navigateToHomeSheet
import com.jalvolia.minotia.search.ui.navigateToSearch
import java.util.Date
import android.net.Uri
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShowDialog
import com.jalvolia.minotia.promotions.state.Zone
import com.jalvolia.minotia.promotions.ui.PromotionsComposable
import com.jalvolia.minotia.promotions.viewmodel.PromotionsViewModel
import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.state.DialogScreen
import com.minotia.ftue.state.FtueScreenRoute
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.map

/**
 * The `home` route: the lobby of [viewModel] (the nav host's pick experience) under
 * [headerContent], opened on the route's league, pick group, market and teams.
 * Opening the search screen clears the lobby's search: `false` (the search icon, the search bar's clear) opens it on no query, `true` (a tap on the search bar) on the last one. The glossary,
 * the contest fill rate and a pickable's card open as sheets over the home route; so do the pick group sheet and the team and matchup filters sheet.
 * The home zone's promotions of [promotionsViewModel] follow the pick rows; their links go to [handleLinks] (the app's link handler).
 */
@Composable
fun HomeRoute(
    viewModel: PickExperienceViewModel,
    navController: NavController,
    entry: NavBackStackEntry,
    promotionsViewModel: PromotionsViewModel,
    handleLinks: (Uri) -> Unit,
    headerContent: @Composable () -> Unit,
) {
    // The route's arguments; a deep link (home?sportLeagueKey=&sport=&pickGroup=&stat=&teams=)
    // names the pick group draftgroupId.
    val args = entry.arguments
    // refreshPromos sets a new Date, and the same State object is passed down, so its readers see
    // each refresh. The value survives recomposition but not a configuration change, since it uses
    // remember and not rememberSaveable.
    val lastPromotionsFetchTime = remember { mutableStateOf(Date()) }
    // This scope belongs to the composition. The tooltip coroutine launched in it is cancelled
    // when HomeRoute leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // The sheets open over the home (home?sheetRoute=...); navigating up closes them all.
    val sheetRoutes = (navController as? DKNavHostController)?.sheetRouteStack
    // The lobby asks for the notification primer when its user comes: it pops once a start for a signed-in user until answered.
    val isUserAvailable by remember { viewModel.environment.latestUser.map { it.isUserAvailable == true } }.collectAsStateWithLifecycle(false)
    // The flag is saved across configuration changes. Once shouldPopNotificationPrimer stores true
    // in it, later calls short-circuit and never ask the system again for this entry.
    var primerPopped by rememberSaveable { mutableStateOf(false) }
    // The pick group comes from pickGroup first, then draftgroupId; a non-numeric value gives
    // null. teams splits on commas, so "BOS,NYY" gives ["BOS","NYY"] and an empty string gives
    // [""]. The primer check runs the system query only when the user is available and the flag is
    // false, and the query's answer becomes the flag. Search dispatches ClearSearchAction before
    // navigating and reads the saved previous query only when again is true. If the controller is
    // not a DKNavHostController, sheetRoutes is null, so no sheet counts as open and
    // closeBottomSheets does nothing.
    PickExperienceComposable(
        viewModel = viewModel,
        refreshPromos = { lastPromotionsFetchTime.value = Date() },
        lastPromotionsFetchTime = lastPromotionsFetchTime,
        pickablesListState = rememberLazyListState(),
        leaguePillsListState = rememberLazyListState(),
        marketPillsListState = rememberLazyListState(),
        teamFiltersListState = rememberLazyListState(),
        focusedPlayerId = null,
        isLargeDevice = false,
        onBackPressed = { navController.navigateUp() },
        onNavigateFiltersBottomSheet = { navController.navigateToHomeSheet(FILTERS_SHEET_ROUTE) },
        onNavigatePickGroupBottomSheet = { navController.navigateToHomeSheet(PICK_GROUP_SHEET_ROUTE) },
        onNavigateGlossaryBottomSheet = { navController.navigateToHomeSheet(GLOSSARY_SHEET_ROUTE) },
        onNavigatePickSlipBottomSheet = { navController.navigateToHomeSheet(PICK_SLIP_SHEET_ROUTE) },
        onNavigateToSearch = { again -> viewModel.store.dispatch(ClearSearchAction); navController.navigateToSearch(viewModel.store.state.pickGroupId, entry.savedStateHandle.get<String>("searchPreviousQuery").takeIf { again }) },
        onNavigatePickableCard = { pickGroupId, pickableId, pickableMarketId -> navController.navigateToHomeSheet("$PICKABLE_CARD_SHEET_ROUTE/$pickGroupId/$pickableId/$pickableMarketId") },
        onNavigateContestFillRateBottomSheet = { navController.navigateToHomeSheet(CONTEST_FILL_RATE_SHEET_ROUTE) },
        onNavigateWebView = { navToNewNonBottomSheetWebView(it, navController) },
        onNavigateMyPicks = { navController.navigate("my_picks") },
        onNavigatePickExperience = { navController.popBackStack(HOME_ROUTE, inclusive = false) },
        handleLinks = handleLinks,
        sportLeagueKey = args?.getString("sportLeagueKey"),
        sport = args?.getString("sport"),
        pickGroupId = (args?.getString("pickGroup") ?: args?.getString("draftgroupId"))?.toIntOrNull(),
        market = args?.getString("stat"),
        teams = args?.getString("teams")?.split(","),
        shouldPopNotificationPrimer = { isUserAvailable && !primerPopped && viewModel.pickExperienceSystem.shouldPopNotificationPrimer().also { primerPopped = it } },
        isBottomSheetOpen = { sheetRoutes?.isNotEmpty() == true },
        onNavigateToNotificationPrimer = { navController.navigate(FtueScreenRoute.NOTIFICATION_PRIMER.route) },
        closeBottomSheets = { if (sheetRoutes?.isNotEmpty() == true) navController.navigateUp() },
        showPickableCardTooltip = viewModel.pickExperienceSystem.toolTipStore.showPlayerHeadshotTooltip,
        markPickableCardToolTipAsSeen = { coroutineScope.launch { viewModel.pickExperienceSystem.toolTipStore.markPickableCardToolTipAsSeen() } },
        // The home zone's promotions under the pick rows; a failed opt-in's dialog is the lobby's.
        promotionContent = { refresh ->
            PromotionsComposable(
                zone = Zone.HOME,
                handleLinks = handleLinks,
                onNavigateOfferTermsBottomSheet = { terms -> navController.navigateToHomeSheet("$OFFER_TERMS_SHEET_ROUTE/${Uri.encode(terms)}") },
                showDialog = { title, message, onPrimary -> viewModel.store.dispatch(ShowDialog(null, title, message, null, null, null, onPrimary, DialogScreen.PICK_EXPERIENCE, null, null, onPrimary)) },
                viewModel = promotionsViewModel,
                sourceScreen = EventScreen.HOME,
                inlinePromoState = rememberLazyListState(),
                refreshPromotions = refresh,
            )
        },
        headerContent = headerContent,
        // After an entry the user is fetched again: the header and the wallet take the new balance.
        refreshUserBalance = { viewModel.refreshUserState(isKeyReset = false) },
    )
}
