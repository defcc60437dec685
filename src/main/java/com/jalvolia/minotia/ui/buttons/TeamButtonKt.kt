/*
 * Renders one selectable team filter pill and turns taps into store dispatches. TeamButton reads
 * its own button, the selected team and matchup keys, all buttons and the all-matchups button as
 * lifecycle-aware flows derived from the store. It then looks up a related matchup and a related
 * team for this pill. Clicking, the accessibility action and the cross icon all pass these
 * composed values to teamButtonSelectAction or deselectTeam, which dispatch filter and tracking
 * actions in a fixed order. Both helpers decide from the key sets as last composed, not from store
 * state after their own dispatches.
 */
package com.jalvolia.minotia.ui.buttons

import a6.ClearAllFiltersAction
import a6.ClearTeamFiltersAction
import a6.DeselectStatFiltersAction
import a6.SelectAllStatFiltersAction
import a6.SelectPlayerStatsAction
import a6.TeamDeselectedAction
import a6.TeamsSelectedAction
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.R
import com.jalvolia.minotia.tracking.StatFilterChangedAction
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import p5.GameButtonState
import p5.TeamButtonState
import w4.Dimens
import w4.PSXColors
import w4.PSXFonts

/**
 * Shows the pill's logo and abbreviation, plus a cross icon when selected; a pill counts as
 * selected when teamButtonKey is in selectedTeamKeys.
 */
@Composable
fun TeamButton(viewModel: PickExperienceViewModel, teamButtonKey: String) {
    // rememberCoroutineScope is cancelled when this composable leaves the composition, and it is
    // the scope handed to every mapState call below.
    val scope = rememberCoroutineScope()
    val store = viewModel.store
    // Keyed on store and teamButtonKey, so a new key builds a new flow; an unknown key falls back
    // to an empty TeamButtonState rather than failing.
    val teamButton by remember(store, teamButtonKey) {
        store.stateFlow.mapState(scope) { state ->
            state.filterState.teamButtons[teamButtonKey] ?: TeamButtonState()
        }
    }.collectAsStateWithLifecycle()
    // These five slices only feed isPillSelected and the click handlers, which receive them as
    // they stood at the last recomposition.
    val selectedTeamKeys by remember(store) { store.stateFlow.mapState(scope) { state -> state.filterState.selectedTeamKeys } }.collectAsStateWithLifecycle()
    val selectedMatchupKeys by remember(store) { store.stateFlow.mapState(scope) { state -> state.filterState.selectedMatchupKeys } }.collectAsStateWithLifecycle()
    val matchupButtons by remember(store) { store.stateFlow.mapState(scope) { state -> state.filterState.matchupButtons } }.collectAsStateWithLifecycle()
    val teamButtons by remember(store) { store.stateFlow.mapState(scope) { state -> state.filterState.teamButtons } }.collectAsStateWithLifecycle()
    val allMatchupButton by remember(store) { store.stateFlow.mapState(scope) { state -> state.filterState.allMatchupButton } }.collectAsStateWithLifecycle()

    // For an away team the lookup matches a matchup's homeTeam abbreviation, otherwise its
    // awayTeam; no match gives a default GameButtonState. The abbreviation is captured inside the
    // lambda, so it is also a remember key: if it changes from "BOS" to "NYY", the flow is rebuilt
    // instead of keeping the old filter.
    val associatedMatchupButton by if (teamButton.isAwayTeam) {
        remember(store, teamButton.abbreviation) { store.stateFlow.mapState(scope) { state -> state.filterState.matchupButtons.values.firstOrNull { it.matchup.homeTeam.abbreviation == teamButton.abbreviation } ?: GameButtonState() } }.collectAsStateWithLifecycle()
    } else {
        remember(store, teamButton.abbreviation) { store.stateFlow.mapState(scope) { state -> state.filterState.matchupButtons.values.firstOrNull { it.matchup.awayTeam.abbreviation == teamButton.abbreviation } ?: GameButtonState() } }.collectAsStateWithLifecycle()
    }

    // Picks the team whose abbreviation equals the found matchup's awayTeam when this pill is an
    // away team, else its homeTeam. That abbreviation is a remember key for the same capture
    // reason. If the matchup was the default, the search uses the default's abbreviation and may
    // fall back to an empty TeamButtonState.
    val associatedTeamButton by if (teamButton.isAwayTeam) {
        remember(store, associatedMatchupButton.matchup.awayTeam.abbreviation) { store.stateFlow.mapState(scope) { state -> state.filterState.teamButtons.values.firstOrNull { it.abbreviation == associatedMatchupButton.matchup.awayTeam.abbreviation } ?: TeamButtonState() } }.collectAsStateWithLifecycle()
    } else {
        remember(store, associatedMatchupButton.matchup.homeTeam.abbreviation) { store.stateFlow.mapState(scope) { state -> state.filterState.teamButtons.values.firstOrNull { it.abbreviation == associatedMatchupButton.matchup.homeTeam.abbreviation } ?: TeamButtonState() } }.collectAsStateWithLifecycle()
    }

    // Selected pills get a yellow border gradient; the unselected list repeats one gray, so its
    // gradient draws as a single color.
    val selectedTeamGradientColor = listOf(PSXColors.yellow, PSXColors.yellowDark)
    val unselectedTeamGradientColor = listOf(PSXColors.grayDark, PSXColors.grayDark)

    // Membership is checked with teamButtonKey, while both helpers work with teamButton.id.
    val isPillSelected = selectedTeamKeys.contains(teamButtonKey)

    // The label names what the custom accessibility action will do next, so it flips along with
    // the selection.
    val actionLabel = stringResource(
        if (isPillSelected) {
            R.string.match_up_unselect_team
        } else {
            R.string.match_up_select_team
        },
    )

    OutlinedButton(
        onClick = {
            if (isPillSelected) {
                deselectTeam(viewModel, teamButton, associatedMatchupButton, selectedMatchupKeys, selectedTeamKeys, allMatchupButton)
            } else {
                teamButtonSelectAction(viewModel, teamButton, associatedTeamButton, associatedMatchupButton, matchupButtons, teamButtons, selectedMatchupKeys, selectedTeamKeys, allMatchupButton)
            }
        },
        modifier = Modifier
            .height(Dimens.pillHeight)
            .wrapContentWidth()
            .semantics(mergeDescendants = true) {
                // Gives screen readers the same select/deselect branch as onClick.
                customActions = listOf(
                    CustomAccessibilityAction(actionLabel) {
                        if (isPillSelected) {
                            deselectTeam(viewModel, teamButton, associatedMatchupButton, selectedMatchupKeys, selectedTeamKeys, allMatchupButton)
                        } else {
                            teamButtonSelectAction(viewModel, teamButton, associatedTeamButton, associatedMatchupButton, matchupButtons, teamButtons, selectedMatchupKeys, selectedTeamKeys, allMatchupButton)
                        }
                        // Returning true reports the action as handled.
                        true
                    },
                )
            }
            .animateContentSize(animationSpec = spring(dampingRatio = 0.75f)),
        shape = RoundedCornerShape(8),
        border = BorderStroke(width = 1.dp, brush = Brush.horizontalGradient(if (isPillSelected) selectedTeamGradientColor else unselectedTeamGradientColor)),
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = if (isPillSelected) PSXColors.blueGray else PSXColors.graySuperDark, contentColor = PSXColors.white),
        contentPadding = PaddingValues(start = Dimens.spacingLarge, end = Dimens.spacingLarge, top = 0.dp, bottom = 0.dp),
    ) {
        // Coil loads logoImageUrl; when resourceId is set, it becomes the error drawable shown if
        // that load fails. Inside apply, error resolves to the builder's member rather than
        // Kotlin's throwing error().
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(teamButton.logoImageUrl)
                    .apply {
                        teamButton.resourceId?.let { resourceId ->
                            error(resourceId)
                        }
                    }
                    .build(),
            ),
            contentDescription = null,
            modifier = Modifier.size(Dimens.spacingLarge),
        )

        Spacer(Modifier.width(Dimens.spacingSmall))

        Text(
            text = teamButton.abbreviation,
            style = TextStyle(
                color = PSXColors.white,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                fontFamily = PSXFonts.fontFamily,
                lineHeight = 20.sp,
            ),
        )
        // The cross icon appears only on selected pills, and animateContentSize springs the width
        // as it comes and goes. Its semantics are cleared so screen readers use the merged custom
        // action instead of a second target.
        if (isPillSelected) {
            Spacer(Modifier.width(Dimens.spacingSmall))
            Image(
                painter = painterResource(id = R.drawable.psx_cross_icon),
                contentDescription = "Cross Icon Remove Team",
                modifier = Modifier
                    .size(Dimens.iconSize)
                    .clearAndSetSemantics { }
                    .clickable(
                        onClick = {
                            deselectTeam(viewModel, teamButton, associatedMatchupButton, selectedMatchupKeys, selectedTeamKeys, allMatchupButton)
                        },
                    ),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/**
 * Selects a team and, when its related team was already selected, narrows stats to the related
 * matchup. Every parameter is a composition snapshot taken before this selection.
 */
fun teamButtonSelectAction(
    viewModel: PickExperienceViewModel,
    teamButton: TeamButtonState,
    associatedTeamButton: TeamButtonState,
    associatedMatchupButton: GameButtonState,
    matchupButtons: Map<String, GameButtonState>,
    teamButtons: Map<String, TeamButtonState>,
    selectedMatchupKeys: Set<String>,
    selectedTeamKeys: Set<String>,
    allMatchupButton: GameButtonState
) {
    // An empty set means this is the first team picked, so all existing filters are cleared before
    // the team is added.
    val isEmpty = selectedTeamKeys.isEmpty()
    val store = viewModel.store
    if (isEmpty) {
        store.dispatch(ClearAllFiltersAction(allMatchupButton))
    }
    // Tracking reads live store state rather than the snapshot and adds this id. For example,
    // selected {"k1"→"NYY"} plus "k2"→"BOS" gives "NYY,BOS". A key without a team button
    // contributes "null", and because a set keeps a repeated id once, that id is not listed twice.
    store.dispatch(
        StatFilterChangedAction(
            store.state.filterState.selectedTeamKeys.plus(teamButton.id).joinToString(",") { viewModel.store.state.filterState.teamButtons[it]?.abbreviation.toString() },
        ),
    )

    store.dispatch(TeamsSelectedAction(teamButton))

    // If the team and the team associated with the matchup are selected, and not all other teams/matchups are selected,
    // then select associated player stats
    if (selectedTeamKeys.contains(associatedTeamButton.id)) {
        // Both sizes come from the snapshot, which doesn't yet count this team. With 3 matchups
        // and 6 teams, 1 selected matchup and 2 selected teams pass (1<3, 2<6), while 6
        // already-selected teams fall through to the else branch.
        if (selectedMatchupKeys.size < matchupButtons.size && selectedTeamKeys.size < teamButtons.size) {
            store.dispatch(SelectPlayerStatsAction(associatedMatchupButton))
        } else {
            // Else clear out any existing filters and select all stats
            store.dispatch(ClearTeamFiltersAction(allMatchupButton))
            // Dispatched after ClearTeamFiltersAction, so the all-stats selection follows the
            // cleared team filters.
            store.dispatch(SelectAllStatFiltersAction(allMatchupButton))
        }
    }
}

/**
 * Removes a team, drops the related matchup's stat filters if that matchup was selected, and
 * restores all stats once no team remains.
 */
fun deselectTeam(
    viewModel: PickExperienceViewModel,
    teamButton: TeamButtonState,
    associatedMatchupButton: GameButtonState,
    selectedMatchupKeys: Set<String>,
    selectedTeamKeys: Set<String>,
    allMatchupButton: GameButtonState
) {
    val store = viewModel.store
    store.dispatch(TeamDeselectedAction(teamButton))

    // Stat filters are removed only when the related matchup's id is in the snapshot of selected
    // matchups; otherwise only the team is deselected.
    if (selectedMatchupKeys.contains(associatedMatchupButton.id)) {
        store.dispatch(DeselectStatFiltersAction(associatedMatchupButton))
    }

    // selectedTeamKeys is the snapshot from before TeamDeselectedAction, so the deselected team is
    // removed from it; deselecting the last remaining team reaches this.
    if (selectedTeamKeys.minus(teamButton.id).isEmpty()) {
        store.dispatch(SelectAllStatFiltersAction(allMatchupButton))
    }
}
