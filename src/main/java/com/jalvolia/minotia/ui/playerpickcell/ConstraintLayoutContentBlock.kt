/*
 * Composes the body of a player pick cell inside a ConstraintLayout: a tooltip wrapping the
 * headshot content, a player-name box pinned to the bottom, and a team-label box in the top-end
 * corner. Each pass resets the scope and recreates both references, so all constraints are rebuilt
 * from scratch. The helpers hash is compared before and after, and the owner is told through
 * onHelpersChanged when it differs. The tooltip's visibility is matched against the captured
 * playerPick, while the name and team text read the pick through playerPickProvider at composition
 * time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jalvolia.minotia.ui.playerpickcell

import androidx.compose.animation.core.u0_2
import androidx.compose.foundation.layout.b0_2
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.jalvolia.minotia.R
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerStatPick
import com.minotia.model.SportLeagueType
import com.minotia.state.ToolTipType
import com.minotia.ui.tooltip.ToolTip
import theme.Colors
import theme.Dimens
import theme.Fonts

/**
 * Everything the layout body needs is held as constructor values, so invoke takes only the
 * composer and the changed flags; $dirty goes unchanged to the headshot content, and $dirty1 goes
 * to ToolTip only after shifting and masking.
 */
internal class ConstraintLayoutContentBlock(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val highestPriorityTooltip: ToolTipType?,
    private val playerToShowPlayerCardTooltip: PlayerPickKey?,
    private val playerPick: PlayerStatPick,
    private val markPlayerCardToolTipAsSeen: () -> Unit,
    private val `$dirty1`: Int,
    private val playerPickProvider: () -> PlayerStatPick,
    private val `$dirty`: Int,
    private val sportId: Int,
    private val distinctTeamsCountProvider: () -> Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The whole body, including the helpers check at the end, is skipped when the changed bits
        // report nothing new and the composer allows skipping.
        if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Read before reset so that the hash after rebuilding the constraints can be compared
            // with it at the end.
            val previousHelpersHashCode = scope.helpersHashCode
            scope.reset()
            // The first reference is shared by the headshot content and the name box; the second
            // belongs to the team box.
            val refs = scope.createRefs()
            val playerData = refs.component1()
            val teamData = refs.component2()
            val showPlayerCardTooltip: Boolean
            // Both the tooltip type and the exact pick must match. For example, a key with
            // playerDkId 7 and statId 3 against a pick with playerDkId 7 and statId 4 gives false,
            // and a null key also gives false.
            if (highestPriorityTooltip == ToolTipType.PLAYER_CARD) {
                val key = playerToShowPlayerCardTooltip
                showPlayerCardTooltip = key != null &&
                    key.playerDkId == playerPick.key.playerDkId &&
                    key.statId == playerPick.statId
            } else {
                showPlayerCardTooltip = false
            }
            // The headshot is the tooltip's content. The composableLambda key equals the trace key
            // used in PlayerPickHeadshotContent, and markPlayerCardToolTipAsSeen is passed
            // straight through to ToolTip.
            ToolTip(
                null,
                showPlayerCardTooltip,
                284,
                null,
                null,
                null,
                stringResource(R.string.player_headshot_tooltip, composer, 0),
                5000L,
                0L,
                markPlayerCardToolTipAsSeen,
                null,
                null,
                composableLambda(
                    composer,
                    59536257,
                    true,
                    PlayerPickHeadshotContent(playerPickProvider, `$dirty`, playerData),
                ),
                composer,
                `$dirty1` shl 18 and 0x70000000 or 0xc00180,
                384,
                3385,
            )

            // Inlined Box holding the player name
            val nameModifier = with(scope) { Modifier.constrainAs(playerData, ConstrainHeadshotBox) }
            // Groups opened for this box must close in reverse order at its end; an unmatched
            // start or end corrupts the composition's group structure.
            composer.startReplaceableGroup(733328855)
            // topStart, factory, setMeasurePolicy and setCompositionLocals are reused by the team
            // box below, so both boxes share the same alignment and node setup.
            val topStart = Alignment.TopStart
            val nameMeasurePolicy = rememberBoxMeasurePolicy(topStart, false, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val nameLocalMap = composer.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val nameMaterialized = materializerOf(nameModifier)
            // Composition is aborted through invalidApplier, before any node is emitted, if the
            // composer is not applying to UI nodes.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // A new layout node is created on first composition; on recomposition, the existing
            // node at this position is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            // The measure policy and resolved composition locals are written onto the node before
            // the modifier is materialized onto it.
            Updater<ComposeUiNode>(composer).set(nameMeasurePolicy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(nameLocalMap, setCompositionLocals)
            nameMaterialized(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // The name comes from the provider's current pick, not from the captured playerPick
            // used for the tooltip match.
            PlayerPickPlayerName(
                playerPickProvider.invoke(),
                false,
                composer,
                PlayerStatPick.`$stable`,
                2,
            )
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // Inlined Box holding the team label
            val teamModifier = with(scope) {
                // Padding comes before constrainAs, so within its top-end anchor the text sits
                // 10dp below the top and 8dp in from the end edge.
                Modifier.padding(top = 10.dp, end = 8.dp).constrainAs(teamData, ConstrainTeamBox)
            }
            composer.startReplaceableGroup(733328855)
            val teamMeasurePolicy = rememberBoxMeasurePolicy(topStart, false, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val teamLocalMap = composer.currentCompositionLocalMap
            val teamMaterialized = materializerOf(teamModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(teamMeasurePolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(teamLocalMap, setCompositionLocals)
            teamMaterialized(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(75439628)
            // For MMA sports, nothing is drawn inside the box, but the box node and its padding
            // are still emitted.
            if (!SportLeagueType.isMma(sportId)) {
                // A distinct team count above one takes the highlighted branch; a count of 1 or 0
                // falls to the plain abbreviation. For example, 2 highlights and 1 does not.
                if (distinctTeamsCountProvider.invoke() > 1) {
                    // Each branch has its own group key, so switching branches replaces the text
                    // rather than reusing the other branch's node.
                    composer.startReplaceableGroup(563267209)
                    // The highlight colour arrives as a span style, and the annotated result is
                    // shown with the same font, size and line height as the plain branch.
                    val teamText = highlightTeamAbbreviation(
                        SpanStyle(color = Colors.highlight),
                        playerPickProvider.invoke(),
                    )
                    Text(
                        teamText,
                        b0_2.s(Modifier),
                        Colors.secondaryText,
                        Dimens.smallTextSize,
                        null,
                        FontWeight.f,
                        Fonts.primary,
                        u0_2.B(0.64),
                        null,
                        null,
                        Dimens.smallLineHeight,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        null,
                        composer,
                        12779568,
                        0,
                        260880,
                    )
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(563267939)
                    val abbreviation = playerPickProvider.invoke().fullPlayerDetail.team.abbreviation
                    Text(
                        abbreviation,
                        b0_2.s(Modifier),
                        Colors.secondaryText,
                        Dimens.smallTextSize,
                        null,
                        FontWeight.f,
                        Fonts.primary,
                        u0_2.B(0.64),
                        null,
                        null,
                        Dimens.smallLineHeight,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        12779568,
                        0,
                        129808,
                    )
                    composer.endReplaceableGroup()
                }
            }
            // These calls close the two inner groups, then the node and the two outer groups,
            // mirroring the opening order.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // onHelpersChanged is called only when the rebuilt constraints produce a different
            // helpers hash; an unchanged rebuild stays silent.
            if (scope.helpersHashCode != previousHelpersHashCode) {
                onHelpersChanged.invoke()
            }
        }
    }
}
