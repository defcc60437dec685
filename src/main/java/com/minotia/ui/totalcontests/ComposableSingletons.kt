/*
 * Stores one composable lambda in a singleton object, so the instance is built once and reused by
 * every caller. When run with a composer and change flags, it either takes the skip branch or
 * passes the back-arrow vector, the text "Back Button", a size and a tint to IconKt.b between two
 * j_2 calls.
 */
package com.minotia.ui.totalcontests

import androidx.compose.foundation.layout.I_2
import androidx.compose.material.IconKt
import androidx.compose.runtime.f_2
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.j_2
import icons.BackArrowIcon
import com.minotia.ui.theme.Colors as DefaultPromoDetailRepository
import com.minotia.ui.theme.Dimens as EnvironmentDependencies

internal object `ComposableSingletons$TotalContestScreenComposableKt` {
    // Back button icon
    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(
        618058514,
        { composer: f_2, changed: Int ->
            // Skip when nothing changed and the composer allows skipping
            if (changed and 11 == 2 && composer.k()) {
                composer.C()
            } else {
                if (j_2.g()) {
                    // Gets the same key, 618058514, as the constructor, so the two stay matched.
                    j_2.k(
                        618058514,
                        changed,
                        -1,
                        "com.minotia.ui.totalcontests.ComposableSingletons\$TotalContestScreenComposableKt.lambda-1.<anonymous> (TotalContestScreenComposable.kt:464)"
                    )
                }
                IconKt.b(
                    BackArrowIcon.imageVector(),
                    "Back Button",
                    I_2.i(androidx.compose.ui.f_2.a_2.a, EnvironmentDependencies.iconSize),
                    DefaultPromoDetailRepository.iconTint,
                    composer,
                    48,
                    0
                )
                if (j_2.g()) {
                    j_2.j()
                }
            }
        },
        false
    )
}
