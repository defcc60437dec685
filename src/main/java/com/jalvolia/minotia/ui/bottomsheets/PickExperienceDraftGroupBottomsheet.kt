/*
 * Renders a bottom sheet with one button for each draft group whose game type matches the selected
 * game type. The store's state flow is mapped to a list of button keys and held as Compose state.
 * Each key is passed, with the view model, to a button that draws that entry.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.b0_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.minotia.ui.buttons.DraftgroupBottomsheetButton
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.stateInCoroutineScope
import theme.Colors

@Composable
internal fun PickExperienceDraftGroupBottomSheet(viewModel: PickExperienceViewModel = viewModel(), showDraftGroupPlayerPoolIndicator: Boolean = false) {
    // The derived flow is tied to this scope, which is cancelled when the sheet leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // The selected game type comes from the store's current state at mapping time, not from the
    // emitted state. Only the keys of matching draft groups are kept, in the map's value order.
    val draftGroupButtonsKeysOfGameType by viewModel.store.stateFlow().stateInCoroutineScope(coroutineScope) { pickExperienceState ->
        pickExperienceState.draftGroupState.draftGroups.values.filter { game -> game.gameType == viewModel.store.getState().draftGroupState.selectedGameType }.map { game ->  game.buttonKey() }
    }.collectAsStateWithLifecycle()
    Box(modifier = b0_2.d(Modifier
        .fillMaxWidth())
        .background(Colors.background)
        .padding(start = 16.dp, end = 16.dp)) {
        LazyColumn(
            modifier = Modifier.padding(top = 16.dp),
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each button key is also the item key, so keys must be unique, because LazyColumn
            // rejects duplicates. Stable keys keep item state attached across list updates.
            items(draftGroupButtonsKeysOfGameType, key = { draftGroupButtonKey -> draftGroupButtonKey }){ draftGroupBottomSheetButtonId ->
                DraftgroupBottomsheetButton(viewModel, draftGroupBottomSheetButtonId, showDraftGroupPlayerPoolIndicator)
            }
        }
    }
}
