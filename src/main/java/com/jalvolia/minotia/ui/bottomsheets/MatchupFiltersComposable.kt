/*
 * Renders a padded column with an uppercase competition label above a lazy list of matchup
 * buttons, driven by the view model's store. Two values are projected from store state with
 * mapState in a composition-scoped coroutine scope and collected with lifecycle awareness, so the
 * label and list follow state changes. The list always starts with a fixed "ALL" button, followed
 * by one button per matchup selection key.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.ui.buttons.MatchupButton
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import kotlinx.coroutines.CoroutineScope
import theme.Colors
import theme.Dimens
import theme.Fonts

@Composable
fun MatchupFiltersComposable(
    viewModel: PickExperienceViewModel
) = with(viewModel) {

    // Scope passed to mapState; rememberCoroutineScope cancels it when this composable leaves the
    // composition.
    val scope: CoroutineScope = rememberCoroutineScope()

    // Keys of the selections map become the button list, so they are unique, which the LazyColumn
    // key lambda below relies on.
    val matchupButtonsKeys: List<String> by store.state.mapState(scope) { state ->
        state.matchupSelection.selections.keys.toList()
    }.collectAsStateWithLifecycle()

    // If the selected league has no entry in leagues, orEmpty yields "" and the label below
    // renders blank.
    val competitionTermPlural: String by store.state.mapState(
        scope
    ) { state ->
        state.leagueSelection.leagues[state.leagueSelection.selectedLeague]?.competitionTermPlural.orEmpty()
    }.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = Dimens.horizontalPadding,
                end = Dimens.horizontalPadding,
                top = Dimens.verticalPadding,
            )
    ) {
        Column(
            modifier = Modifier
        ) {
            Text(
                modifier = Modifier
                    .padding(top = 2.dp),
                text = competitionTermPlural.uppercase(),
                style = TextStyle(
                    color = Colors.primaryText,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Fonts.primaryFontFamily,
                    letterSpacing = Dimens.labelLetterSpacing,
                    lineHeight = 12.sp,
                )
            )
            Spacer(modifier = Modifier.height(10.dp))
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(Dimens.contentPadding),
            ) {
                // Fixed first row, passed true where the per-key rows pass false; it has no
                // explicit key.
                item {
                    MatchupButton(viewModel, "ALL", true)
                }
                items(
                    items = matchupButtonsKeys,
                    key = { matchupButtonKey -> matchupButtonKey }
                ) { matchupButtonKey ->
                    MatchupButton(viewModel, matchupButtonKey, false)
                }
            }
        }
    }
}
