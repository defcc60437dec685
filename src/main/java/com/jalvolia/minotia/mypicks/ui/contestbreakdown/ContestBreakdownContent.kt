/*
 * Runs as the content lambda of a ConstraintLayout and builds the contest table inside a single
 * column node. Writing contentTracker links each run to ContestBreakdownMeasurePolicy, which reads
 * the same state after measuring. The same columnWeight and payoutColumnWeight go to the header
 * and to every row, so their columns line up. scope.b is read before the rows are emitted and
 * again after them, and onHelpersChanged is passed to F_2.h only when the two values differ.
 */
package com.jalvolia.minotia.mypicks.ui.contestbreakdown

import androidx.compose.foundation.layout.P_2
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.Q_2
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.l_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.F_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.constraintlayout.compose.i_2

import com.minotia.model.ContestTableDetails
import com.minotia.model.ContestTablePayingTier

import shapes.DividerShape
import theme.Colors
import theme.Dimensions

/**
 * Content of the contest breakdown's ConstraintLayout: a column with the header, one row per
 * paying tier, an optional row for non-winning correct picks, a divider and the bottom row.
 */
class ContestBreakdownContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: i_2,
    private val onHelpersChanged: () -> Unit,
    private val columnWeight: Float,
    private val payoutColumnWeight: Float,
    private val contestTableDetails: ContestTableDetails,
) : (Composer, Int) -> Unit {
    @Suppress("detekt.ComplexMethod", "detekt:LongMethod", "detekt:NestedBlockDepth", "detekt:BlockingCall")
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the low two bits of changed equal 0b10 and composer.k() also
        // returns true; in that case only composer.C() is called. For example, changed = 0 gives
        // bits 00 and always runs the body, while changed = 6 gives bits 10 and leaves the choice
        // to composer.k().
        if ((changed and 0b11) != 0b10 || !composer.k()) {
            if (androidx.compose.runtime.j_2.g()) {
                androidx.compose.runtime.j_2.k(
                    1200550679,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:454)",
                )
            }

            // This is written on every run of the body, so the measure policy that reads this
            // state is tied to this composition.
            contentTracker.value = Unit

            // This snapshot is taken before any row is emitted and compared after BottomRow to
            // decide whether onHelpersChanged must be passed on.
            val helpers = scope.b
            scope.e()
            composer.L(1021536895)

            // Column node holding the table rows
            val columnModifier =
                PaddingKt.h(P_2.t(P_2.e(Modifier, 1.0f), null, 3), 0.0f, Dimensions.tableVerticalPadding, 1)
            val measurePolicy = l_2.a(e_2.g(Dimensions.tableSpacing), Alignment.Companion.m, composer, 0)
            val compositeKeyHash = P0.c_2.a(composer)
            val localMap = composer.o()
            val materializedModifier = ComposedModifierKt.c(composer, columnModifier)
            val factory = ComposeUiNode.Companion.b
            if (composer.l() == null) {
                P0.c_2.c()
            }
            composer.B()
            if (composer.g()) {
                composer.M(factory)
            } else {
                composer.p()
            }
            Updater.b(ComposeUiNode.Companion.f, composer, measurePolicy)
            Updater.b(ComposeUiNode.Companion.e, composer, localMap)
            val setCompositeKeyHash = ComposeUiNode.Companion.g
            if (composer.g() || composer.w() != compositeKeyHash) {
                androidx.compose.animation.m_2.b(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater.b(ComposeUiNode.Companion.d, composer, materializedModifier)

            Header(columnWeight, payoutColumnWeight, composer, 0)
            composer.L(673007770)
            // Rows follow the list order of contestTablePayoutTiers; an empty list emits no tier
            // rows and leaves only the header, divider and bottom row.
            contestTableDetails.contestTablePayoutTiers.forEach { tier ->
                PayoutRow(tier, columnWeight, payoutColumnWeight, composer, 0)
            }
            composer.E()

            composer.L(673012354)
            // An empty or whitespace-only string skips this row entirely; otherwise the text
            // becomes the tier's second argument and nonWinningEntryPercentage its third, with 0.0
            // and false for the rest.
            contestTableDetails.nonWinningCorrectPicksFormattedString.takeUnless { it.isBlank() }?.let {
                // Payout string is passed in with a paying tier of ZERO
                PayoutRow(
                    tier = ContestTablePayingTier(
                        0,
                        it,
                        contestTableDetails.nonWinningEntryPercentage,
                        0.0,
                        0.0,
                        false,
                        false,
                        false,
                    ),
                    columnWeight = columnWeight,
                    payoutColumnWeight = payoutColumnWeight,
                    composer = composer,
                    changed = 0,
                )
            }
            composer.E()

            // Divider above the bottom row
            val dividerPadding = Dimensions.tableSpacing
            // The divider sits between the last payout row and BottomRow. It uses
            // Dimensions.tableSpacing as padding, Dimensions.dividerSize, Colors.dividerColor and
            // a DividerShape built from Dimensions.dividerShapeSize.
            Q_2.b(
                0,
                composer,
                androidx.compose.foundation.b_2.c(
                    P_2.g(
                        P_2.e(PaddingKt.j(Modifier, dividerPadding, 0.0f, dividerPadding, 0.0f, 10), 1.0f),
                        Dimensions.dividerSize,
                    ),
                    Colors.dividerColor,
                    DividerShape(Dimensions.dividerShapeSize),
                ),
            )

            BottomRow(
                columnWeight = columnWeight,
                payoutColumnWeight = payoutColumnWeight,
                contestTableDetails = contestTableDetails,
                composer = composer,
                changed = 0,
            )
            composer.r()
            composer.E()

            // Kotlin's != compares with equals, so only a value that differs from the earlier
            // snapshot leads to the call.
            if (scope.b != helpers) {
                F_2.h(onHelpersChanged, composer, 6)
            }
            if (androidx.compose.runtime.j_2.g()) {
                androidx.compose.runtime.j_2.j()
            }
        } else {
            composer.C()
        }
    }
}
