/*
 * Holds seven fixed composable lambdas of two kinds. Lambda-3, lambda-5 and lambda-7 take a
 * Modifier and call ButtonKt.a; the rest take a RowScope named `$this$Button` and emit one Text
 * label. Lambda-3, lambda-5 and lambda-7 pass lambda-2 ("First"), lambda-4 ("Second") and lambda-6
 * ("Third") as the tenth argument of ButtonKt.a. Every body checks a change mask against
 * composer.skipping before emitting anything. The Modifier lambdas first fold a
 * composer.changed(modifier) result into their own mask.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.a_2
import androidx.compose.ui.Modifier

public object `ComposableSingletons$QueuedToolTipComposableKt` {
    /**
     * Emits the label "3 ToolTips at one view" behind the same 0x51/0x10 skip check used by
     * lambda-2, lambda-4 and lambda-6.
     */
    @JvmField
    public val `lambda-1`: ComposableLambdaImpl =
            a_2.c(
        15989525,
        { `$this$Button`: RowScope, composer: Composer, `$changed`: Int ->
            if (`$changed` and 0x51 != 0x10 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        15989525,
                        `$changed`,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}QueuedToolTipComposableKt.lambda-1.<anonymous> (QueuedToolTipComposable.kt:92)",
                        -1,
                    )
                }
                // Only the label differs from the other Text calls in this object; 6, 0 and 131070
                // are the same in all four.
                TextKt.Text(
                    "3 ToolTips at one view",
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
                // Reached when `$changed` and 0x51 equals 0x10 and the composer is skipping, for
                // example with `$changed` 0x10. The Text is then not emitted again.
                composer.skipToGroupEnd()
            }
        },
        false,
    )

    /**
     * Label "First". Lambda-3 passes this lambda to ButtonKt.a, so editing the text here changes
     * what that call receives.
     */
    @JvmField
    public val `lambda-2`: ComposableLambdaImpl =
            a_2.c(
        1661522313,
        { `$this$Button`: RowScope, composer: Composer, `$changed`: Int ->
            if (`$changed` and 0x51 != 0x10 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        1661522313,
                        `$changed`,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}QueuedToolTipComposableKt.lambda-2.<anonymous> (QueuedToolTipComposable.kt:113)",
                        -1,
                    )
                }
                TextKt.Text(
                    "First",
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
     * Builds its own mask `dirty` from `$changed` and a check on modifier, then either skips or
     * calls ButtonKt.a. It passes an empty lambda first, the modifier second, false third, six
     * nulls, and lambda-2 as the tenth argument.
     */
    @JvmField
    public val `lambda-3`: ComposableLambdaImpl =
            a_2.c(
        2120920473,
        { modifier: Modifier, composer: Composer, `$changed`: Int ->
            var dirty = `$changed`
            // Record whether the modifier changed since the last composition.
            if (dirty and 0xe == 0) {
                // Reached only when the 0xe bits of `$changed` are all clear. With `$changed` 0, a
                // modifier reported as changed gives dirty 4 and an unchanged one gives dirty 2. A
                // nonzero value in those bits bypasses composer.changed and leaves dirty equal to
                // `$changed`.
                dirty =
                        dirty or (if (composer.changed(modifier))
                    4
                else
                    2)
            }
            // Worked cases: dirty 0x12 gives 0x12 and 0x5b = 0x12 = 18, so a skipping composer
            // goes to skipToGroupEnd. Dirty 0x14 gives 0x10, which is not 18, so ButtonKt.a is
            // called even while skipping.
            if (dirty and 0x5b != 18 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        2120920473,
                        dirty,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}QueuedToolTipComposableKt.lambda-3.<anonymous> (QueuedToolTipComposable.kt:109)",
                        -1,
                    )
                }
                // The mask passed on shifts dirty left by 3 and keeps only the 0x70 bits, which
                // are dirty's 0xe bits, then ORs them onto 0x30000006. Dirty 4 gives 4 shl 3 =
                // 0x20, so 0x30000026; dirty 2 gives 0x10, so 0x30000016.
                ButtonKt.a(
                    {
                    },
                    modifier,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    `lambda-2`,
                    composer,
                    0x30000006 or (dirty shl 3 and 0x70),
                    508,
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                // Ends the lambda without calling ButtonKt.a on this pass, so neither the modifier
                // nor lambda-2 is handed on.
                composer.skipToGroupEnd()
            }
        },
        false,
    )

    /**
     * Label "Second"; lambda-5 passes this lambda to ButtonKt.a as its tenth argument.
     */
    @JvmField
    public val `lambda-4`: ComposableLambdaImpl =
            a_2.c(
        1198503346,
        { `$this$Button`: RowScope, composer: Composer, `$changed`: Int ->
            if (`$changed` and 0x51 != 0x10 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        1198503346,
                        `$changed`,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}QueuedToolTipComposableKt.lambda-4.<anonymous> (QueuedToolTipComposable.kt:132)",
                        -1,
                    )
                }
                TextKt.Text(
                    "Second",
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
     * Same mask handling and the same ButtonKt.a call as lambda-3, except that lambda-4 is passed
     * as the tenth argument.
     */
    @JvmField
    public val `lambda-5`: ComposableLambdaImpl =
            a_2.c(
        298503618,
        { modifier: Modifier, composer: Composer, `$changed`: Int ->
            var dirty = `$changed`
            // Same rule as in lambda-3: composer.changed(modifier) is asked only when the 0xe bits
            // of `$changed` are zero, adding 4 if it reports a change and 2 if not.
            if (dirty and 0xe == 0) {
                dirty =
                        dirty or (if (composer.changed(modifier))
                    4
                else
                    2)
            }
            // Skipping needs the masked dirty bits to be exactly 18, so a dirty value carrying 4
            // from the check above never skips here.
            if (dirty and 0x5b != 18 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        298503618,
                        dirty,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}QueuedToolTipComposableKt.lambda-5.<anonymous> (QueuedToolTipComposable.kt:128)",
                        -1,
                    )
                }
                // The 0x30000006 base and the 508 are the same as in lambda-3 and lambda-7. Among
                // the three calls, only the modifier, the tenth argument and dirty's 0xe bits
                // vary.
                ButtonKt.a(
                    {
                    },
                    modifier,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    `lambda-4`,
                    composer,
                    0x30000006 or (dirty shl 3 and 0x70),
                    508,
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
     * Label "Third"; lambda-7 passes this lambda to ButtonKt.a as its tenth argument.
     */
    @JvmField
    public val `lambda-6`: ComposableLambdaImpl =
            a_2.c(
        -1419440623,
        { `$this$Button`: RowScope, composer: Composer, `$changed`: Int ->
            if (`$changed` and 0x51 != 0x10 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        -1419440623,
                        `$changed`,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}QueuedToolTipComposableKt.lambda-6.<anonymous> (QueuedToolTipComposable.kt:155)",
                        -1,
                    )
                }
                TextKt.Text(
                    "Third",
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
     * Third Modifier lambda, matching lambda-3 and lambda-5 except for the integer given to a_2.c,
     * its trace string and passing lambda-6.
     */
    @JvmField
    public val `lambda-7`: ComposableLambdaImpl =
            a_2.c(
        1975526945,
        { modifier: Modifier, composer: Composer, `$changed`: Int ->
            var dirty = `$changed`
            if (dirty and 0xe == 0) {
                dirty =
                        dirty or (if (composer.changed(modifier))
                    4
                else
                    2)
            }
            // A caller that already set the 0xe bits, for example `$changed` 0x12, bypasses
            // composer.changed above. With composer.skipping true, it then reaches skipToGroupEnd,
            // because 0x12 and 0x5b is 18.
            if (dirty and 0x5b != 18 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.i(
                        1975526945,
                        dirty,
                        "com.jalvolia.minotia.ui.devsettings.ComposableSingletons${'$'}QueuedToolTipComposableKt.lambda-7.<anonymous> (QueuedToolTipComposable.kt:151)",
                        -1,
                    )
                }
                ButtonKt.a(
                    {
                    },
                    modifier,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    `lambda-6`,
                    composer,
                    0x30000006 or (dirty shl 3 and 0x70),
                    508,
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                // Taken when the masked dirty bits equal 18 and the composer is skipping;
                // ButtonKt.a is not called from this lambda on this pass.
                composer.skipToGroupEnd()
            }
        },
        false,
    )
}
