/*
 * Renders a row of game-type toggle buttons from the view model's store. Two derived streams feed
 * it: the competition buttons bucketed by game type id, and the currently selected button. Each
 * bucket becomes one button, marked selected when the bucket contains the selected entry.
 */
package com.jalvolia.minotia.ui.draftgrouprow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionInfo as ContestEntry
import com.jalvolia.minotia.pickexperience.ui.pickgrouprow.GameTypeButton
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

@Composable
fun ToggleGameType(
    modifier: Modifier = Modifier,
    viewModel: PickExperienceViewModel = hiltViewModel(),
    onNavigateDraftgroupBottomsheet: () -> Unit,
    remainingPlayEnabled: Boolean,
    showDraftGroupPlayerPoolIndicator: Boolean = false
) {
    // This scope is cancelled when the composable leaves composition, and both select calls
    // receive it.
    val coroutineScope = rememberCoroutineScope()
    // Draft groups grouped by game type id, ordered by game type id
    val draftGroupButtonsByGameTypeId by viewModel.store.stateFlow.select(coroutineScope) {
        // Within each bucket, buttons keep the order of competitionButtons.values.
        it.gameSelector.competitionButtons.values.groupByTo(
            sortedMapOf()
        ) { draftGroup ->
            draftGroup.gameTypeId
        }
    }.collectAsStateWithLifecycle()
    // If the id is not numeric or has no matching button, the lookup yields null and
    // ContestEntry(0) is used instead. A bucket then shows selected only if it holds an entry
    // equal to that placeholder.
    val selectedDraftGroup by viewModel.store.stateFlow.select(coroutineScope) { state ->
        state.gameSelector.let { selection ->
            selection.competitionButtons[selection.selectedCompetitionId.toIntOrNull()]
        } ?: ContestEntry(0)
    }.collectAsStateWithLifecycle()

    // The end padding comes before background, so it sits outside the rounded shape; the last
    // padding insets the buttons inside it.
    Row(
        modifier = modifier
            .height(Dimens.toggleRowHeight)
            .padding(
                end = if (remainingPlayEnabled) Dimens.endPaddingWithRemainingPlay else Dimens.endPaddingDefault
            )
            .fillMaxWidth()
            .background(Colors.toggleBackground, RoundedCornerShape(Dimens.toggleCornerRadius))
            .padding(Dimens.toggleInnerPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The key is dropped, giving one button per distinct game type id. For example, ids 3, 1,
        // 3 give two buttons: id 1 first with one entry, then id 3 with two.
        draftGroupButtonsByGameTypeId.forEach { (_, draftGroupButtons) ->
            val selected = draftGroupButtons.contains(selectedDraftGroup)
            // Weight 1f splits the row width equally among the buttons.
            GameTypeButton(
                modifier = Modifier.weight(1f),
                viewModel = viewModel,
                isSelected = selected,
                pickGroupButtons = draftGroupButtons,
                onNavigateDraftgroupBottomSheet = onNavigateDraftgroupBottomsheet,
            )
        }
    }
}
