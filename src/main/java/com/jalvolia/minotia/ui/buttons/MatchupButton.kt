/*
 * Renders one selectable game pill, or the pill that stands for all games, and turns taps on it
 * into store actions. MatchupButton subscribes to slices of the store's state through mapState and
 * collectAsStateWithLifecycle. It works out the checked state from the set of selected matchup
 * keys and picks colors and labels from that. The outer button, the small check box and an
 * accessibility custom action all call matchSelectionAction with the same values collected in the
 * current composition. matchSelectionAction then chooses which actions to dispatch from the
 * checked state, the kind of pill and the teams and games already selected.
 */
package com.jalvolia.minotia.ui.buttons

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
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
import buttonstate.GameButtonState
import buttonstate.TeamButtonState
import com.jalvolia.minotia.R
import com.jalvolia.minotia.tracking.TrackingEvent
import com.jalvolia.minotia.ui.CompetitionTagText
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import store.ClearAllFiltersAction
import store.ClearTeamFiltersAction
import store.DeselectStatFiltersAction
import store.SelectAllStatFiltersAction
import store.SelectPlayerStatsAction
import store.StatFilterChangedAction
import store.TeamsSelectedAction
import theme.Colors
import theme.Dimens
import theme.Fonts

/**
 * When isAllGamesMatchupButton is true, matchupButtonKey is not read and the pill is bound to the
 * store's allGamesMatchupButton.
 */
@Composable
fun MatchupButton(viewModel: PickExperienceViewModel, matchupButtonKey: String, isAllGamesMatchupButton: Boolean) {
    // Holds the store itself, not a snapshot; each value below is a separate mapped flow of its
    // state.
    val state = viewModel.store
    val scope = rememberCoroutineScope()
    // If matchupButtonKey has no entry in matchupButtons, a default GameButtonState is shown
    // instead of failing.
    val button by
        if (isAllGamesMatchupButton) {
            state
                .stateFlow()
                .mapState(scope) { state -> state.selection.allGamesMatchupButton }
                .collectAsStateWithLifecycle()
        } else {
            state
                .stateFlow()
                .mapState(scope) { state ->
                    state.selection.matchupButtons[matchupButtonKey] ?: GameButtonState()
                }
                .collectAsStateWithLifecycle()
        }
    // Finds the first team button whose abbreviation equals this game's home team abbreviation. It
    // falls back to an empty TeamButtonState when none matches, so the click handler always gets a
    // value.
    val associatedHomeTeamButton by
        state
            .stateFlow()
            .mapState(scope) { state ->
                state.selection.teamButtons.values.find { teamButton ->
                    teamButton.abbreviation == button.competition.homeTeam.abbreviation
                } ?: TeamButtonState()
            }
            .collectAsStateWithLifecycle()

    // Mirrors the home lookup for the away team; the two results are passed separately so each
    // team can be selected on its own.
    val associatedAwayTeamButton by
        state
            .stateFlow()
            .mapState(scope) { state ->
                state.selection.teamButtons.values.find { teamButton ->
                    teamButton.abbreviation == button.competition.awayTeam.abbreviation
                } ?: TeamButtonState()
            }
            .collectAsStateWithLifecycle()

    // Snapshot of selected team keys; matchSelectionAction uses it to tell whether one side of
    // this game is already selected.
    val selectedTeamKeys by state.stateFlow()
        .mapState(scope) { state -> state.selection.selectedTeamKeys }
        .collectAsStateWithLifecycle()

    val selectedMatchupKeys by state.stateFlow()
        .mapState(scope) { state -> state.selection.selectedMatchupKeys }
        .collectAsStateWithLifecycle()

    // Collected even for game pills, because matchSelectionAction compares its matchupKey with the
    // selected keys to learn whether the All pill is checked.
    val allGamesMatchupButton by
        state.stateFlow()
            .mapState(scope) { state -> state.selection.allGamesMatchupButton }
            .collectAsStateWithLifecycle()

    // Looks up the plural competition term of the selected league for the All label. The fallback
    // is used when no league sits at selectedIndex.
    val competitionTermPlural by state.stateFlow()
        .mapState(scope) { state ->
            state.leagueSelection.leagues[state.leagueSelection.selectedIndex]?.competitionTermPlural ?: ""
        }
        .collectAsStateWithLifecycle()
    // Checked state comes from membership of this button's matchupKey in the selected set, not
    // from a flag on the button.
    val isButtonChecked = selectedMatchupKeys.contains(button.matchupKey())
    // The unchecked branch repeats one color, so both branches yield a Brush that BorderStroke
    // accepts, and the unchecked one draws flat.
    val outlineBrush =
        when {
            isButtonChecked ->
                Brush.horizontalGradient(
                    colors = listOf(Colors.checkedOutlineStart, Colors.checkedOutlineEnd)
                )
            else ->
                Brush.horizontalGradient(
                    colors = listOf(Colors.uncheckedOutline, Colors.uncheckedOutline)
                )
        }
    // Background and text swap palettes: the container takes the checkedText/uncheckedText
    // entries, and the text below takes the background entries.
    val containerColor =
        when {
            isButtonChecked -> Colors.checkedText
            else -> Colors.uncheckedText
        }
    val pillTextColor =
        when {
            isButtonChecked -> Colors.checkedBackground
            else -> Colors.uncheckedBackground
        }
    // The accessibility action label flips with the checked state, so it always names the action a
    // tap would take.
    val actionGameSelectionLabel =
        stringResource(
            when {
                isButtonChecked -> {
                    R.string.match_up_unselect_game_check_box
                }

                else -> {
                    R.string.match_up_select_game_check_box
                }
            }
        )

    // Every click passes values from this composition; a dispatch changes the store, which
    // recomposes, so the next click sees fresh values.
    OutlinedButton(
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, outlineBrush),
        onClick = {
            matchSelectionAction(
                viewModel,
                isButtonChecked,
                isAllGamesMatchupButton,
                selectedMatchupKeys,
                selectedTeamKeys,
                button,
                allGamesMatchupButton,
                associatedHomeTeamButton,
                associatedAwayTeamButton
            )
        },
        enabled = true,
        colors =
            ButtonDefaults.outlinedButtonColors(
                backgroundColor = containerColor,
                contentColor = pillTextColor
            ),
        contentPadding = PaddingValues(
            horizontal = Dimens.horizontalPadding,
            vertical = 0.dp
        ),
        modifier =
            Modifier.height(Dimens.buttonHeight)
                .fillMaxWidth()
                .animateContentSize(animationSpec = spring(Spring.DampingRatioLowBouncy))
    ) {
        // Merging descendants makes the row one accessibility node, and the custom action below
        // hangs on that node.
        Row(
            modifier =
                Modifier.semantics(mergeDescendants = true) {
                    // Lets accessibility services toggle the game without reaching the small check box
                    customActions =
                        listOf(
                            CustomAccessibilityAction(actionGameSelectionLabel) {
                                matchSelectionAction(
                                    viewModel,
                                    isButtonChecked,
                                    isAllGamesMatchupButton,
                                    selectedMatchupKeys,
                                    selectedTeamKeys,
                                    button,
                                    allGamesMatchupButton,
                                    associatedHomeTeamButton,
                                    associatedAwayTeamButton
                                )
                                // Returning true tells the accessibility framework the action was
                                // handled.
                                true
                            }
                        )
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Check box drawn as a 16dp Surface. clearAndSetSemantics hides it from accessibility,
            // leaving the row's custom action as the way in, while its own clickable still toggles
            // the game on touch.
            Surface(
                color = if (isButtonChecked) Colors.checkedBackground else Colors.uncheckedText,
                modifier = Modifier
                    .size(16.dp)
                    .border(
                        1.dp,
                        if (isButtonChecked) Colors.checkedBackground else Colors.uncheckedOutline,
                        RoundedCornerShape(4.dp)
                    )
                    .clearAndSetSemantics {
                    }
                    .clickable(
                        onClick = {
                        matchSelectionAction(
                            viewModel,
                            isButtonChecked,
                            isAllGamesMatchupButton,
                            selectedMatchupKeys,
                            selectedTeamKeys,
                            button,
                            allGamesMatchupButton,
                            associatedHomeTeamButton,
                            associatedAwayTeamButton
                        )
                    },
                )
                    .align(Alignment.CenterVertically)
            ) {
                // Only the checked state draws the icon; unchecked leaves the box empty.
                if (isButtonChecked) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = "Box Checked Icon",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = Colors.checkIcon
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            // Game pills show the competition tag; the All pill shows "All" followed by the
            // league's plural term.
            when {
                !isAllGamesMatchupButton -> {
                    CompetitionTagText(
                        button.competition,
                        modifier = Modifier.weight(1f, true).align(Alignment.CenterVertically),
                        textColor = pillTextColor,
                        true
                    )
                }
                else -> {
                    Text(
                        text = "All $competitionTermPlural",
                        modifier = Modifier.weight(1f, true),
                        style =
                            TextStyle(
                                fontFamily = Fonts.primary,
                                fontWeight = FontWeight.Bold,
                                color = pillTextColor,
                                fontSize = 14.sp,
                                lineHeight = 20.sp
                            )
                    )
                }
            }
        }
    }
}

/**
 * Dispatches run in order, and later ones may depend on earlier ones. Most branches use the
 * snapshot parameters, but the tracking text and the size thresholds read live state through
 * getState().
 */
private fun matchSelectionAction(
    viewModel: PickExperienceViewModel,
    isButtonChecked: Boolean,
    isAllGamesMatchupButton: Boolean,
    selectedMatchupKeys: Set<String>,
    selectedTeamKeys: Set<String>,
    gameButtonState: GameButtonState,
    allGamesMatchupButton: GameButtonState,
    associatedHomeTeamButtonState: TeamButtonState,
    associatedAwayTeamButtonState: TeamButtonState
) {
    when {
        // Applies to any checked pill, the All pill included: it deselects the game's stats, then
        // reports a filter change for both associated teams.
        isButtonChecked -> {
            // UNSELECT this game
            viewModel.store.dispatch(DeselectStatFiltersAction(gameButtonState))
            viewModel.store.dispatch(StatFilterChangedAction(associatedHomeTeamButtonState))
            viewModel.store.dispatch(StatFilterChangedAction(associatedAwayTeamButtonState))
        }
        // Reached only when the All pill is unchecked: it logs "All", selects every stat filter,
        // then clears team filters.
        isAllGamesMatchupButton -> {
            viewModel.store.dispatch(TrackingEvent("All"))
            viewModel.store.dispatch(SelectAllStatFiltersAction(gameButtonState))
            viewModel.store.dispatch(ClearTeamFiltersAction(gameButtonState))
        }
        else -> {
            // Tracks every selected game, including this one, as "AWAY@HOME"
            viewModel.store.dispatch(
                TrackingEvent(
                    viewModel.store.getState().selection.selectedMatchupKeys
                        .filterNot { it == "ALL" }
                        .plus(gameButtonState.matchupKey())
                        .joinToString(",") {
                            // Each key is resolved against the live matchupButtons map to get its
                            // teams.
                            val competition = viewModel.store.getState().selection.matchupButtons[it]?.competition
                            "${competition?.awayTeam?.abbreviation}@${competition?.homeTeam?.abbreviation}"
                        }
                )
            )
            // Dispatched before every branch below, while those branches still test the snapshot
            // sets taken before this dispatch.
            viewModel.store.dispatch(SelectPlayerStatsAction(gameButtonState))
            // The first matching branch wins, so a selected All pill takes precedence over the
            // team checks.
            when {
                // When All was checked, both teams are selected and all filters cleared.
                // SelectPlayerStatsAction is then dispatched again, so this game's selection comes
                // after the clear.
                selectedMatchupKeys.contains(allGamesMatchupButton.matchupKey()) -> {
                    viewModel.store.dispatch(TeamsSelectedAction(associatedHomeTeamButtonState))
                    viewModel.store.dispatch(TeamsSelectedAction(associatedAwayTeamButtonState))
                    viewModel.store.dispatch(ClearAllFiltersAction(gameButtonState))
                    viewModel.store.dispatch(SelectPlayerStatsAction(gameButtonState))
                }
                // If the home team is already selected, only the away team is added. The size test
                // sends the click to the final branch once the snapshot count reaches
                // matchupButtons.size - 1; for example, 8 entries with 7 selected fails it.
                selectedTeamKeys.contains(associatedHomeTeamButtonState.teamKey()) && selectedMatchupKeys.size < (
                            viewModel.store.getState().selection.matchupButtons.size - 1
                            ) -> {
                    viewModel.store.dispatch(TeamsSelectedAction(associatedAwayTeamButtonState))
                }
                // Mirror of the home case: only the home team is added when the away team is
                // already selected.
                selectedTeamKeys.contains(associatedAwayTeamButtonState.teamKey()) && selectedMatchupKeys.size < (
                            viewModel.store.getState().selection.matchupButtons.size - 1
                            ) -> {
                    viewModel.store.dispatch(TeamsSelectedAction(associatedHomeTeamButtonState))
                }
                // Neither team selected and still under the threshold: the game's stats are
                // selected again, then both teams, away first.
                selectedMatchupKeys.size < (
                        viewModel.store.getState().selection.matchupButtons.size - 1
                        ) -> {
                    viewModel.store.dispatch(SelectPlayerStatsAction(gameButtonState))
                    viewModel.store.dispatch(TeamsSelectedAction(associatedAwayTeamButtonState))
                    viewModel.store.dispatch(TeamsSelectedAction(associatedHomeTeamButtonState))
                }
                else -> {
                    // Reached when the snapshot count is at or above matchupButtons.size - 1: team
                    // filters are cleared and every stat filter is selected.
                    viewModel.store.dispatch(ClearTeamFiltersAction(gameButtonState))
                    viewModel.store.dispatch(SelectAllStatFiltersAction(gameButtonState))
                }
            }
        }
    }
}
