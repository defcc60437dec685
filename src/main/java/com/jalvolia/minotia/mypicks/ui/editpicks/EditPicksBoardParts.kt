/*
 * Pieces of Edit Picks' board, each reading the edit store held by the view model. A player cell
 * looks up its player once and subscribes to that pick's status alone, and its More and Less
 * buttons dispatch store actions. The icons row draws pick counts per stat and forwards its icon
 * taps to the caller. The summary banner subscribes to the selection's size and its upper bound.
 * Subscriptions go through the store's `select` on a coroutine scope and are collected with
 * lifecycle awareness.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.redux.pickexperience.PlayerPickCount
import com.jalvolia.minotia.redux.pickexperience.actions.AddPlayerAction
import com.jalvolia.minotia.redux.pickexperience.actions.DeselectPlayerAction
import com.jalvolia.redux.select
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Fonts
import kotlinx.coroutines.CoroutineScope

/**
 * A player's cell on Edit Picks' board: the player and stat line of [playerPickKey] with its More
 * and Less buttons (a tap picks that side, flips the pick to it, or drops the pick on its side);
 * the name opens the player card. A full lineup ([maxPlayersReached]) takes no new player.
 */
@Composable
fun PlayerIdPickBox(
    playerPickKey: PlayerPickKey,
    viewModel: EditPicksViewModel,
    scope: CoroutineScope,
    maxPlayersReached: Boolean,
    minMaxLineupSize: Pair<Int, Int>,
    draftGroupId: Int,
    minPlayRequirementLink: String,
    sport: String,
    distinctTeams: Int,
    onNavigatePlayerCard: (Int, Int, Int, Int) -> Unit,
) {
    val store = viewModel.store
    // The lookup is remembered per store and key, so later state changes do not re-read the
    // player. A key the store has no player for renders nothing.
    val player = remember(store, playerPickKey) { store.state.pickExperienceDetails.playersByPickKey[playerPickKey] } ?: return
    // A key that is absent from the selection reads as NOT_SELECTED.
    val status by store.stateFlow.select(scope) {
        it.selection.entries[playerPickKey]?.status ?: PlayerSelectionStatus.NOT_SELECTED
    }.collectAsStateWithLifecycle()
    // A picked player stays tappable even with a full lineup; an unpicked one is disabled only
    // then. With a full lineup, MORE_SELECTED gives true and NOT_SELECTED gives false.
    val canPick = status != PlayerSelectionStatus.NOT_SELECTED || !maxPlayersReached
    Column(Modifier.fillMaxWidth().background(Colors.background).padding(8.dp)) {
        Text(
            text = player.fullPlayerDetail.displayName,
            color = Colors.textPrimary,
            fontFamily = Fonts.primary,
            modifier = Modifier.clickable {
                // Argument order is player id, the pick key's stat id, draft group, then draftable
                // id, matching the navigation lambda.
                onNavigatePlayerCard(player.fullPlayerDetail.playerDkId, playerPickKey.statId, draftGroupId, player.draftableId)
            },
        )
        // The stat line is the target value, a space, then the category name: a target formatted
        // as 24.5 in a category named POINTS reads "24.5 POINTS".
        Text(
            text = "${player.draftableStatLine.formattedTargetValue} ${player.draftableStatLine.statCategory.name}",
            color = Colors.textPrimary,
            fontFamily = Fonts.primary,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // More is filled while the status is MORE_SELECTED, and a tap dispatches
            // AddPlayerAction for this key.
            PickSideButton(stringResource(R.string.player_summary_more), status == PlayerSelectionStatus.MORE_SELECTED, canPick) {
                store.dispatch(AddPlayerAction(playerPickKey))
            }
            // Less is filled while the status is LESS_SELECTED, and a tap dispatches
            // DeselectPlayerAction for this key. How either action moves the pick is decided by
            // the store's reducers.
            PickSideButton(stringResource(R.string.player_summary_less), status == PlayerSelectionStatus.LESS_SELECTED, canPick) {
                store.dispatch(DeselectPlayerAction(playerPickKey))
            }
        }
    }
}

/** A More or Less button of a player's cell, filled while that side is picked. */
@Composable
private fun PickSideButton(text: String, picked: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // Both branches get the same click handler and enabled flag, so only the button style tells a
    // picked side from an unpicked one.
    if (picked) {
        Button(onClick = onClick, enabled = enabled) { Text(text, fontFamily = Fonts.primary) }
    } else {
        OutlinedButton(onClick = onClick, enabled = enabled) { Text(text, fontFamily = Fonts.primary) }
    }
}

/**
 * The board's icons row: the picks per stat ([statPills], by pick count key) and the filter,
 * glossary and search buttons ([onSearchClicked] with false: search opens without enforcement).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun EditPicksIconsRow(
    modifier: Modifier,
    viewModel: EditPicksViewModel,
    hasFilterApplied: () -> Boolean,
    statPills: () -> Map<String, PlayerPickCount>,
    statPillsListState: LazyListState,
    onClickFilter: () -> Unit,
    onClickGlossary: () -> Unit,
    onSearchClicked: (Boolean) -> Unit,
    showFullGlossary: Boolean,
    showDropDownArrow: Boolean,
    showDraftGroupPlayerPoolIndicator: Boolean,
) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The pill list takes the remaining width, and the three icons keep their natural size at
        // the end of the row.
        LazyRow(Modifier.weight(1f), state = statPillsListState, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // The counts appear in the map's value order, each keyed by its own key. LazyRow
            // requires those keys to be unique across the values.
            items(statPills().values.toList(), key = { it.key }) { pill ->
                Text(pill.count.toString(), color = Colors.textPrimary, fontFamily = Fonts.primary, modifier = Modifier.padding(8.dp))
            }
        }
        IconButton(onClick = onClickFilter) {
            // The filter icon is tinted primary while a filter applies. The check is a lambda, so
            // it runs whenever this row composes.
            Icon(Icons.Filled.List, contentDescription = null, tint = if (hasFilterApplied()) Colors.primary else Colors.textPrimary)
        }
        IconButton(onClick = onClickGlossary) { Icon(Icons.Filled.Info, contentDescription = null, tint = Colors.textPrimary) }
        // Search is always requested with false.
        IconButton(onClick = { onSearchClicked(false) }) { Icon(Icons.Filled.Search, contentDescription = null, tint = Colors.textPrimary) }
    }
}

/**
 * The lineup summary under Edit Picks' board: how many picks the lineup holds of how many it takes,
 * and Done, which returns to Edit Picks ([onBackPressed]).
 */
@Composable
fun EditPicksLineupSummaryBanner(
    modifier: Modifier,
    viewModel: EditPicksViewModel,
    onBackPressed: () -> Unit,
) {
    // The select subscription below runs in this composition's scope and ends when the banner
    // leaves composition.
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    // Selects the pair (current pick count, upper bound of the count range). Stores built by
    // EditPicksViewModel start with both bounds at the opened lineup's pick count, so a four-pick
    // lineup first shows 4 of 4.
    val picks by viewModel.store.stateFlow.select(scope) { it.selection.entries.size to it.selection.countRange.second }
        .collectAsStateWithLifecycle()
    Row(modifier.background(Colors.background).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.edit_picks_board_picks_count, picks.first, picks.second),
            color = Colors.textPrimary,
            fontFamily = Fonts.primary,
            modifier = Modifier.weight(1f),
        )
        // Done only calls onBackPressed and dispatches nothing to the store.
        Button(onClick = onBackPressed) { Text(stringResource(R.string.edit_picks_board_done), fontFamily = Fonts.primary) }
    }
}
