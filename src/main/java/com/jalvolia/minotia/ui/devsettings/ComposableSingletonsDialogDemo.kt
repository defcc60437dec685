/*
 * Holds two fixed text lambdas that take a RowScope, each a ComposableLambdaImpl created once
 * through a_2.c. Each body first decides whether to run. When `$changed` masked with 0x51 equals
 * 0x10 and the composer is skipping, it calls composer.skipToGroupEnd and emits nothing. Otherwise
 * it emits one Text with a literal label, between the two trace checks.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.a_2

public object `ComposableSingletons$DialogDemoKt` {
    /**
     * Emits the label "Show Text Dialog". Every other Text argument is a literal, so only the skip
     * check decides whether it is emitted again.
     */
    @JvmField
    public val `lambda-1`: ComposableLambdaImpl =
            a_2.c(
        427611575,
        { it: RowScope, composer: Composer, `$changed`: Int ->
            // Compose only when the inputs changed or skipping is not allowed.
            if (`$changed` and 0x51 != 0x10 || !composer.skipping) {
                // Worked cases for the check above. `$changed` 0x10 gives 0x10 and 0x51 = 0x10, so
                // with composer.skipping true the else branch runs. `$changed` 0x11 gives 0x11,
                // which is not 0x10, so this branch runs even while skipping.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        427611575,
                        `$changed`,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}DialogDemoKt.lambda-1.<anonymous> (DialogDemo.kt:46)",
                        -1,
                    )
                }
                // The label is the only non-literal choice here; the three trailing integers 6, 0
                // and 131070 are the same in both lambdas of this object.
                TextKt.Text(
                    "Show Text Dialog",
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
                // Taken only when the masked bits equal 0x10 and the composer is skipping. It
                // moves past this lambda's group without emitting the Text.
                composer.skipToGroupEnd()
            }
        },
        false,
    )

    /**
     * Same shape as lambda-1 with the label "Show Action Dialog"; only the integer given to a_2.c,
     * the trace string and the label differ.
     */
    @JvmField
    public val `lambda-2`: ComposableLambdaImpl =
            a_2.c(
        -1857688658,
        { it: RowScope, composer: Composer, `$changed`: Int ->
            if (`$changed` and 0x51 != 0x10 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        -1857688658,
                        `$changed`,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}DialogDemoKt.lambda-2.<anonymous> (DialogDemo.kt:49)",
                        -1,
                    )
                }
                TextKt.Text(
                    "Show Action Dialog",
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
                // Same skip path as in lambda-1, so the label is kept without being emitted again.
                composer.skipToGroupEnd()
            }
        },
        false,
    )
}
