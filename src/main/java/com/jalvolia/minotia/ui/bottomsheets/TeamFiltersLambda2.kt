/*
 * Lazy list item content matching teamFiltersLambda1 except for its key and label: Modifier,
 * combined by b0_2.o with Dimens.teamFiltersSpacing, goes to q_2.n. TeamFiltersSingletons wraps it
 * under key 1605010619 as filtersLambda2.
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
 * Second spacer item in the team filters list.
 */
internal val teamFiltersLambda2: LazyItemScope.(Composer, Int) -> Unit = { composer, changed ->
    if ((changed and 81) == 16 && composer.i()) {
        composer.C()
    } else {
        if (ComposerKt.e()) {
            // The key must match filtersLambda2's key in TeamFiltersSingletons and differ from
            // teamFiltersLambda1's.
            ComposerKt.i(
                1605010619,
                changed,
                "com.jalvolia.minotia.ui.bottomsheets.ComposableSingletons\$TeamFiltersComposableKt.lambda-2.<anonymous> (TeamFiltersComposable.kt:86)",
                -1,
            )
        }

        // Shares Dimens.teamFiltersSpacing with teamFiltersLambda1.
        q_2.n(b0_2.o(Modifier, Dimens.teamFiltersSpacing), composer, 0)
        if (ComposerKt.e()) {
            ComposerKt.h()
        }
    }
}
