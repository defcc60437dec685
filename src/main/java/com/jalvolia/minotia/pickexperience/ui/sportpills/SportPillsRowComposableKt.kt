package com.jalvolia.minotia.pickexperience.ui.sportpills

import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearLineupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LeaguePillSelectedAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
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
import com.jalvolia.libraries.arenacomponentcompose.pillsFadingEdgeRight
import com.jalvolia.minotia.R
import com.minotia.model.frc.SportPillsConfig
import com.jalvolia.minotia.pickexperience.tracking.PillTrackingEvent
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.selectState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShowDialog as BannerDialogConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.minotia.state.DialogScreen
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.LeaguePill
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.minotia.ui.theme.Colors as DKColors
import com.minotia.ui.theme.Dimens as DKDimens

/**
 * Row of league filter pills. Only an INACTIVE pill reacts to a click. Tapping the league that is
 * already active does nothing, so the lineup is never cleared by re-selecting it.
 */
@Composable
fun SportPillsRowComposable(
    pickExperienceState: StateFlow<PickExperienceState>,
    actionReceiver: (ReduxAction) -> Unit,
    leaguePillsListState: LazyListState,
    marketPillsListState: LazyListState,
    searchActive: Boolean = true,
    clearSearch: () -> Unit = {},
    isLargeDevice: Boolean,
    sportPillsConfig: SportPillsConfig,
    locationFlow: Flow<String>
) {
    val scope = rememberCoroutineScope()
    // Each selector collects only one slice of PickExperienceState, so this composable recomposes
    // only when that slice changes.
    val lineupSummarySelection by
    pickExperienceState.selectState(scope) { it.lineupState2.selections }
        .collectAsStateWithLifecycle()
    val leaguePills by pickExperienceState.selectState(scope) { it.leaguePills.mapValues { (_, pill) -> pill.toPill() } }
        .collectAsStateWithLifecycle()
    // When there are no league pills, the whole row is left out of the layout rather than drawn
    // empty.
    val isVisible by pickExperienceState.selectState(scope) { it.leaguePills.isNotEmpty() }
        .collectAsStateWithLifecycle()
    val isLoading by pickExperienceState.selectState(scope) { it.isLoading }
        .collectAsStateWithLifecycle()

    if (isVisible) {
        Row(
            modifier = Modifier
                .background(DKColors.dkBgPrimary)
                .wrapContentHeight()
                .padding(top = DKDimens.pillsSpacing)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The inner row places the pills at the end, and its weighted list takes up the
            // remaining width.
            Row(
                modifier = Modifier
                    .background(DKColors.dkBgPrimary)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Until the location flow emits, the location code is an empty string, and that is
                // what tracking receives for any tap made before the first emission.
                val locationCode = locationFlow.collectAsStateWithLifecycle(initialValue = "").value
                PillsFilterComposable(
                    pillsProvider = { leaguePills },
                    listState = leaguePillsListState,
                    false,
                    null,
                    null,
                    null,
                    null,
                    onClick = { pillKey ->
                        val selectedPill = leaguePills[pillKey]
                        if (selectedPill?.status == PillStatus.INACTIVE) {
                            // Switching league with an empty lineup has nothing to lose, so the
                            // change is applied at once with no confirmation dialog.
                            if (lineupSummarySelection.isEmpty()) {
                                updateSportLeague(
                                    actionReceiver,
                                    { isLoading },
                                    leaguePills,
                                    pillKey,
                                    scope,
                                    marketPillsListState,
                                    locationCode
                                )
                                // Search is cleared after the league update on this path, but
                                // before it on the confirmation path. Both paths finish with the
                                // search cleared and the new league selected.
                                if (searchActive)
                                    clearSearch()
                            } else {
                                // Picks already in the lineup: ask for confirmation before switching league
                                actionReceiver(
                                    BannerDialogConfig(
                                        title = null, message = null, dismissButtonTextRes = null, iconRes = null, secondaryButtonTextRes = null, onDismiss = null,
                                        dialogScreen = DialogScreen.PICK_EXPERIENCE,
                                        titleRes = R.string.unsaved_picks,
                                        messageRes = R.string.changing_league_selection_will_erase_picks,
                                        confirmButtonTextRes = R.string.yes_continue,
                                        onConfirm = {
                                            if (searchActive)
                                                clearSearch()
                                            updateSportLeague(
                                                actionReceiver,
                                                { isLoading },
                                                leaguePills,
                                                pillKey,
                                                scope,
                                                marketPillsListState,
                                                locationCode
                                            )
                                        }
                                    )
                                )
                            }
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .pillsFadingEdgeRight(
                            listOf(
                                Color.Transparent,
                                DKColors.dkBgPrimary
                            )
                        )
                        .padding(
                            top = DKDimens.pillsTopSpacing,
                            bottom = DKDimens.pillsSpacing
                        ),
                    paddingValues = PaddingValues(
                        end = DKDimens.pillsSpacing
                    ),
                    isVerticalOrientation = sportPillsConfig.verticalSportPillsEnabled && !isLargeDevice,
                    showNewSportLeagueKeys = sportPillsConfig.newSportLeagueKeys,
                )
            }
        }
    }
}

fun updateSportLeague(
    redux: (ReduxAction) -> Unit,
    getIsLoading: () -> Boolean,
    leaguePills: Map<String, LeaguePill>,
    pillKey: String,
    scope: CoroutineScope,
    statPillsListState: LazyListState,
    locationCode: String
) {
    // The market pills row is scrolled back to its first item so the new league's pills start from
    // the beginning. This runs in the composition scope and is not awaited, so the redux actions
    // below are dispatched before the scroll completes.
    scope.launch {
        statPillsListState.scrollToItem(0)
    }
    // Labels are built from the league map before LeaguePillSelectedAction is dispatched, so
    // tracking records the pill that was tapped together with the map as it stood at that moment.
    val currentLabels = leaguePills[pillKey]?.label
    redux(PillTrackingEvent(currentLabels, pillKey, locationCode))
    redux(LeaguePillSelectedAction(pillKey))
    // A key missing from the map gives an empty league key rather than null, so ClearLineupAction
    // is still dispatched.
    val sportName = leaguePills[pillKey]?.key ?: ""
    // The loading flag is read at dispatch time through the lambda rather than passed in as a
    // value. A deferred call, such as the dialog's confirm button, therefore sees the current
    // state and not the state from when the pill was tapped.
    redux(ClearLineupAction(sportName, getIsLoading()))
}

/** The pill the row draws for a league of the lobby. */
private fun com.jalvolia.minotia.pickexperience.model.pickexperience.LeaguePill.toPill() = LeaguePill(
    label = abbrev,
    sportsLeagueId = sportId,
    status = status,
    key = sportLeagueKey,
    logoAssetUrl = logoUrl,
    sportName = iconId,
    hasPicksAvailable = hasPicksAvailable,
)
