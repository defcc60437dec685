/*
 * Holds seven fixed composable lambdas, each built once by a_2.c from an integer and a body, and
 * stored in a @JvmField as a ComposableLambdaImpl. Every body takes a NavBackStackEntry, a
 * Composer and a change mask and follows the same order. It calls ComposerKt.i only while a trace
 * is in progress, then makes one call to a screen or demo composable with the composer, then calls
 * traceEventEnd under the same check. No body tests composer.skipping, so each invocation reaches
 * its composable call.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.foundation.lazy.b0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.a_2
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.mypicks.ui.bottomsheets.MyPicksGlossaryComposableKt
import com.jalvolia.minotia.ui.bottomsheets.PickExperienceDraftGroupBottomSheet
import com.jalvolia.minotia.ui.bottomsheets.PickExperienceFiltersBottomsheet
import com.jalvolia.minotia.ui.bottomsheets.PickExperienceGlossaryComposable
import com.minotia.ui.emptystateview.EmptyViewComposableKt
import com.minotia.ui.payoutrange.PayoutRangeDemo

public object `ComposableSingletons$DevSettingsComposableKt` {
    /**
     * Calls EmptyViewComposable with fixed arguments. The integer -1138575125 given to a_2.c is
     * repeated in the ComposerKt.i call below, so changing one without the other makes the two
     * differ.
     */
    @JvmField
    public val `lambda-1`: ComposableLambdaImpl =
            a_2.c(
        -1138575125,
        { it: NavBackStackEntry, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                // Reached only while a trace is in progress. It passes the incoming `$changed`
                // unchanged, plus a string naming this lambda.
                ComposerKt.i(
                    -1138575125,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}DevSettingsComposableKt.lambda-1.<anonymous> (DevSettingsComposable.kt:274)",
                    -1,
                )
            }
            // Every argument besides composer is a literal, so this call receives the same values
            // on each invocation whatever `$changed` holds.
            EmptyViewComposableKt.EmptyViewComposable(1, "NFL", null, composer, 54, 4)
            // Checked again rather than reusing the first result, so traceEventEnd is called only
            // if a trace is in progress at this point.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        },
        false,
    )

    /**
     * Calls DialogDemo with a literal 0 as its mask instead of forwarding `$changed`. That makes
     * its inputs the same on every invocation.
     */
    @JvmField
    public val `lambda-2`: ComposableLambdaImpl =
            a_2.c(
        1070549356,
        { it: NavBackStackEntry, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.i(
                    1070549356,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}DevSettingsComposableKt.lambda-2.<anonymous> (DevSettingsComposable.kt:277)",
                    -1,
                )
            }
            // DialogDemo is the only call between the two trace checks, so nothing else is drawn
            // by this lambda.
            DialogDemo(composer, 0)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        },
        false,
    )

    /**
     * b0_2.a is called with this lambda's composer each time the body runs. Its result becomes the
     * second argument of PickExperienceFiltersBottomsheet, and null fills the first.
     */
    @JvmField
    public val `lambda-3`: ComposableLambdaImpl =
            a_2.c(
        1406844651,
        { it: NavBackStackEntry, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.i(
                    1406844651,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}DevSettingsComposableKt.lambda-3.<anonymous> (DevSettingsComposable.kt:285)",
                    -1,
                )
            }
            PickExperienceFiltersBottomsheet(
                null,
                b0_2.a(composer),
                composer,
                0,
                1,
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        },
        false,
    )

    /**
     * Calls PickExperienceDraftGroupBottomSheet with null and true as its first two arguments,
     * followed by the composer and the literals 48 and 1.
     */
    @JvmField
    public val `lambda-4`: ComposableLambdaImpl =
            a_2.c(
        -678998164,
        { it: NavBackStackEntry, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.i(
                    -678998164,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}DevSettingsComposableKt.lambda-4.<anonymous> (DevSettingsComposable.kt:288)",
                    -1,
                )
            }
            PickExperienceDraftGroupBottomSheet(null, true, composer, 48, 1)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        },
        false,
    )

    /**
     * Passes an empty lambda as the third argument of PickExperienceGlossaryComposable, so calling
     * that argument has no effect here. The first two arguments are null and false.
     */
    @JvmField
    public val `lambda-5`: ComposableLambdaImpl =
            a_2.c(
        1776689649,
        { it: NavBackStackEntry, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.i(
                    1776689649,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}DevSettingsComposableKt.lambda-5.<anonymous> (DevSettingsComposable.kt:362)",
                    -1,
                )
            }
            PickExperienceGlossaryComposable(
                null,
                false,
                {
                },
                composer,
                384,
                3,
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        },
        false,
    )

    /**
     * Calls PayoutRangeDemo with only the composer and a zero mask, the same shape as the
     * DialogDemo call in lambda-2.
     */
    @JvmField
    public val `lambda-6`: ComposableLambdaImpl =
            a_2.c(
        -309153166,
        { it: NavBackStackEntry, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.i(
                    -309153166,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}DevSettingsComposableKt.lambda-6.<anonymous> (DevSettingsComposable.kt:365)",
                    -1,
                )
            }
            PayoutRangeDemo(composer, 0)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        },
        false,
    )

    /**
     * Calls MyPicksGlossaryComposable through MyPicksGlossaryComposableKt with null first, then
     * the composer and the literals 0 and 1.
     */
    @JvmField
    public val `lambda-7`: ComposableLambdaImpl =
            a_2.c(
        1899971315,
        { it: NavBackStackEntry, composer: Composer, `$changed`: Int ->
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.i(
                    1899971315,
                    `$changed`,
                    "com.jalvolia.minotia.ui.devsettings.ComposableSingletons" +
                            "${'$'}DevSettingsComposableKt.lambda-7.<anonymous> (DevSettingsComposable.kt:368)",
                    -1,
                )
            }
            MyPicksGlossaryComposableKt.MyPicksGlossaryComposable(
                null,
                composer,
                0,
                1,
            )
            // Same closing check as in the other six lambdas.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        },
        false,
    )
}
