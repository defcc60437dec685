/*
 * Renders one toggleable matchup pill, either a single competition or the all-games entry, from
 * the view model's store state and turns taps into store actions. MatchupButton collects several
 * slices of state: the button, its home and away team buttons, the selected pick and matchup key
 * sets, the all-games button and the league's plural term. From these it derives the checked
 * styling. The button body, an accessibility custom action and the small checkbox all pass the
 * same values to matchSelectionAction. That function takes one of three paths (already checked,
 * all-games, single matchup) and dispatches a fixed sequence of actions for it.
 */
package com.jalvolia.minotia.pickexperience.ui.buttons

import actions.AddMatchup
import actions.AddTeam
import actions.ClearMatchup
import actions.DeselectMatchup
import actions.MatchupSelected
import actions.RemoveMatchup
import actions.TeamSelected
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
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.tracking.TrackMatchSelection
import com.jalvolia.minotia.pickexperience.ui.CompetitionTagText
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import model.CompetitionButton
import model.TeamButton
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/**
 * Draws one matchup pill. isAllGamesMatchupButton decides whether matchupButtonKey is used at all;
 * when it is true, the key is ignored and the all-games button from state is shown.
 */
@Composable
@Suppress("LongMethod", "CyclomaticComplexMethod", "CognitiveComplexMethod")
fun MatchupButton(viewModel: PickExperienceViewModel, matchupButtonKey: String, isAllGamesMatchupButton: Boolean) {
    val coroutineScope = rememberCoroutineScope()
    val store = viewModel.store
    // An unknown matchupButtonKey falls back to a default CompetitionButton(), so the pill still
    // renders instead of failing on a missing map entry.
    val button by if (isAllGamesMatchupButton) {
        store.stateFlow.select(coroutineScope) { state ->
            state.entries.allGamesMatchupButton
        }.collectAsStateWithLifecycle()
    } else {
        store.stateFlow.select(coroutineScope) { state ->
            state.entries.competitionMap[matchupButtonKey] ?: CompetitionButton()
        }.collectAsStateWithLifecycle()
    }
    // Matches a team button by comparing its teamSelected with the competition's team
    // abbreviation. firstOrNull means the first match wins if several share it, and no match
    // yields a default TeamButton().
    val associatedHomeTeamButton by store.stateFlow.select(coroutineScope) { state ->
        state.entries.teamsMap.values.firstOrNull { it.teamSelected == button.competition.homeTeam.abbreviation }
            ?: TeamButton()
    }.collectAsStateWithLifecycle()

    val associatedAwayTeamButton by store.stateFlow.select(coroutineScope) { state ->
        state.entries.teamsMap.values.firstOrNull { it.teamSelected == button.competition.awayTeam.abbreviation }
            ?: TeamButton()
    }.collectAsStateWithLifecycle()

    // Both key sets are handed to matchSelectionAction as they stood at the last recomposition, so
    // the action decides from the state before the current tap.
    val selectedTeamKeys by store.stateFlow.select(coroutineScope) { state ->
        state.entries.selectedPicks
    }.collectAsStateWithLifecycle()
    val selectedMatchupKeys by store.stateFlow.select(coroutineScope) { state ->
        state.entries.matchupSelected
    }.collectAsStateWithLifecycle()
    // Collected even for single-matchup pills, because matchSelectionAction checks whether the
    // all-games button's competitionID is among the selected matchups.
    val allGamesMatchupButton by store.stateFlow.select(coroutineScope) { state ->
        state.entries.allGamesMatchupButton
    }.collectAsStateWithLifecycle()

    // Checked state is derived only from membership of this competitionID in the selected matchup
    // set; the button object holds no checked flag of its own.
    val isButtonChecked = selectedMatchupKeys.contains(button.competitionID)

    // The unchecked case passes the same color twice so both branches produce a gradient Brush,
    // which BorderStroke accepts in either case.
    val containerBrush = when (isButtonChecked) {
        true -> {
            Brush.horizontalGradient(listOf(Colors.selectedBorderStart, Colors.selectedBorderEnd))
        }
        else -> {
            Brush.horizontalGradient(listOf(Colors.unselectedBorder, Colors.unselectedBorder))
        }
    }

    val checkedColor = if (isButtonChecked) Colors.selectedBackground else Colors.unselectedBackground
    val pillTextColor = if (isButtonChecked) Colors.selectedContent else Colors.unselectedContent
    // The custom accessibility action is labelled with the current state, so the label reads
    // "checked" while the pill is already checked.
    val actionGameSelectionLabel = stringResource(if (isButtonChecked) R.string.checked else R.string.unchecked)
    // If the selected league key has no entry in the league list, this yields an empty string, and
    // the all-games text becomes "All " with nothing after it.
    val competitionTermPlural by store.stateFlow.select(coroutineScope) { state ->
        val sportLeague =
            state.sportsLeaguesData.sportsLeagueList[state.sportsLeaguesData.sportsLeagueSelected]
        sportLeague?.competitionTermPlural ?: ""
    }.collectAsStateWithLifecycle()

    // A competition that has started disables the whole button; the checkbox's clickable below
    // applies the same hasStarted check separately.
    val buttonEnabled = !button.competition.hasStarted()
    OutlinedButton(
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
        modifier = Modifier
            .height(Dimens.buttonHeight)
            .fillMaxWidth()
            .animateContentSize(animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy)),
        enabled = buttonEnabled,
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(Dimens.borderWidth, containerBrush),
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = checkedColor, contentColor = pillTextColor),
        contentPadding = PaddingValues(
            start = Dimens.horizontalPadding,
            end = Dimens.horizontalPadding
        )
    ) {
        // mergeDescendants makes the row a single accessibility node, and its custom action gives
        // screen-reader users the same toggle as a tap.
        Row(
            modifier = Modifier.semantics(mergeDescendants = true) {
                customActions = listOf(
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
                        // Returning true reports the accessibility action as handled.
                        true
                    }
                )
            }
        ) {
            // The 16dp checkbox has its own clickable so a tap on it toggles just as the button
            // does. clearAndSetSemantics hides it from accessibility so it is not a second focus
            // target next to the merged row.
            Surface(
                modifier = Modifier
                    .size(16.dp)
                    .border(
                        1.dp,
                        if (isButtonChecked) {
                            Colors.selectedContent
                        } else {
                            Colors.unselectedBorder
                        },
                        RoundedCornerShape(4.dp)
                    )
                    .clearAndSetSemantics { }
                    .clickable(
                        enabled = !button.competition.hasStarted(),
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
                        }
                    )
                    .align(Alignment.CenterVertically),
                color = if (isButtonChecked) Colors.selectedContent else Colors.unselectedBackground
            ) {
                // The check icon is drawn only when checked; unchecked, the box is an empty
                // bordered square.
                if (isButtonChecked) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = "Box Checked Icon",
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        tint = Colors.checkIconTint
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Single matchups show the competition tag, which takes the remaining width through
            // weight(1f); the all-games pill shows "All" plus the league's plural term.
            if (!isAllGamesMatchupButton) {
                CompetitionTagText(
                    button.competition,
                    Modifier
                        .weight(1f, fill = true) // weight(1) ensure text fit the container and wrap properly
                        .align(Alignment.CenterVertically),
                    pillTextColor,
                    true
                )
            } else {
                Text(
                    text = "All $competitionTermPlural",
                    modifier = Modifier
                        .weight(1f, fill = true),
                    style = TextStyle(
                        color = pillTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = Fonts.primaryFontFamily,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}

/**
 * Dispatches store actions for one tap on a matchup pill. The first matching branch wins, and all
 * decisions use the values captured by the caller, except competitionMap's size, which is read
 * live from the store.
 */
fun matchSelectionAction(
    viewModel: PickExperienceViewModel,
    isButtonChecked: Boolean,
    isAllGamesMatchupButton: Boolean,
    selectedMatchupKeys: Set<String>,
    selectedTeamKeys: Set<String>,
    button: CompetitionButton,
    allGamesMatchupButton: CompetitionButton,
    associatedHomeTeamButton: TeamButton,
    associatedAwayTeamButton: TeamButton
) {
    when {
        // Tested first, so any checked pill, the all-games one included, takes this path and
        // dispatches MatchupSelected followed by TeamSelected for both teams.
        isButtonChecked -> {
            val store = viewModel.store
            store.dispatch(MatchupSelected(button))
            store.dispatch(TeamSelected(associatedHomeTeamButton))
            store.dispatch(TeamSelected(associatedAwayTeamButton))
        }
        // An unchecked all-games pill records the tracking label "All" and then dispatches
        // DeselectMatchup and ClearMatchup for itself.
        isAllGamesMatchupButton -> {
            viewModel.store.dispatch(TrackMatchSelection("All"))
            val store = viewModel.store
            store.dispatch(DeselectMatchup(button))
            store.dispatch(ClearMatchup(button))
        }
        else -> {
            // The tracking event is built from store.state before AddMatchup is dispatched, so
            // this competitionID is appended by hand. For example, selected {"A", "ALL"} and
            // button "B" track "A" and "B", each rendered as away@home from competitionMap.
            val store = viewModel.store
            // Tracks every selected matchup (without the "ALL" entry) as AWAY@HOME pairs
            viewModel.store.dispatch(
                TrackMatchSelection(
                    (store.state.entries.matchupSelected.filter { it != "ALL" } + button.competitionID)
                        .joinToString(",") {
                            val entry = viewModel.store.state.entries.competitionMap[it]?.competition
                            val awayTeam = entry?.awayTeam?.abbreviation
                            val homeTeam = entry?.homeTeam?.abbreviation
                            "$awayTeam@$homeTeam"
                        }
                )
            )
            // AddMatchup is dispatched before the branch choice, and the fourth branch dispatches
            // it a second time.
            store.dispatch(AddMatchup(button))

            when {
                // When the all-games key was selected before this tap, both teams are added, and
                // then the matchup is removed and added again.
                selectedMatchupKeys.contains(allGamesMatchupButton.competitionID) -> {
                    store.dispatch(AddTeam(associatedHomeTeamButton))
                    store.dispatch(AddTeam(associatedAwayTeamButton))
                    store.dispatch(RemoveMatchup(button))
                    store.dispatch(AddMatchup(button))
                }
                // The limit is competitionMap's size minus one. With 6 entries and 4 previously
                // selected keys, 4 < 5 holds and only the away team is added, since the home team
                // is already a selected pick. With 5 previous keys, control falls through to the
                // final else branch.
                selectedTeamKeys.contains(associatedHomeTeamButton.teamID) &&
                    selectedMatchupKeys.size < store.state.entries.competitionMap.size - 1 -> {
                    store.dispatch(AddTeam(associatedAwayTeamButton))
                }
                // Mirror of the previous case: the away team is already a selected pick, so only
                // the home team is added, under the same size limit.
                selectedTeamKeys.contains(associatedAwayTeamButton.teamID) &&
                    selectedMatchupKeys.size < store.state.entries.competitionMap.size - 1 -> {
                    store.dispatch(AddTeam(associatedHomeTeamButton))
                }
                // Neither team was among the selected picks and the count is under the limit, so
                // the matchup and both teams are added.
                selectedMatchupKeys.size < store.state.entries.competitionMap.size - 1 -> {
                    store.dispatch(AddMatchup(button))
                    store.dispatch(AddTeam(associatedAwayTeamButton))
                    store.dispatch(AddTeam(associatedHomeTeamButton))
                }
                else -> {
                    // Reached when the all-games key was not selected and the previous selection
                    // count is at least competitionMap's size minus one. The matchup is then
                    // cleared and deselected right after the AddMatchup above.
                    store.dispatch(ClearMatchup(button))
                    store.dispatch(DeselectMatchup(button))
                }
            }
        }
    }
}
