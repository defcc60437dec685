/*
 * Renders one grid item of the edit-picks board. For a given index it takes that player pick key,
 * selects the pick and its selection status from the view model's store, and draws a
 * PlayerPickCell only when a pick comes back. Each shared input passed to the constructor is
 * wrapped in a small provider object. That provider is remembered in its own replaceable group and
 * rebuilt only when the composer reports that input as changed. When the composer allows skipping
 * and the change bits match, the whole body is skipped.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.o1_2
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.a_2
import com.jalvolia.minotia.ui.playerpickcell.PlayerPickCell
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.StateSelectors
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerStatPick
import kotlinx.coroutines.CoroutineScope

/**
 * Holds what the item lambda needs: the key list indexed by the grid, the view model whose store
 * is queried, the coroutine scope given to the selectors, the delegates wrapped into providers,
 * and dirty1, which is folded into the cell's change flags.
 */
class EditPicksBoardItemContent(
    private val items: List<PlayerPickKey>,
    private val viewModel: PickExperienceViewModel,
    private val scope: CoroutineScope,
    private val maxPlayersReachedDelegate: o1_2<Any>,
    private val minMaxLineupSizeDelegate: o1_2<Any>,
    private val draftGroupIdDelegate: o1_2<Any>,
    private val minPlayRequirementLinkDelegate: o1_2<Any>,
    private val sportName: String,
    private val dirty: Int,
    private val distinctTeamsDelegate: o1_2<Any>,
    private val onNavigatePlayerCard: (String, String, String, Boolean) -> Unit,
    private val dirty1: Int,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    /**
     * Called by the lazy grid with an item index; changed carries the caller's change bits, which
     * are widened below before the skip decision.
     */
    override fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // dirtyFlags starts as the caller's bits and only gains bits in the two checks below.
        var dirtyFlags = changed
        // When the caller left the bits under mask 14 empty, the composer is asked whether
        // itemScope changed, adding 4 if so and 2 if not.
        if ((changed and 14) == 0) {
            dirtyFlags = changed or (if (composer.changed(itemScope)) 4 else 2)
        }
        // Same for index under mask 112, adding 32 if it changed and 16 if not; for example,
        // changed = 0 with neither input changed gives 2 or 16 = 18.
        if ((changed and 112) == 0) {
            dirtyFlags = dirtyFlags or (if (composer.changed(index)) 32 else 16)
        }
        // Skip the item when neither the scope nor the index changed
        if ((dirtyFlags and 731) != 146 || !composer.skipping) {
            // The trace event opened here is closed by the matching check after the cell is drawn
            // or omitted.
            if (isTraceInProgress()) {
                traceEventStart(699646206, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:390)")
            }
            // items.get throws for an index past the list, so items must hold at least as many
            // keys as the grid's item count.
            val pick = items.get(index)
            // A fresh PlayerPickSelector for this key is built on every pass and selected from the
            // store state in scope; the result goes to a_2.c with the composer, and its value is
            // read below.
            val pickFlow = StateSelectors.select(viewModel.store.state, scope, PlayerPickSelector(pick))
            val pickState = a_2.c(pickFlow, composer)
            val selectionStatusFlow = StateSelectors.select(viewModel.store.state, scope, PlayerSelectionStatusSelector(pick))
            val selectionStatusState = a_2.c(selectionStatusFlow, composer)
            // The value is cast to a nullable PlayerStatPick; when it is null nothing is drawn for
            // this index and only the trace is closed.
            val playerPick = pickState.value as PlayerStatPick?
            if (playerPick != null) {
                val statPick = playerPick
                val modifier = Modifier
                // A key of four -1 values is passed to PlayerPickCell rather than the item's own
                // key from items.
                val pickKey = PlayerPickKey(-1, -1, -1, -1)
                val pickCellDetail = PlayerPickCellDetail(statPick)
                // Each block below opens a group, asks the composer whether one input changed,
                // reuses the remembered provider unless it changed or nothing was stored yet, then
                // closes the group. Remembered values are matched by position, so reordering or
                // inserting a block shifts every later slot.
                composer.startReplaceableGroup(1157296644)
                val selectionStatusChanged = composer.changed(selectionStatusState)
                var selectionStatusValue = composer.rememberedValue()
                // On first composition rememberedValue returns Composer.Empty, so a
                // PlayerSelectionStatusAction is built and stored; after that it is rebuilt only
                // when selectionStatusState is reported changed.
                if (selectionStatusChanged || selectionStatusValue === Composer.Empty) {
                    selectionStatusValue = PlayerSelectionStatusAction(selectionStatusState)
                    composer.updateRememberedValue(selectionStatusValue)
                }
                composer.endReplaceableGroup()
                // The remembered value comes back untyped and is cast to the no-argument function
                // shape PlayerPickCell takes.
                val playerSelectionStatusProvider = selectionStatusValue as () -> Any?
                composer.startReplaceableGroup(1157296644)
                val maxPlayersReachedChanged = composer.changed(maxPlayersReachedDelegate)
                var maxPlayersReachedValue = composer.rememberedValue()
                if (maxPlayersReachedChanged || maxPlayersReachedValue === Composer.Empty) {
                    maxPlayersReachedValue = MaxPlayersReachedProvider(maxPlayersReachedDelegate)
                    composer.updateRememberedValue(maxPlayersReachedValue)
                }
                composer.endReplaceableGroup()
                val maxPlayersReachedProvider = maxPlayersReachedValue as () -> Any?
                composer.startReplaceableGroup(1157296644)
                val minMaxLineupSizeChanged = composer.changed(minMaxLineupSizeDelegate)
                var minMaxLineupSizeValue = composer.rememberedValue()
                if (minMaxLineupSizeChanged || minMaxLineupSizeValue === Composer.Empty) {
                    minMaxLineupSizeValue = MinMaxLineupSizeProvider(minMaxLineupSizeDelegate)
                    composer.updateRememberedValue(minMaxLineupSizeValue)
                }
                composer.endReplaceableGroup()
                val minMaxLineupSizeProvider = minMaxLineupSizeValue as () -> Any?
                composer.startReplaceableGroup(1157296644)
                val draftGroupIdChanged = composer.changed(draftGroupIdDelegate)
                var draftGroupIdValue = composer.rememberedValue()
                if (draftGroupIdChanged || draftGroupIdValue === Composer.Empty) {
                    draftGroupIdValue = DraftGroupIdProvider(draftGroupIdDelegate)
                    composer.updateRememberedValue(draftGroupIdValue)
                }
                composer.endReplaceableGroup()
                val draftGroupIdProvider = draftGroupIdValue as () -> Any?
                val pickCellActions = PlayerPickCellActions(viewModel)
                composer.startReplaceableGroup(1157296644)
                val minPlayRequirementLinkChanged = composer.changed(minPlayRequirementLinkDelegate)
                var minPlayRequirementLinkValue = composer.rememberedValue()
                if (minPlayRequirementLinkChanged || minPlayRequirementLinkValue === Composer.Empty) {
                    minPlayRequirementLinkValue = MinPlayRequirementLinkProvider(minPlayRequirementLinkDelegate)
                    composer.updateRememberedValue(minPlayRequirementLinkValue)
                }
                composer.endReplaceableGroup()
                val minPlayRequirementLinkProvider = minPlayRequirementLinkValue as () -> Any?
                composer.startReplaceableGroup(1157296644)
                // sportName is a plain String, so this provider is rebuilt only when the composer
                // sees a different string value.
                val sportNameChanged = composer.changed(sportName)
                var sportNameValue = composer.rememberedValue()
                if (sportNameChanged || sportNameValue === Composer.Empty) {
                    sportNameValue = SportNameProvider(sportName)
                    composer.updateRememberedValue(sportNameValue)
                }
                composer.endReplaceableGroup()
                val sportNameProvider = sportNameValue as () -> Any?
                composer.startReplaceableGroup(1157296644)
                val distinctTeamsChanged = composer.changed(distinctTeamsDelegate)
                var distinctTeamsValue = composer.rememberedValue()
                if (distinctTeamsChanged || distinctTeamsValue === Composer.Empty) {
                    distinctTeamsValue = DistinctTeamsProvider(distinctTeamsDelegate)
                    composer.updateRememberedValue(distinctTeamsValue)
                }
                composer.endReplaceableGroup()
                val distinctTeamsProvider = distinctTeamsValue as () -> Any?
                val tapHandler = PlayerPickCellTapHandler(viewModel)
                // Unlike the remembered providers, PlayerPickCellActions and the tap handler are
                // created anew on every pass, while these two callbacks are shared objects passed
                // as they are.
                val staticCallback = PlayerPickCellCallback11
                val otherStaticCallback = PlayerPickCellCallback12
                // The trailing integers are change flags for PlayerPickCell; the second one shifts
                // dirty1 left by 15 bits, keeps only the bits under 3670016, then ORs in 27648, so
                // dirty1 = 16 gives 524288 or 27648 = 551936.
                PlayerPickCell(
                    modifier,
                    pickCellDetail,
                    playerSelectionStatusProvider,
                    maxPlayersReachedProvider,
                    minMaxLineupSizeProvider,
                    draftGroupIdProvider,
                    pickCellActions,
                    minPlayRequirementLinkProvider,
                    sportNameProvider,
                    distinctTeamsProvider,
                    tapHandler,
                    null,
                    pickKey,
                    staticCallback,
                    otherStaticCallback,
                    null,
                    onNavigatePlayerCard,
                    composer,
                    6,
                    ((dirty1 shl 15) and 3670016) or 27648,
                    34816,
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipping, skipToGroupEnd keeps the previously composed cell and runs none of
            // the selectors or providers above.
            composer.skipToGroupEnd()
        }
    }
}
