/*
 * Renders one row of the picks list. It is invoked per index with a LazyItemScope and first
 * records in `changed` which inputs differ. When nothing differs it skips the body; otherwise it
 * looks up the pickable view id at that index and builds a PlayerPickRow. Five State inputs are
 * wrapped in reader lambdas kept across passes, while the tooltip source and the view-model and
 * tooltip-seen callbacks are built anew on each pass. The Composer calls must stay balanced: every
 * M call is closed by a G call in the same order.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.ReduxKt
import com.minotia.state.ToolTipType
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the key list and every state and callback the row needs. LazyColumnContentLambda creates
 * it with the same key list it passes to items(), so an index here names the same key as there.
 */
class ItemsContentLambda(
    private val items: List<Int>,
    private val viewModel: PickExperienceViewModel,
    private val coroutineScope: CoroutineScope,
    private val filteredPicksIds: State<Map<Int, List<Int>>>,
    private val maxPickablesReached: State<Boolean>,
    private val minMaxLineupSize: State<Pair<Int, Int>>,
    private val targetValueChangeUrlById: State<Map<String, String>>,
    private val distinctTeams: State<Int>,
    private val onNavigatePickableCard: (Int, Int, Int) -> Unit,
    private val playerToShowTooltip: Pickable,
    private val markPickableCardToolTipAsSeen: () -> Unit,
    private val highestPriorityTooltip: State<ToolTipType>,
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        item: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed = changed
        // Dirty bits: 4/2 for the item scope, 32/16 for the index.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.L(item)) {
                4
            } else {
                2
            }
        }
        if ((changed and 0x30) == 0) {
            changed = changed or if (composer.changed(index)) {
                32
            } else {
                16
            }
        }
        // 0x93 keeps bits 1, 2, 16 and 128, and 146 means 2, 16 and 128 are set with bit 1 clear.
        // Example: if neither item nor index changed, the two checks above add 2 and 16; with 128
        // from the caller the masked value is 146, so when composer.k() is true only composer.C()
        // runs and the row is not rebuilt.
        if ((changed and 0x93) == 146 && composer.k()) {
            composer.C()
        } else {
            if (isTraceInProgress()) traceEventStart(
                -632812321,
                changed,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
            )
            // index is a position in items, so an index at or past items.size makes get throw;
            // items must match the count given to items().
            this.invoke(this.items.get(index), composer)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Builds the row for one id; the group opened by M(-1355284207) is closed by the final G call.
     */
    @Suppress("UNCHECKED_CAST")
    private fun invoke(pickableViewId: Int, composer: Composer) {
        composer.M(-1355284207)
        // Selected on every pass, not kept like the five readers below.
        val tooltipSource = ReduxKt.selectState(
            this.viewModel.store.state(),
            this.coroutineScope,
            TooltipSourceLambda.INSTANCE
        )
        // Each state-reading lambda is remembered and rebuilt only when its state changes.
        composer.M(-597897841)
        val filteredPicksIdsChanged =
            composer.L(this.filteredPicksIds)
        var filteredPicksIdsRemembered = composer.w()
        val empty = Composer.Empty
        // A reader is rebuilt when L reports true for its State or when nothing is stored yet
        // (Composer.Empty); otherwise the stored instance is reused, so PlayerPickRow gets the
        // same lambda object between passes.
        if (filteredPicksIdsChanged || filteredPicksIdsRemembered == empty) {
            val filteredPicksIdsLambda = FilteredPicksIdsLambda(this.filteredPicksIds)
            composer.q(filteredPicksIdsLambda)
            filteredPicksIdsRemembered = filteredPicksIdsLambda
        }
        // The cast is unchecked: the stored value is whatever q put under this group, and this
        // code only fills that slot with a FilteredPicksIdsLambda.
        val filteredPicksIdsLambda2 = filteredPicksIdsRemembered as () -> Map<Int, List<Int>>
        composer.G()
        composer.M(-597894702)
        val maxPickablesReachedChanged = composer.L(this.maxPickablesReached)
        var maxPickablesReachedRemembered = composer.w()
        if (maxPickablesReachedChanged || maxPickablesReachedRemembered == empty) {
            val maxPickablesReachedLambda = MaxPickablesReachedLambda(this.maxPickablesReached)
            composer.q(maxPickablesReachedLambda)
            maxPickablesReachedRemembered = maxPickablesReachedLambda
        }
        val maxPickablesReachedLambda2 = maxPickablesReachedRemembered as () -> Boolean
        composer.G()
        composer.M(-597891505)
        val minMaxLineupSizeChanged = composer.L(this.minMaxLineupSize)
        var minMaxLineupSizeRemembered = composer.w()
        if (minMaxLineupSizeChanged || minMaxLineupSizeRemembered == empty) {
            val minMaxLineupSizeLambda = MinMaxLineupSizeLambda(this.minMaxLineupSize)
            composer.q(minMaxLineupSizeLambda)
            minMaxLineupSizeRemembered = minMaxLineupSizeLambda
        }
        val minMaxLineupSizeLambda2 = minMaxLineupSizeRemembered as () -> Pair<Int, Int>
        composer.G()
        composer.M(-597888137)
        val targetValueChangeUrlChanged = composer.L(this.targetValueChangeUrlById)
        var targetValueChangeUrlRemembered = composer.w()
        if (targetValueChangeUrlChanged || targetValueChangeUrlRemembered == empty) {
            val targetValueChangeUrlLambda = TargetValueChangeUrlLambda(this.targetValueChangeUrlById)
            composer.q(targetValueChangeUrlLambda)
            targetValueChangeUrlRemembered = targetValueChangeUrlLambda
        }
        val targetValueChangeUrlLambda2 = targetValueChangeUrlRemembered as () -> Map<String, String>
        composer.G()
        composer.M(-597884724)
        val distinctTeamsChanged = composer.L(this.distinctTeams)
        var distinctTeamsRemembered = composer.w()
        if (distinctTeamsChanged || distinctTeamsRemembered == empty) {
            val distinctTeamsLambda = DistinctTeamsLambda(this.distinctTeams)
            composer.q(distinctTeamsLambda)
            distinctTeamsRemembered = distinctTeamsLambda
        }
        val distinctTeamsLambda2 = distinctTeamsRemembered as () -> Int
        composer.G()
        // PlayerViewModelLambda and TooltipSeenLambda are new objects on every pass.
        // highestPriorityTooltip is read here, so a change to it reaches the row through this
        // call.
        PlayerPickRow(
            pickableViewId,
            tooltipSource,
            filteredPicksIdsLambda2,
            maxPickablesReachedLambda2,
            minMaxLineupSizeLambda2,
            targetValueChangeUrlLambda2,
            distinctTeamsLambda2,
            PlayerViewModelLambda(this.viewModel),
            this.onNavigatePickableCard,
            this.playerToShowTooltip,
            TooltipSeenLambda(this.viewModel, this.markPickableCardToolTipAsSeen),
            this.highestPriorityTooltip.value,
            composer,
            1073741888,
            0
        )
        composer.G()
    }
}
