package com.jalvolia.minotia.pickexperience.ui.pickgrouprow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.ui.theme.Dimens

/**
 * One [GameTypeButton] per game type of the league's pick groups, the chosen group's type
 * selected; a selected type with several groups opens the pick group sheet.
 * [remainingPlayEnabled] is taken for the caller's sake (the fill-rate icon beside it).
 */
@Composable
fun ToggleGameType(
    modifier: Modifier,
    viewModel: PickExperienceViewModel,
    onNavigatePickGroupBottomSheet: () -> Unit,
    remainingPlayEnabled: Boolean,
) {
    val scope = rememberCoroutineScope()
    val gameSelector by viewModel.store.stateFlow.select(scope) { it.gameSelector }.collectAsStateWithLifecycle()
    val groupsByType = gameSelector.competitionButtons.values.groupBy { it.gameTypeId }
    val selectedId = gameSelector.selectedCompetitionId.toIntOrNull()
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(Dimens.spacingSmall)) {
        groupsByType.values.forEach { groups ->
            GameTypeButton(
                Modifier.weight(1f),
                viewModel,
                groups.any { it.id == selectedId },
                groups,
                onNavigatePickGroupBottomSheet,
            )
        }
    }
}
