/*
 * Renders the edit-picks screen: a header with a back button, a divider, and a board of selectable
 * player picks over a lineup summary banner fixed to the bottom. Each value the board shows is
 * read from the view model's store through a selector on its state flow and collected as
 * lifecycle-aware Compose state. User actions go back either as dispatched store actions or as
 * navigation callbacks to the caller. An optional focused player id is resolved to a name once and
 * dispatched as a focus action on first composition. Injury-status warnings open a dialog whose
 * buttons run callbacks carried in the store's dialog state.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.ui.editpicks.EditPicksIconsRow as IconsRowComposable
import com.jalvolia.minotia.mypicks.ui.editpicks.EditPicksLineupSummaryBanner as LineupSummaryBanner
import com.jalvolia.minotia.mypicks.ui.editpicks.EditPicksViewModel as PickExperienceViewModel
import com.jalvolia.redux.select as readState
import com.minotia.model.SportLeagueType
import com.minotia.ui.dialogs.InjuryStatusWarningDialog
import com.minotia.ui.dialogs.WarningType
import com.minotia.ui.search.SearchRow
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.viewmodel.WebViewViewModel
import com.jalvolia.minotia.redux.pickexperience.actions.DialogDismissed
import com.jalvolia.minotia.redux.pickexperience.actions.FocusPlayerAction
import com.jalvolia.minotia.redux.pickexperience.actions.ClearSearchAction as SearchAction
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/**
 * Stateless about navigation: every route change goes through the lambda parameters. The web view
 * view model is shared with the web view screen, so a page load dispatched here is seen there.
 */
@Composable
fun EditPicksBoard(
    viewModel: PickExperienceViewModel,
    webViewViewModel: WebViewViewModel = hiltViewModel(),
    statPillsListState: LazyListState,
    sportName: String,
    focusedPlayerId: Int?,
    showDraftGroupPlayerPoolIndicator: Boolean,
    onBackPressed: () -> Unit,
    onNavigateToWebView: () -> Unit,
    onNavigateFilterBottomsheet: () -> Unit,
    onNavigateGlossaryBottomsheet: () -> Unit,
    onNavigateToSearch: (Boolean) -> Unit,
    onNavigatePlayerCard: (id: Int, v: Int, c: Int, position: Int) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The view model's environment acts as the store, giving `stateFlow` for selectors, `state`
    // for a one-off snapshot and `dispatch` for actions.
    val modStore = viewModel.environment

    val statPills by modStore.stateFlow.readState(scope) { s -> s.counts.counts }.collectAsStateWithLifecycle()
    // Filters count as active when the lineup's search results list is non-empty.
    val hasActiveFilters by modStore.stateFlow.readState(scope) { s -> s.lineup.searchResults.isNotEmpty() }.collectAsStateWithLifecycle()
    // Grid order follows the iteration order of the `playersByPickKey` map's keys.
    val playersDisplayedKeys by modStore.stateFlow.readState(scope) { s -> s.pickExperienceDetails.playersByPickKey.keys.toList() }.collectAsStateWithLifecycle()
    // Search mode depends on the store's focused index, not on the `focusedPlayerId` parameter.
    val searchActive by modStore.stateFlow.readState(scope) { s ->
        s.focusedPlayerIndex != null
    }.collectAsStateWithLifecycle()
    val maxPlayersReached by modStore.stateFlow.readState(scope) { s -> s.selection.isFull }.collectAsStateWithLifecycle()
    val draftGroupId by modStore.stateFlow.readState(scope) { s -> s.editState.draftGroupId }.collectAsStateWithLifecycle()
    val minMaxLineupSize by modStore.stateFlow.readState(scope) { s -> s.selection.countRange }.collectAsStateWithLifecycle()
    val showInjuryStatusDialog by modStore.stateFlow.readState(scope) { s -> s.dialog.warningData != null }.collectAsStateWithLifecycle()
    val dialogState by modStore.stateFlow.readState(scope) { s -> s.dialog }.collectAsStateWithLifecycle()
    val minPlayRequirementText by modStore.stateFlow.readState(scope) { s -> s.dialog.message.orEmpty() }.collectAsStateWithLifecycle()
    val minPlayRequirementLink by modStore.stateFlow.readState(scope) { s -> "" }.collectAsStateWithLifecycle()
    val minPlayRequirementLinkTitle by modStore.stateFlow.readState(scope) { s -> "" }.collectAsStateWithLifecycle()
    // Counts teams among selected picks: each selected key is looked up in the pick map, keys
    // without a pick or team are dropped, then team ids are de-duplicated. Example: three picks
    // with team ids 10, 10 and 12 give 2.
    val distinctTeams by modStore.stateFlow.readState(scope) { s -> s.selection.entries.keys.mapNotNull { s.pickExperienceDetails.playersByPickKey[it]?.fullPlayerDetail?.team?.teamId }.distinct().size }.collectAsStateWithLifecycle()
    val searchCouldNotFindPlayer = stringResource(R.string.search_could_not_find_player_label)
    // `remember` has no keys, so the name is resolved once from the store snapshot at first
    // composition. A null id yields an empty string. An id with no matching pick yields the
    // not-found label.
    val focusedPlayerName = remember {
        focusedPlayerId?.let { playerId ->
            val playerPick = modStore.state.pickExperienceDetails.playersByPickKey.values.find { it.fullPlayerDetail.playerDkId == playerId }
            playerPick?.fullPlayerDetail?.displayName ?: searchCouldNotFindPlayer
        }.orEmpty()
    }
    // First league whose `sportName` equals the parameter, or null when none matches; null later
    // selects the standard warning.
    val activeSportPill by modStore.stateFlow.readState(scope) { s ->
        SportLeagueType.entries.filter { it.sportName == sportName }
            .firstOrNull()
    }.collectAsStateWithLifecycle()

    // If a player id was provided, dispatch an action to focus on that player
    LaunchedEffect(Unit) {
        if (focusedPlayerId != null) {
            modStore.dispatch.invoke(
                FocusPlayerAction(
                    playerId = focusedPlayerId,
                    playerName = focusedPlayerName
                )
            )
        }
    }

    // Header on top, then divider, then the board filling the remaining height.
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Header with back button and title
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Colors.White)
                .height(48.dp)
        ) {
            // The back button is aligned to the start and the title to the centre of the same box,
            // so the title stays centred regardless of the button's width.
            IconButton(
                onClick = onBackPressed,
                modifier = Modifier.align(Alignment.CenterStart)
            ) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }


            Text(
                text = stringResource(R.string.edit_picks_screen_title),
                style = TextStyle(
                    color = Colors.TextPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = Fonts.Primary,
                    lineHeight = 16.sp
                ),
                modifier = Modifier.align(Alignment.Center)
            )
        }


        Divider(modifier = Modifier.fillMaxWidth(), color = Colors.Gray200)

        // Board content: injury warning dialog, pick grid and lineup summary banner
        Box(
            modifier = Modifier
                .background(Colors.LightGrey20)
                .fillMaxSize()
        ) {
            // The dialog is shown whenever the store holds warning data. That data is also read
            // from `dialogState`, a separately collected value, hence the null-safe reads below.
            if (showInjuryStatusDialog) {
                val warning = dialogState.warningData
                InjuryStatusWarningDialog(
                    sport = sportName,
                    playerName = warning?.playerName ?: "",
                    mprMessage = minPlayRequirementText,
                    mprLinkTitle = minPlayRequirementLinkTitle,
                    mprLink = minPlayRequirementLink,
                    warningType = when {
                        // MLB plus an insight type of "Lineup" selects the MLB lineup variant; any
                        // other sport or insight type gets the standard warning.
                        activeSportPill?.id == SportLeagueType.MLB.id
                                && dialogState.warningData?.insightType == "Lineup" ->
                            WarningType.MLB_LINEUP

                        else -> WarningType.STANDARD
                    },
                    onRemove = {
                        dialogState.onConfirm?.invoke()
                        modStore.dispatch.invoke(DialogDismissed)
                    },
                    onDismiss = {
                        dialogState.onDismiss?.invoke()
                        modStore.dispatch.invoke(DialogDismissed)
                    },
                    onClose = { dialogState.onClose?.invoke() },
                    onNavigateToWebView = { url ->
                        dialogState.warningData?.onCloseDialog?.invoke()
                        webViewViewModel.store.dispatch
                            .invoke(WebViewAction.LoadPage(url = url))
                        onNavigateToWebView.invoke()
                    },
                )
            }

            // Drawn before the banner inside the same box, so the banner overlays the bottom of
            // this column.
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(top = 8.dp)) {

                // The search row is disabled and ignores typing; it only routes taps. A query tap
                // clears the search, then navigates with false. Cancel clears, then navigates with
                // true. Clear only dispatches the clear action.
                if (searchActive) {
                    // Search view
                    SearchRow(
                        currentQuery = focusedPlayerName,
                        onValueChanged = { },
                        onSearchQueryClick = {
                            modStore.dispatch
                                .invoke(SearchAction)
                            onNavigateToSearch.invoke(false)
                        },
                        onCancelClick = {
                            modStore.dispatch.invoke(SearchAction)
                            onNavigateToSearch.invoke(true)
                        },
                        onSearchQueryClear = {
                            modStore.dispatch.invoke(SearchAction)
                        },
                        enabled = false
                    )
                } else { // Default Horizontal view
                    // The full glossary is offered only when the selected picks span more than one
                    // team, for example 2 distinct teams but not 1.
                    val showFullGlossary = distinctTeams > 1
                    IconsRowComposable(
                        modifier = Modifier
                            .padding(top = Dimens.iconsRowTopPadding, bottom = Dimens.iconsRowBottomPadding),
                        viewModel = viewModel,
                        hasFilterApplied = { hasActiveFilters },
                        statPills = { statPills },
                        statPillsListState = statPillsListState,
                        onClickFilter = onNavigateFilterBottomsheet,
                        onClickGlossary = onNavigateGlossaryBottomsheet,
                        onSearchClicked = onNavigateToSearch,
                        showFullGlossary = showFullGlossary,
                        showDropDownArrow = true,
                        showDraftGroupPlayerPoolIndicator = showDraftGroupPlayerPoolIndicator
                    )
                }

                // Adaptive cells fit as many columns of at least 140dp as the width allows.
                // Example: 360dp minus 32dp side padding leaves 328dp; two columns need 285dp with
                // spacing, three need 430dp, so two columns. The 156dp bottom padding lets the
                // last row scroll clear of the bottom banner.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(140.dp),
                    contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 156.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                ) {
                    // Item keys are the pick keys as strings; they are unique because they come
                    // from map keys, which keeps item state attached across reordering. Every cell
                    // receives the same shared flags and only its own key differs.
                    items(
                        items = playersDisplayedKeys,
                        key = { it.toString() }
                    ) { key ->
                        PlayerIdPickBox(
                            playerPickKey = key,
                            viewModel = viewModel,
                            scope = scope,
                            maxPlayersReached = maxPlayersReached,
                            minMaxLineupSize = minMaxLineupSize,
                            draftGroupId = draftGroupId,
                            minPlayRequirementLink = minPlayRequirementLink,
                            sport = sportName,
                            distinctTeams = distinctTeams,
                            onNavigatePlayerCard = onNavigatePlayerCard,
                        )
                    }
                }
            }

            // Lineup summary banner
            LineupSummaryBanner(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                viewModel = viewModel,
                onBackPressed = onBackPressed,
            )
        }

    }

}
