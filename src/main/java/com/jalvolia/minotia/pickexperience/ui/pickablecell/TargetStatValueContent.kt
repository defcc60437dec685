/*
 * Builds one constraint-layout cell body as a function object that takes a composer and a
 * changed-bits integer: an arrow shown through AnimatedVisibility, a fixed-width spacer, and a
 * column holding MultiplierText plus, for gimme or altered-line picks, a second text with the
 * current target value. Three references taken from scope form a chain: the arrow's constraint
 * lambda gets the spacer's reference, and the spacer's lambda gets the column's reference. Those
 * lambdas are cached on the composer and rebuilt only when their reference argument changes.
 * scope.b is sampled before the children are declared and compared afterwards to decide whether
 * onHelpersChanged goes to F_2.h.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.P_2
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.Q_2
import androidx.compose.material.TextKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.b0_2
import androidx.compose.runtime.f_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode

import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.minotia.ui.text.MultiplierText

/**
 * Content of the target stat value constraint layout: the projection change arrow,
 * a spacer and the column with the (original) target value.
 */
class TargetStatValueContent(
    private val contentTracker: b0_2,
    private val scope: androidx.constraintlayout.compose.i_2,
    private val onHelpersChanged: () -> Unit,
    private val projectionChanged: Boolean,
    private val isGimmePickOrAlteredProjectionLinePick: Boolean,
    private val projectionChangedArrowUrl: String,
    private val projectionChangedArrow: Int?,
    private val currentMarket : ActiveMarket,
    private val projectionChangedType : TargetValueChange,
    private val promoMarketBrush : androidx.compose.ui.graphics.u_2?,
    private val projectionChangedColor : Animatable<*, *>
) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as f_2
        val changed = (p2 as Number).toInt()
        // The body is skipped only when the low two bits of changed equal 2 and composer.k() is
        // true; for example changed = 6 gives 6 and 3 = 2. Any other value, such as 4 (bits 0),
        // runs the full content.
        if ((changed and 3) == 2 && composer.k()) {
            composer.C()
        } else {
            // The j_2.k call here and j_2.j at the end sit behind the same j_2.g() check, so they
            // run as a pair.
            if (androidx.compose.runtime.j_2.g()) {
                androidx.compose.runtime.j_2.k(
                    1200550679,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:454)"
                )
            }
            contentTracker.setValue(Unit)
            // effectId is read before scope.e() and before any child is constrained, so the check
            // at the end can see whether declaring the children changed scope.b.
            val effectId = scope.b
            scope.e()
            composer.L(1513689214)
            val refs = scope.d().`this$0`
            // The three refs are used in a fixed pairing: `start` constrains the arrow,
            // `match_constraint` the spacer and `end` the value column.
            val `start` = refs.c()
            val `match_constraint` = refs.c()
            val `end` = refs.c()
            // The arrow shows only for a changed projection on a normal pick; with
            // projectionChanged true and the gimme flag true, visible is false.
            val `visible` = projectionChanged && !isGimmePickOrAlteredProjectionLinePick
            val modifier = androidx.compose.ui.f_2.a_2.a

            val arrowModifier = P_2.m(modifier, W2.b_2.t)
            composer.L(880130081)
            // The arrow's constraint lambda is rebuilt when composer.K reports a change for
            // match_constraint or composer.w returns the f_2.a_2.a marker; otherwise the value
            // returned by composer.w is reused.
            val matchConstraintChanged = composer.K(`match_constraint`)
            var arrowConstraints = composer.w()
            if (matchConstraintChanged || arrowConstraints === f_2.a_2.a) {
                arrowConstraints = ArrowConstraints(`match_constraint`)
                composer.q(arrowConstraints)
            }
            composer.E()
            val constrainedArrowModifier = androidx.constraintlayout.compose.i_2.b(
                arrowModifier,
                `start`,
                arrowConstraints as (Any?) -> Unit
            )

            // The enter specs use (400, 0) and the exit specs (400, 800); apart from the trailing
            // argument, the second value is the only difference.
            val enterSpec = androidx.compose.animation.core.g_2.d(400, 0, null, 6)
            composer.L(880141693)
            var slideInOffset = composer.w()
            // The identity lambda captures nothing, so it is keyed only on the marker and created
            // once.
            if (slideInOffset === f_2.a_2.a) {
                slideInOffset = { offset: Int -> offset }
                composer.q(slideInOffset)
            }
            composer.E()
            // Two transitions built from the same (400, 0) arguments are joined with .b into one
            // enter transition.
            val enterTransition = EnterExitTransitionKt.k(slideInOffset as (Int) -> Int, enterSpec)
                .b(EnterExitTransitionKt.e(androidx.compose.animation.core.g_2.d(400, 0, null, 6), 0.0f, 2))

            val exitSpec = androidx.compose.animation.core.g_2.d(400, 800, null, 4)
            composer.L(880158429)
            var slideOutOffset = composer.w()
            if (slideOutOffset === f_2.a_2.a) {
                slideOutOffset = { offset: Int -> offset }
                composer.q(slideOutOffset)
            }
            composer.E()
            // visible, the constrained modifier and both joined transitions go to
            // AnimatedVisibilityKt.e, and ProjectionArrowContent supplies the arrow's own content
            // from the URL and the optional drawable id.
            AnimatedVisibilityKt.e(
                `visible`,
                constrainedArrowModifier,
                enterTransition,
                EnterExitTransitionKt.o(exitSpec, slideOutOffset as (Int) -> Int)
                    .b(EnterExitTransitionKt.f(androidx.compose.animation.core.g_2.d(400, 800, null, 4), 2)),
                null, androidx.compose.runtime.internal.a_2.c(
                    -1067519822, ProjectionArrowContent(projectionChangedArrowUrl, projectionChangedArrow), composer),
                composer, 200064, 16
            )

            // spacerWidth is reused for the second spacer inside the gimme branch, so both gaps
            // share one width.
            val spacerWidth = W2.b_2.h
            val spacerModifier = P_2.q(modifier, spacerWidth)
            composer.L(880203336)
            // Same caching rule as the arrow lambda, keyed here on `end` because SpacerConstraints
            // captures it.
            val endChanged = composer.K(`end`)
            var spacerConstraints = composer.w()
            if (endChanged || spacerConstraints === f_2.a_2.a) {
                spacerConstraints = SpacerConstraints(`end`)
                composer.q(spacerConstraints)
            }
            composer.E()
            Q_2.b(
                0,
                composer,
                androidx.constraintlayout.compose.i_2.b(
                    spacerModifier,
                    `match_constraint`,
                    spacerConstraints as (Any?) -> Unit
                )
            )

            composer.L(880209175)
            var valueConstraints = composer.w()
            // ValueColumnConstraints takes no argument, so it is stored once and never rebuilt.
            if (valueConstraints === f_2.a_2.a) {
                valueConstraints = ValueColumnConstraints
                composer.q(valueConstraints)
            }
            composer.E()
            val valueModifier = androidx.constraintlayout.compose.i_2.b(
                modifier,
                `end`,
                valueConstraints as (Any?) -> Unit
            )
            val measurePolicy = androidx.compose.foundation.layout.K_2.a(
                androidx.compose.foundation.layout.e_2.a,
                androidx.compose.ui.b_2.a_2.j,
                composer,
                0
            )
            // From here to composer.r() at the end, the column's node is set up and then filled:
            // MultiplierText and the optional second text are emitted between this setup and that
            // call, so the order must stay intact.
            val compositeKeyHash = P0.c_2.a(composer)
            val localMap = composer.o()
            val materialized = ComposedModifierKt.c(composer, valueModifier)
            val nodeConstructor = ComposeUiNode.Companion.b
            if (composer.l() == null) {
                P0.c_2.c()
            }
            composer.B()
            // composer.g() chooses between composer.M with the node constructor and composer.p();
            // the Updater calls that follow run in either case.
            if (composer.g()) {
                composer.M(nodeConstructor)
            } else {
                composer.p()
            }
            Updater.b(ComposeUiNode.Companion.f, composer, measurePolicy)
            Updater.b(ComposeUiNode.Companion.e, composer, localMap)
            val setCompositeKeyHash = ComposeUiNode.Companion.g
            // m_2.b is called with the hash only when composer.g() is true or the stored value
            // from composer.w differs from compositeKeyHash.
            if (composer.g() || composer.w() != compositeKeyHash) {
                androidx.compose.animation.m_2.b(
                    compositeKeyHash,
                    composer,
                    compositeKeyHash,
                    setCompositeKeyHash)
            }
            Updater.b(ComposeUiNode.Companion.d, composer, materialized)

            val pick = currentMarket
            // Gimme or altered-line picks show the original target value, all others the current
            // one; each uses the formatted string when Z1.r_2.f accepts it, otherwise the raw
            // value's toString, and the trailing ?: "" turns a null result into an empty string.
            val targetValueText = (if (isGimmePickOrAlteredProjectionLinePick) {
                if (Z1.r_2.f(pick.formattedOriginalTargetValue)) {
                    pick.formattedOriginalTargetValue
                } else {
                    pick.originalTargetValue.toString()
                }
            } else {
                if (Z1.r_2.f(pick.formattedTargetValue)) {
                    pick.formattedTargetValue
                } else {
                    pick.targetValue.toString()
                }
            }) ?: ""
            MultiplierText(
                targetValueText,
                500,
                null,
                when(projectionChangedType) {
                    TargetValueChange.INCREASE -> { true }
                    TargetValueChange.DECREASE -> { false }
                    else -> { null }
                },
                (isGimmePickOrAlteredProjectionLinePick),
                false,
                androidx.compose.runtime.internal.a_2.c(
                    -2001624728,
                    OriginalTargetValueContent(isGimmePickOrAlteredProjectionLinePick, projectionChangedColor),
                    composer),
                composer,
                12583344,
                72)
            // This L call and the E right after the if keep a group around the conditional text,
            // so it is present whether or not the branch runs.
            composer.L(2006339302)
            if (isGimmePickOrAlteredProjectionLinePick) {
                Q_2.b(0, composer, P_2.q(modifier, spacerWidth))
                // Unlike the column text above, this check uses takeIf with isNotEmpty, so an
                // empty formattedTargetValue falls back to targetValue.toString().
                val str: String = currentMarket.formattedTargetValue?.takeIf { it.isNotEmpty() }
                    ?: currentMarket.targetValue.toString()
                // promoMarketBrush may be null and is passed to the style as given.
                val textStyle = androidx.compose.ui.text.E_2(
                    promoMarketBrush,
                    W2.b_2.k0,
                    androidx.compose.ui.text.font.v_2.f,
                    W2.c_2.b,
                    0L,
                    3,
                    W2.b_2.n0,
                    33226674
                )
                TextKt.b(
                    str,
                    PaddingKt.j(P_2.c(modifier, 1.0f), 0.0f, W2.b_2.d, 0.0f, 0.0f, 13),
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    textStyle,
                    composer,
                    0, 0, 65532
                )
            }
            composer.E()
            composer.r()
            composer.E()
            // onHelpersChanged is passed to F_2.h only when scope.b differs from the value sampled
            // before the children were declared.
            if (scope.b != effectId)
                androidx.compose.runtime.F_2.h(onHelpersChanged, composer, 6)
            if (androidx.compose.runtime.j_2.g()) {
                androidx.compose.runtime.j_2.j()
            }
        }
        return Unit
    }


}
