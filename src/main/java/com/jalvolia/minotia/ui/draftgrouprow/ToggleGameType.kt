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
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import models.ContestEntry
import theme.Colors
import theme.Dimens

/**
 * Renders one toggle button per game type present in the current entry selection.
 */
@Composable
fun ToggleGameType(
    modifier: Modifier = Modifier,
    viewModel: PickExperienceViewModel = hiltViewModel(),
    onNavigateDraftgroupBottomsheet: () -> Unit,
    remainingPlayEnabled: Boolean,
    showDraftGroupPlayerPoolIndicator: Boolean
) {
    val coroutineScope = rememberCoroutineScope()
    // Draft groups grouped by game type id, ordered by game type id
    val draftGroupButtonsByGameTypeId by viewModel.store.state.select(coroutineScope) {
        // groupByTo into sortedMapOf keeps the buttons in ascending game type id order on every
        // state change, so toggle positions stay stable.
        it.entrySelection.entries.values.groupByTo(
            sortedMapOf()
        ) { draftGroup ->
            draftGroup.gameTypeId
        }
    }.collectAsStateWithLifecycle()
    // When entries has no value under key, this falls back to ContestEntry(0), so no button is
    // marked selected unless a group holds an equal entry.
    val selectedDraftGroup by viewModel.store.state.select(coroutineScope) { state ->
        state.entrySelection.let { selection ->
            selection.entries[selection.key]
        } ?: ContestEntry(0)
    }.collectAsStateWithLifecycle()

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
        // Each game type gets one button of equal weight, so the row divides its width evenly;
        // three game types give each a third.
        draftGroupButtonsByGameTypeId.forEach { (_, draftGroupButtons) ->
            val selected = draftGroupButtons.contains(selectedDraftGroup)
            GameTypeButton(
                modifier = Modifier.weight(1f),
                viewModel = viewModel,
                selected = selected,
                draftGroupButtons = draftGroupButtons,
                onNavigateDraftgroupBottomsheet = onNavigateDraftgroupBottomsheet,
                showDraftGroupPlayerPoolIndicator = showDraftGroupPlayerPoolIndicator
            )
        }
    }
}
