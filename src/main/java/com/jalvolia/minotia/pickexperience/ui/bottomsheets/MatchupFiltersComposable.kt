/*
 * Builds a league filter panel from the view model's store state, collected with lifecycle
 * awareness. The heading comes from the selected league's plural competition term. The filter
 * entries come from the competition names of the teams in the selection dictionary. A lazy column
 * lists a fixed "ALL" button first, passed as selected, then one button per competition name,
 * passed as not selected. Every button gets the same model.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.pickexperience.ui.buttons.FilterButton
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import java.util.Locale
import com.minotia.ui.theme.Dimens.FilterSpacing
import com.minotia.ui.theme.Colors.Gray800
import com.minotia.ui.theme.Dimens.HeadingLetterSpacing
import com.minotia.ui.theme.Dimens.horizontalPadding as HorizontalPadding
import com.minotia.ui.theme.Fonts.OpenSans
import com.minotia.ui.theme.Dimens.TopPadding

@Composable
fun MatchupFiltersComposable(model: PickExperienceViewModel) {
    // Collection pauses while the lifecycle is below started, and each new state recomposes this
    // function, which recomputes the derived values below.
    val vm = model.store.stateFlow.collectAsStateWithLifecycle()
    // distinct keeps first-seen order and removes repeats, which the item keys below require,
    // since lazy-list keys must be unique; for example, three teams spread over two competitions
    // give two entries.
    val availableVenues = vm.value.buttons.teamSelectionDictionary.values.map { it.competition.name }.distinct()
    // Null when the league map has no entry for the selected key.
    val league = vm.value.sportLeagues[vm.value.selectedLeagueKey]

    // A missing league or term yields an empty heading, and Locale.ROOT keeps the uppercasing the
    // same whatever the device language.
    val leagueLabel = (league?.competitionTermPlural ?: "")
        .uppercase(Locale.ROOT)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = HorizontalPadding, end = HorizontalPadding, top = TopPadding)
    ) {
        Column {
            // league heading
            Text(
                modifier = Modifier.padding(top = 2.dp),
                text = leagueLabel,
                style = TextStyle(
                    fontFamily = OpenSans,
                    fontSize = TextUnit(10F, TextUnitType.Sp),
                    fontWeight = FontWeight.Medium,
                    letterSpacing = HeadingLetterSpacing,
                    color = Gray800,
                    lineHeight = TextUnit(12F, TextUnitType.Sp)
                )
            )

            // Space between title
            Spacer(modifier = Modifier.height(10.dp))

            // filters
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(FilterSpacing)
            ) {
                item {
                    FilterButton(
                        model = model,
                        item = "ALL",
                        selected = true
                    )
                }

                // Each name is its own key, so Compose can track an item's state by competition
                // rather than by position when the list changes.
                items(availableVenues, key = { it }) { venue ->
                    FilterButton(
                        model = model,
                        item = venue,
                        selected = false
                    )
                }
            }
        }
    }
}
