/*
 * Composable grid item that renders q_2.n with a modifier sized by Dimens.spacerHeight and a
 * remembered callback writing topOfSummary in dp.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.activity.q_2
import androidx.compose.animation.core.u0_2
import androidx.compose.foundation.layout.b0_2
import androidx.compose.foundation.lazy.grid.n_2
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.k0_2
import androidx.compose.ui.d
import androidx.compose.ui.layout.e0_2
import androidx.compose.ui.layout.k_2
import o0.c_2
import o0.e_2
import theme.Dimens

// Grid item that stores the top of the summary, in dp, once it has been positioned.
internal class PickSlipSubmitTopMeasureItem(
    private val topOfSummary: k0_2<e_2>,
    private val localDensity: c_2,
) : (n_2, androidx.compose.runtime.e_2, Int) -> Unit {
    override fun invoke(span: n_2, composer: androidx.compose.runtime.e_2, changed: Int) {
        // When composer.i() holds and the changed bits masked with 0x51 equal 16, only
        // composer.C() runs and the rest of the body is not run.
        if ((changed and 0x51) == 16 && composer.i()) { composer.C() }
        else {
            if (ComposerKt.e()) ComposerKt.a?.a(1725172878, "com.jalvolia.minotia.ui.bottomsheets.PickSlipSubmit.<anonymous>.<anonymous>.<anonymous> (PickSlipSubmit.kt:458)")
            val modifier = b0_2.h(d.a_2.b, Dimens.spacerHeight)
            // The positioning callback is remembered and rebuilt only when its captures change.
            composer.t(511388516)
            // Either captured value differing from the stored one, per composer.J, forces a new
            // callback.
            val invalid = composer.J(topOfSummary) or composer.J(localDensity)
            var onPositioned: Any? = composer.u()
            // A slot still holding e_2.a_2.a also forces building and storing the callback.
            if (invalid || onPositioned == androidx.compose.runtime.e_2.a_2.a) {
                onPositioned = { coords: k_2 -> topOfSummary.value = e_2(localDensity.y(y.c_2.e(u0_2.P(coords)))) }
                composer.o(onPositioned)
            }
            // Closes the group opened by composer.t(511388516); the two calls must stay paired.
            composer.I()
            @Suppress("UNCHECKED_CAST")
            q_2.n(e0_2.a(modifier, onPositioned as (k_2) -> Unit), composer, 0)
            if (ComposerKt.e()) ComposerKt.h()
        }
    }
}
