/*
 * Builds one lambda once and keeps it in a static field; it takes an item from the lazy grid
 * package, a composer and change flags. When the skip test holds it calls only composer.C();
 * otherwise it calls q_2.n with a value built from Dimens.spacing.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.activity.q_2
import androidx.compose.foundation.layout.b0_2
import androidx.compose.foundation.lazy.grid.n_2
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.e_2
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.a_2
import androidx.compose.ui.d
import w4.Dimens

class `ComposableSingletons$MyPicksPickSlipSubmitKt` {

    companion object {

        @JvmField
        val gridItemContent: ComposableLambdaImpl = a_2.c(151160641, { item: n_2, composer: e_2, changed: Int ->
            // Nothing changed and the composer may skip: jump to the end of the group
            if ((changed and 0x51) == 16 && composer.i()) {
                composer.C()
            } else {
                // Both this check and the one after q_2.n test ComposerKt.e(), which keeps
                // ComposerKt.i and ComposerKt.h running as a pair.
                if (ComposerKt.e()) {
                    ComposerKt.i(
                        151160641,
                        changed,
                        "com.jalvolia.minotia.mypicks.ui.bottomsheets.ComposableSingletons\$MyPicksPickSlipSubmitKt.lambda-1.<anonymous> (MyPicksPickSlipSubmit.kt:686)",
                        -1
                    )
                }
                val modifierFlags = d.c0
                q_2.n(b0_2.h(d.a_2.b, Dimens.spacing), composer, 0)
                if (ComposerKt.e()) {
                    ComposerKt.h()
                }
            }
            Unit
        }, false)
    }
}
