/*
 * Lazy grid item content that passes Modifier, combined by b0_2.h with Dimens.pickSlipSpacing, to
 * q_2.n. PickSlipSubmitSingletons wraps it under key -199449851 as submitLambda.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.activity.q_2
import androidx.compose.foundation.layout.b0_2
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import theme.Dimens

/**
 * Spacer item in the pick slip submission grid.
 */
internal val pickSlipSubmitLambda: LazyGridItemScope.(Composer, Int) -> Unit = { composer, changed ->
    if ((changed and 81) == 16 && composer.i()) {
        composer.C()
    } else {
        if (ComposerKt.e()) {
            // The key must match the one in PickSlipSubmitSingletons, and changed is forwarded
            // here.
            ComposerKt.i(
                -199449851,
                changed,
                "com.jalvolia.minotia.ui.bottomsheets.ComposableSingletons\$PickSlipSubmitKt.lambda-1.<anonymous> (PickSlipSubmit.kt:489)",
                -1,
            )
        }

        // The size comes from Dimens.pickSlipSpacing.
        q_2.n(b0_2.h(Modifier, Dimens.pickSlipSpacing), composer, 0)
        if (ComposerKt.e()) {
            ComposerKt.h()
        }
    }
}
