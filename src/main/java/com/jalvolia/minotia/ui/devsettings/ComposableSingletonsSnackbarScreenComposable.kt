/*
 * Holds eight fixed composable lambdas, each created once through a_2.c and stored as a @JvmField
 * ComposableLambdaImpl. Lambda-1 to lambda-4 take a RowScope and each emit one literal Text label
 * behind the 0x51/0x10 skip check. Lambda-5 to lambda-8 take an l0_2 value and forward it
 * unchanged to SnackbarComposableKt.SuccessSnackbar or WarningSnackbar, with no skip check. In
 * every lambda, the trace calls run only while a trace is in progress.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TextKt
import androidx.compose.material.l0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.a_2
import com.jalvolia.libraries.arenacomponentcompose.SnackbarComposableKt

public object `ComposableSingletons$SnackbarScreenComposableKt` {
    /**
     * Label "Success Snackbar with Option". The body runs unless `$changed` and 0x51 equals 0x10
     * while the composer is skipping.
     */
    @JvmField
    public val `lambda-1`: ComposableLambdaImpl =
            a_2.c(
        1864196711,
        { it: RowScope, composer: Composer, `$changed`: Int ->
            if (`$changed` and 0x51 != 0x10 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        1864196711,
                        `$changed`,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}SnackbarScreenComposableKt.lambda-1.<anonymous> (SnackbarScreenComposable.kt:93)",
                        -1,
                    )
                }
                // The Text arguments here are identical in all four label lambdas apart from the
                // label string.
                TextKt.Text(
                    "Success Snackbar with Option",
                    null,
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
                    null,
                    composer,
                    6,
                    0,
                    131070,
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                // With `$changed` 0x10 and a skipping composer, this branch is taken and the Text
                // is not emitted. With `$changed` 0, the masked value is 0, so the Text is emitted
                // instead.
                composer.skipToGroupEnd()
            }
        },
        false,
    )

    /**
     * Label "Warning Snackbar with Option"; apart from the integer given to a_2.c and its trace
     * string, its body matches lambda-1.
     */
    @JvmField
    public val `lambda-2`: ComposableLambdaImpl =
            a_2.c(
        -1630447536,
        { it: RowScope, composer: Composer, `$changed`: Int ->
            if (`$changed` and 0x51 != 0x10 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        -1630447536,
                        `$changed`,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}SnackbarScreenComposableKt.lambda-2.<anonymous> (SnackbarScreenComposable.kt:116)",
                        -1,
                    )
                }
                TextKt.Text(
                    "Warning Snackbar with Option",
                    null,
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
                    null,
                    composer,
                    6,
                    0,
                    131070,
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
        false,
    )

    /**
     * Label "Success Snackbar without Option", with the same skip rule and Text arguments as
     * lambda-1.
     */
    @JvmField
    public val `lambda-3`: ComposableLambdaImpl =
            a_2.c(
        465388015,
        { it: RowScope, composer: Composer, `$changed`: Int ->
            if (`$changed` and 0x51 != 0x10 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        465388015,
                        `$changed`,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}SnackbarScreenComposableKt.lambda-3.<anonymous> (SnackbarScreenComposable.kt:129)",
                        -1,
                    )
                }
                TextKt.Text(
                    "Success Snackbar without Option",
                    null,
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
                    null,
                    composer,
                    6,
                    0,
                    131070,
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
        false,
    )

    /**
     * Label "Warning Snackbar without Option", the last of the four RowScope label lambdas.
     */
    @JvmField
    public val `lambda-4`: ComposableLambdaImpl =
            a_2.c(
        -1733743730,
        { it: RowScope, composer: Composer, `$changed`: Int ->
            if (`$changed` and 0x51 != 0x10 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        -1733743730,
                        `$changed`,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}SnackbarScreenComposableKt.lambda-4.<anonymous> (SnackbarScreenComposable.kt:142)",
                        -1,
                    )
                }
                TextKt.Text(
                    "Warning Snackbar without Option",
                    null,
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
                    null,
                    composer,
                    6,
                    0,
                    131070,
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                // Same skip path as in the other label lambdas: nothing is emitted and the group
                // is passed over.
                composer.skipToGroupEnd()
            }
        },
        false,
    )

    /**
     * Forwards its l0_2 argument `it` as the second argument of SuccessSnackbar, with null first
     * and the literals 64 and 1 after the composer.
     */
    @JvmField
    public val `lambda-5`: ComposableLambdaImpl =
            a_2.c(
        -690160800,
        { it: l0_2, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                // No skip check comes before this, so each invocation runs the trace check and
                // then the SuccessSnackbar call.
                ComposerKt.i(
                    -690160800,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}SnackbarScreenComposableKt.lambda-5.<anonymous> (SnackbarScreenComposable.kt:146)",
                    -1,
                )
            }
            SnackbarComposableKt.SuccessSnackbar(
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

    /**
     * Same as lambda-5 but calls WarningSnackbar, again forwarding `it` unchanged as the second
     * argument.
     */
    @JvmField
    public val `lambda-6`: ComposableLambdaImpl =
            a_2.c(
        -446365943,
        { it: l0_2, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.i(
                    -446365943,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}SnackbarScreenComposableKt.lambda-6.<anonymous> (SnackbarScreenComposable.kt:149)",
                    -1,
                )
            }
            // Only the called function differs from lambda-5; the null, 64 and 1 literals are the
            // same.
            SnackbarComposableKt.WarningSnackbar(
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

    /**
     * Makes the same SuccessSnackbar call as lambda-5 with the same literal arguments. Only the
     * integer given to a_2.c and the trace string differ, so the two are separate instances that
     * behave alike.
     */
    @JvmField
    public val `lambda-7`: ComposableLambdaImpl =
            a_2.c(
        147122728,
        { it: l0_2, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.i(
                    147122728,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}SnackbarScreenComposableKt.lambda-7.<anonymous> (SnackbarScreenComposable.kt:152)",
                    -1,
                )
            }
            SnackbarComposableKt.SuccessSnackbar(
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

    /**
     * Makes the same WarningSnackbar call as lambda-6; only the integer given to a_2.c and the
     * trace string differ.
     */
    @JvmField
    public val `lambda-8`: ComposableLambdaImpl =
            a_2.c(
        740611399,
        { it: l0_2, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.i(
                    740611399,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}SnackbarScreenComposableKt.lambda-8.<anonymous> (SnackbarScreenComposable.kt:155)",
                    -1,
                )
            }
            // `it` is the only argument that can change between invocations; every other value
            // passed is a literal or the composer.
            SnackbarComposableKt.WarningSnackbar(
                null,
                it,
                composer,
                64,
                1,
            )
            // Checked again after the call, so traceEventEnd runs only when a trace is in progress
            // at this point.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        },
        false,
    )
}
