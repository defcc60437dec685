/*
 * Composes one player row of a lazy list. It takes the integer at the given index from items and
 * passes it to PlayerPickRow, together with a flow built from the view model's store state and
 * objects wrapping each State holder and the view model. State-backed wrappers are remembered,
 * keyed on their State object, while the view-model wrappers are created anew on every
 * composition. Tooltip keys and the navigation lambda pass through unchanged, and the scope
 * parameter is not used.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.ReduxFlows
import com.minotia.model.PlayerPickKey
import com.minotia.state.ToolTipType
import kotlinx.coroutines.CoroutineScope

/**
 * Player row for one item of the lazy list.
 */
internal class PickExperiencePlayerItem(
    private val items: List<Int>,
    private val viewModel: PickExperienceViewModel,
    private val coroutineScope: CoroutineScope,
    private val filteredPicksIds: State<Set<String>>,
    private val maxPlayersReached: State<Boolean>,
    private val minMaxLineupSize: State<Pair<Int, Int>>,
    private val draftGroupIdFromState: State<Int>,
    private val minPlayRequirementLink: State<String?>,
    private val activeSportPill: State<UniversalSportsPill?>,
    private val distinctTeams: State<List<String>>,
    private val onNavigatePlayerCard: (Any?, Any?, Any?, Any?) -> Unit,
    private val playerToShowTooltip: PlayerPickKey?,
    private val disabledPlayerToShowToolTip: PlayerPickKey?,
    private val markPlayerCardToolTipAsSeen: () -> Unit,
    private val highestPriorityTooltip: State<ToolTipType?>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is outside items, so the caller must pass indexes within its size.
        val item = items[index];
        // Rebuilt on each composition from the store's current state, the coroutine scope and the
        // shared selector instance.
        val flowState = ReduxFlows.invoke(
            viewModel.store.getState(),
            coroutineScope,
            StoreStateSelector.Instance
        );
        // Keyed on the State object itself, not its value, so a value change keeps the same
        // wrapper; only a new State instance replaces it.
        val filteredPicksIdsCallback =
            remember(filteredPicksIds) { FilteredPicksIdsCallback(filteredPicksIds) }
        val maxPlayersReachedCallback = remember(maxPlayersReached) {
            MaxPlayersReachedCallback(
                maxPlayersReached
            )
        };
        val minMaxLineupSizeCallback = remember(minMaxLineupSize) {
            MinMaxLineupSizeCallback(
                minMaxLineupSize
            )
        };
        val draftGroupId = remember(draftGroupIdFromState) {
            DraftGroupIdCallback(
                draftGroupIdFromState
            )
        };
        // Not remembered, unlike the State wrappers, so each composition of this item creates a
        // new instance.
        val viewModelCallback = ViewModelCallback(viewModel);
        val minPlayRequirementLinkCallback = remember(minPlayRequirementLink) {
            MinPlayRequirementLinkCallback(
                minPlayRequirementLink
            )
        };
        val activeSportPillCallback = remember(activeSportPill) {
            ActiveSportPillCallback(
                activeSportPill
            )
        };
        val distinctTeamsCallback = remember(distinctTeams) {
            DistinctTeamsCallback(
                distinctTeams
            )
        };
        val toggleTooltipCallback = ViewModelActionCallback(viewModel);
        // Pairs the view model with the mark-as-seen lambda handed in by the caller.
        val tooltipSeenCallback = TooltipSeenCallback(viewModel, markPlayerCardToolTipAsSeen);
        val tooltipCallback = TooltipCallback(viewModel);
        // Arguments are positional and follow PlayerPickRow's parameter order; reading
        // highestPriorityTooltip.value here ties recomposition of this item to that State.
        PlayerPickRow(
            item,
            flowState,
            filteredPicksIdsCallback,
            maxPlayersReachedCallback,
            minMaxLineupSizeCallback,
            draftGroupId,
            viewModelCallback,
            minPlayRequirementLinkCallback,
            activeSportPillCallback,
            distinctTeamsCallback,
            toggleTooltipCallback,
            onNavigatePlayerCard,
            playerToShowTooltip,
            disabledPlayerToShowToolTip,
            tooltipSeenCallback,
            tooltipCallback,
            highestPriorityTooltip.value
        )
    }
}
