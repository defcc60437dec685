/*
 * Builds the filters sheet's team and matchup buttons on top of one shared outlined button. Both
 * kinds change the filter the same way: they dispatch SelectTeamsAction carrying the full list of
 * team names that should be chosen afterwards. The team button derives its selected state from the
 * store. The matchup button's selected state comes from its caller.
 */
package com.jalvolia.minotia.pickexperience.ui.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SelectTeamsAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/**
 * The filters sheet's button of the team [teamButtonKey] (a key of the state's team buttons): it adds
 * the team to the chosen ones, or takes it out when chosen; a [disabled] team can't be chosen.
 */
@Composable
fun TeamFilterItem(viewModel: PickExperienceViewModel, teamButtonKey: String, disabled: Boolean) {
    val buttons by viewModel.store.stateFlow.select(rememberCoroutineScope()) { it.buttons }.collectAsStateWithLifecycle()
    // A key that is missing from the team buttons draws nothing.
    val team = buttons.teamButtons[teamButtonKey] ?: return
    // The chosen names are rebuilt from selectedTeamIds, because the state stores ids while the
    // action takes short names.
    val chosen = buttons.teamButtons.values.filter { it.teamId in buttons.selectedTeamIds }.map { it.shortName }
    val selected = team.shortName in chosen
    FilterOption(team.shortName, selected, enabled = !disabled) {
        // Toggles by sending the whole new list. With PHI and NYG chosen, tapping NYG sends [PHI]
        // and tapping DAL sends [PHI, NYG, DAL].
        viewModel.store.dispatch(SelectTeamsAction(if (selected) chosen - team.shortName else chosen + team.shortName))
    }
}

/**
 * The filters sheet's matchup button [item] (a competition's name, "ALL" for every matchup): it shows
 * that matchup's two teams, or all of them.
 */
@Composable
fun FilterButton(model: PickExperienceViewModel, item: String, selected: Boolean) {
    FilterOption(item, selected) {
        // Reads the store's state at click time rather than a collected value. "ALL", or any name
        // that no competition has, gives null here, so the action then carries an empty list.
        val competition = model.store.state.buttons.teamSelectionDictionary.values.firstOrNull { it.competition.name == item }?.competition
        // The away abbreviation comes first, then the home one, and a missing team is left out.
        model.store.dispatch(SelectTeamsAction(listOfNotNull(competition?.awayTeam?.abbreviation, competition?.homeTeam?.abbreviation)))
    }
}

/** An outlined button labelled [label], its border lit when [selected]. */
@Composable
private fun FilterOption(label: String, selected: Boolean, enabled: Boolean = true, onClick: () -> Unit) {
    // Only the border colour reflects the selected state; the background and content colours are
    // fixed.
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        border = BorderStroke(Dimens.borderWidth, if (selected) Colors.selectedGradientStart else Colors.textDisabled),
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Colors.DK_BACKGROUND_LOW, contentColor = Colors.LABEL),
    ) { Text(label) }
}
