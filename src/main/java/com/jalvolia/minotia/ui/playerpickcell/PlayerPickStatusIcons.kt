/*
 * Lays out a player's status icons as a row. The given modifier is offset by 10dp on both axes,
 * and the icons are spaced 4dp apart and top-aligned. One InjuryStatusIcon is emitted for each
 * entry of playerStatuses, in list order. The pick is captured at construction, so the list comes
 * from that pick rather than from a provider. An empty list still emits the row node, just with no
 * children.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jalvolia.minotia.ui.playerpickcell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.minotia.model.PlayerStatPick
import com.minotia.model.PlayerStatus
import com.minotia.ui.statuses.InjuryStatusIcon

internal class PlayerPickStatusIcons(
    private val playerPick: PlayerStatPick,
) : (Modifier, Composer, Int) -> Unit {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int) {
        var dirty = changed
        // Missing modifier bits are derived from composer.changed: 4 when the modifier changed, 2
        // when it is the same.
        if ((dirty and 0xe) == 0) {
            dirty = dirty or (if (composer.changed(modifier)) 4 else 2)
        }
        // With an unchanged modifier and a skipping composer, nothing below runs, including the
        // trace calls.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace markers are written only while a trace is recording; the end call below is
            // guarded the same way so the markers stay paired.
            if (isTraceInProgress()) {
                traceEventStart(
                    1823706924,
                    dirty,
                    -1,
                    "com.jalvolia.minotia.ui.playerpickcell.PlayerPickCell.<anonymous>.<anonymous> (PlayerPickCellComposable.kt:398)",
                )
            }
            val arrangement = Arrangement.spacedBy(4.dp)
            // The offset is applied after the caller's modifier, shifting the whole row 10dp right
            // and 10dp down without changing its measured size.
            val rowModifier = modifier.offset(10.dp, 10.dp)
            // Inlined Row layout
            composer.startReplaceableGroup(693286680)
            val measurePolicy = rowMeasurePolicy(arrangement, Alignment.Top, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val materialized = materializerOf(rowModifier)
            if (composer.applier !is Applier<*>) {
                // invalidApplier stops composition when the applier is not a UI node applier,
                // before the row node is emitted.
                invalidApplier()
            }
            composer.startReusableNode()
            // The row node is created on first composition and reused on later recompositions.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            materialized(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(776011487)
            // The icons carry no keys, so each call is matched by position; if the statuses are
            // reordered, the icons are recomposed in their existing slots rather than moved.
            for (playerStatus in playerPick.fullPlayerDetail.playerStatuses) {
                InjuryStatusIcon(
                    playerStatus,
                    null,
                    composer,
                    PlayerStatus.`$stable`,
                    2,
                )
            }
            // The closing calls mirror the opening groups and node in reverse; keep them paired
            // when adding or removing content.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
