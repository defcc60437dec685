/*
 * Renders a row of league pills from the pick-experience state and turns taps on them into league
 * switches. Selectors read the lineup selection, the league pill map and the loading flag from the
 * shared state flow, and the row is hidden while the pill map is empty. Tapping an INACTIVE pill
 * switches right away through updateSportLeague when the lineup summary selection is empty.
 * Otherwise it first dispatches a confirmation dialog action, whose confirm callback does the same
 * switch. updateSportLeague sends a tracking action, a pill selection action and a league change
 * action to the receiver, in that order.
 */
package com.jalvolia.minotia.ui.sportpills

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.libraries.arenacomponentcompose.PillsFilterComposable
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.libraries.arenacomponentcompose.gradientBackground
import com.jalvolia.minotia.R
import com.jalvolia.minotia.tracking.SportLeagueTracking
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxSelector
import com.minotia.model.frc.SportPillsConfig
import dialog.ShowGenericDialogAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pickexperience.LeagueChangedAction
import pickexperience.PickExperienceState
import pickexperience.PillSelectedAction
import sportleague.League
import theme.Colors
import theme.Dimens
import util.leagueTrackingName

@Composable
fun SportPillsRowComposable(
    pickExperienceState: StateFlow<PickExperienceState>,
    actionReceiver: (ReduxAction) -> Unit,
    leaguePillsListState: LazyListState,
    statPillsListState: LazyListState,
    searchActive: Boolean = true,
    clearSearch: () -> Unit = {},
    isLargeDevice: Boolean,
    sportPillsConfig: SportPillsConfig,
) {
    // The selectors below are tied to this scope, and updateSportLeague launches its scroll in it,
    // so that work ends when the composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Each selector derives one value from the state flow, and collectAsStateWithLifecycle exposes
    // it as Compose state, so a change recomposes this function.
    val lineupSummarySelection by ReduxSelector.select(
        pickExperienceState,
        coroutineScope
    ) { it.lineupSummaryState.selection }.collectAsStateWithLifecycle()
    val leaguePills by ReduxSelector.select(pickExperienceState, coroutineScope) { it.sportPillsState.leaguePills }
        .collectAsStateWithLifecycle()
    // Visibility depends only on whether the league pill map has entries; an empty map removes the
    // whole row, pill list included.
    val isVisible by ReduxSelector.select(pickExperienceState, coroutineScope) {
        it.sportPillsState.leaguePills.isNotEmpty()
    }.collectAsStateWithLifecycle()
    // Read through a lambda in onSelected, so the league change action gets the loading flag as it
    // is when the switch runs, not when the tap closure was built.
    val isLoading by ReduxSelector.select(pickExperienceState, coroutineScope) {
        it.loadState.isLoading
    }.collectAsStateWithLifecycle()

    if (isVisible) {
        Row(
            modifier = Modifier
                .background(color = Colors.surface)
                .wrapContentHeight()
                .padding(top = Dimens.smallPadding)
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier
                    .background(color = Colors.surface)
                    .wrapContentHeight()
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Vertical pills are used only when the config enables them and the device is not
                // large.
                PillsFilterComposable(
                    leaguePills = { leaguePills },
                    leaguePillsListState = leaguePillsListState,
                    false,
                    null,
                    null,
                    null,
                    null,
                    onSelected = { pillKey ->
                        val currentLeaguePills = leaguePills
                        val leaguePill = currentLeaguePills[pillKey]
                        if (leaguePill?.status == PillStatus.INACTIVE) {
                            // A non-empty lineup summary selection means the switch must be
                            // confirmed first. Taps on pills whose status is not INACTIVE, or
                            // whose key is missing from the map, do nothing.
                            if (lineupSummarySelection.isEmpty()) {
                                updateSportLeague(
                                    actionReceiver,
                                    { isLoading },
                                    currentLeaguePills,
                                    pillKey,
                                    coroutineScope,
                                    statPillsListState
                                )
                                // On the direct path the search is cleared after the league switch
                                // has been dispatched.
                                if (searchActive) {
                                    clearSearch()
                                }
                            } else {
                                // Nothing changes until the dialog's confirm callback runs. If the
                                // dialog is dismissed, the league, scroll and search stay as they
                                // are.
                                actionReceiver(
                                    ShowGenericDialogAction(
                                        title = R.string.switch_sport_dialog_title,
                                        content = R.string.switch_sport_dialog_content,
                                        confirmButtonText = R.string.confirm_button,
                                        onConfirmComplexAction = {
                                            if (searchActive) {
                                                // On the confirmed path the search is cleared before
                                                // the switch. The switch then reads leaguePills when
                                                // the callback runs, so it uses the map current at
                                                // confirm time.
                                                clearSearch()
                                            }
                                            updateSportLeague(
                                                actionReceiver,
                                                { isLoading },
                                                leaguePills,
                                                pillKey,
                                                coroutineScope,
                                                statPillsListState
                                            )
                                        }
                                    )
                                )
                            }
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .gradientBackground(listOf(Color.Transparent, Colors.surface))
                        .padding(top = Dimens.extraSmallPadding, bottom = Dimens.smallPadding),
                    contentPadding = PaddingValues(end = Dimens.smallPadding),
                    verticalPills = sportPillsConfig.verticalSportPillsEnabled && !isLargeDevice,
                    newSportLeagueKeys = sportPillsConfig.newSportLeagueKeys,
                )
            }
        }
    }
}

// Scrolls the stat pills back to the start, then tracks and dispatches the league change.
fun updateSportLeague(
    actionReceiver: (ReduxAction) -> Unit,
    isLoading: () -> Boolean,
    leaguePills: Map<String, League>,
    pillKey: String,
    coroutineScope: CoroutineScope,
    statPillsListState: LazyListState
) {
    // launch returns at once, so the actions below are dispatched without waiting for the scroll
    // to item 0, offset 0, to finish.
    coroutineScope.launch { statPillsListState.scrollToItem(0, 0) }
    // The tracking tag is built from the tapped key, the fixed "All" value and the same pill map.
    val tagKey = leagueTrackingName(pillKey, "All", leaguePills)
    actionReceiver(SportLeagueTracking(tagKey))
    // Tracking is sent first, then the pill selection, then the league change, so reducers handle
    // the selection before the league change arrives.
    actionReceiver(PillSelectedAction(pillKey))
    // The league name comes from the same map. A key with no entry gives an empty name, while
    // previouslyLoading still reflects the loading flag at this moment.
    actionReceiver(
        LeagueChangedAction(
            league = leaguePills[pillKey]?.leagueName ?: "",
            previouslyLoading = isLoading()
        )
    )
}
