/*
 * Lazy list item content that passes Modifier, combined by b0_2.o with Dimens.teamFiltersSpacing,
 * to q_2.n. TeamFiltersSingletons wraps it under key 1576263634 as filtersLambda1.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.activity.q_2
import androidx.compose.foundation.layout.b0_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import theme.Dimens

/**
 * First spacer item in the team filters list.
 */
internal val teamFiltersLambda1: LazyItemScope.(Composer, Int) -> Unit = { composer, changed ->
    if ((changed and 81) == 16 && composer.i()) {
        composer.C()
    } else {
        if (ComposerKt.e()) {
            // The key must match filtersLambda1's key in TeamFiltersSingletons and differ from
            // teamFiltersLambda2's.
            ComposerKt.i(
                1576263634,
                changed,
                "com.jalvolia.minotia.ui.bottomsheets.ComposableSingletons\$TeamFiltersComposableKt.lambda-1.<anonymous> (TeamFiltersComposable.kt:68)",
                -1,
            )
        }

        // Identical to teamFiltersLambda2's call, so editing Dimens.teamFiltersSpacing changes
        // both.
        q_2.n(b0_2.o(Modifier, Dimens.teamFiltersSpacing), composer, 0)
        if (ComposerKt.e()) {
            ComposerKt.h()
        }
    }
}
