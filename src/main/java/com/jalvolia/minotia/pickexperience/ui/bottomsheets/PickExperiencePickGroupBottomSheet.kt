/*
 * Shows a bottom sheet that lists one button for each competition button whose game type matches
 * that of the currently selected pick group. The key list is derived from the view model's store
 * state through mapState and collected with lifecycle awareness. A LazyColumn then renders a
 * PickGroupBottomSheetButton for each key, and every button shares the same view model.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.pickexperience.ui.buttons.PickGroupBottomSheetButton
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.minotia.ui.theme.Colors as ThemeColors

@Composable
fun PickExperiencePickGroupBottomSheet(
    viewModel: PickExperienceViewModel = viewModel<PickExperienceViewModel>()
) {
    // The derived flow runs in this scope, which is cancelled when the composable leaves
    // composition. If pickGroupId has no entry, the match is made against null. The selected group
    // always matches its own game type, so it appears in the list.
    val coroutineScope = rememberCoroutineScope()

    // Keys of the draft group buttons that belong to the currently selected game type
    val draftGroupButtonsKeysOfGameType: List<String> by viewModel.store.stateFlow.mapState(
        coroutineScope
    ) { state ->
        state.gameSelector.competitionButtons.values
            .filter { it1 ->
                it1.gameTypeId == state.gameSelector.competitionButtons[state.pickGroupId]?.gameTypeId
            }.map { it2 -> it2.id.toString() }
    }.collectAsStateWithLifecycle()

    // The box fills the whole sheet, and its 16dp side padding insets every button.
    Box(
        modifier = Modifier
            .fillMaxWidth(1f)
            .fillMaxSize(1f)
            .background(ThemeColors.background)
            .padding(start = 16.dp, end = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier
                .padding(top = 16.dp),
            contentPadding = PaddingValues(
                vertical = 8.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(
                16.dp
            )
        ) {
            // Each item is keyed by the button id, so Compose requires ids to be unique. Returning
            // null as the content type puts all items in a single type for reuse.
            items(
                count = draftGroupButtonsKeysOfGameType.size,
                key = { draftGroupButtonsKeysOfGameType[it] },
                contentType = { null }
            ) {
                val draftGroupButtonKey = draftGroupButtonsKeysOfGameType[it]

                // The key is passed as a string because the ids were converted with toString
                // above.
                PickGroupBottomSheetButton(viewModel, draftGroupButtonKey)
            }
        }
    }
}
