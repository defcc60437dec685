/*
 * Holds one fixed composable lambda that forwards its l0_2 argument to
 * SnackbarComposableKt.Snackbar. The lambda is created once through a_2.c and stored in a
 * @JvmField. The trace checks run around the call only while a trace is in progress. No skip check
 * comes first, so every invocation reaches Snackbar.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.material.l0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.a_2
import com.jalvolia.libraries.arenacomponentcompose.SnackbarComposableKt

public object `ComposableSingletons$PromoScreenComposableKt` {
    @JvmField
    public val `lambda-1`: ComposableLambdaImpl =
            a_2.c(
        -1425377024,
        { it: l0_2, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.i(
                    -1425377024,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}PromoScreenComposableKt.lambda-1.<anonymous> (PromoScreenComposable.kt:115)",
                    -1,
                )
            }
            // `it` is passed through unchanged as the second argument, with null first and the
            // literals 64 and 1 last.
            SnackbarComposableKt.Snackbar(
                null,
                it,
                composer,
                64,
                1,
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        },
        false,
    )
}
