/*
 * Holds reusable composable lambdas as singleton fields. Each one is built once through
 * composableLambdaInstance with a fixed key, then called by list, row or screen code with a scope
 * receiver, a Composer and change flags. Every lambda has the same shape: it checks the change
 * flags and composer.skipping to decide whether to run, wraps its work in a trace event when
 * tracing is active, and emits UI; otherwise it skips to the group end. The two larger list
 * lambdas size a Box from the screen height in LocalConfiguration and build its layout node by
 * hand, opening groups and a node that must be closed in reverse order.
 */
package com.jalvolia.minotia.ui

import androidx.activity.p_2
import androidx.activity.q_2
import androidx.compose.foundation.gestures.m
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.b0_2
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalConfiguration
import com.jalvolia.minotia.R
import com.minotia.ui.emptystateview.EmptyStateView
import com.minotia.ui.loadingindicator.BrandedCircularLoadingIndicator
import theme.Colors

/**
 * Composable lambda singletons used by PickExperienceComposable.
 */
object `ComposableSingletons$PickExperienceComposableKt` {
    // Spacer of 8dp between list items
    @JvmField
    val lambda1 = composableLambdaInstance(
        520123957,
        false
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.skipping) {
            // Tracing runs only while a trace is in progress, and this start must pair with the
            // traceEventEnd call below so the recorded section is closed under the same key.
            if (isTraceInProgress()) {
                traceEventStart(520123957, changed, -1, "com.jalvolia.minotia.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-1.<anonymous> (PickExperienceComposable.kt:605)")
            }
            // Passes a modifier built from Modifier and 8f; lambda2 repeats this call with the
            // same value, while lambda3 passes 148f.
            q_2.n(b0_2.h(Modifier, 8f), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reached only when the masked change bits equal 16 and the composer can skip, so the
            // output already in the composition for this group is kept and the body is not re-run.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Same body as lambda1 under its own key, -447129905; each lambda keeps a distinct key and
     * source label in its trace call.
     */
    @JvmField
    val lambda2 = composableLambdaInstance(
        -447129905,
        false
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-447129905, changed, -1, "com.jalvolia.minotia.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-2.<anonymous> (PickExperienceComposable.kt:712)")
            }
            q_2.n(b0_2.h(Modifier, 8f), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Differs from the first two only in its key and in passing 148f; the same 148f value also
     * appears as an argument to PaddingKt.j in lambda4 and lambda5.
     */
    @JvmField
    val lambda3 = composableLambdaInstance(
        -810958678,
        false
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-810958678, changed, -1, "com.jalvolia.minotia.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-3.<anonymous> (PickExperienceComposable.kt:756)")
            }
            q_2.n(b0_2.h(Modifier, 148f), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    // Empty state shown when the filter yields no picks
    @JvmField
    val lambda4 = composableLambdaInstance(
        1979148243,
        false
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1979148243, changed, -1, "com.jalvolia.minotia.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-4.<anonymous> (PickExperienceComposable.kt:760)")
            }
            // Reads the current Configuration through the composition local, so this item
            // recomposes when that configuration changes, for instance on rotation.
            val configuration = composer.consume(LocalConfiguration)
            // Screen height is an Int, but subtracting Float literals makes the result a Float;
            // with screenHeightDp 800 this gives 800 - 56 - 52 = 692f, and the height passed below
            // is 692 - 60 = 632f.
            val availableHeight: Float = (configuration.screenHeightDp - 56f) - 52f

            // Builds the Box modifier from the inside out: Modifier, then b0_2.f with 1f, b0_2.h
            // with the reduced height, q_2.C with Colors.brandColor, and finally PaddingKt.j with
            // 148f and 7.
            val modifier = PaddingKt.j(
                q_2.C(
                    b0_2.h(
                        b0_2.f(Modifier, 1f),
                        (availableHeight - 60)
                    ),
                    Colors.brandColor
                ),
                0f, 0f, 0f, 148f, 7
            )
            val alignment = androidx.compose.ui.a_2.a_3.e

            // Box layout node holding the empty state
            composer.startReplaceableGroup(733328855)
            // propagateMinConstraints is false, so the Box does not force its own minimum size
            // onto the empty state inside it.
            val measurePolicy = rememberBoxMeasurePolicy(alignment, false, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val localMap = composer.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val materializer = LayoutKt.b(modifier)
            if (composer.applier !is Applier<*>) {
                q_2.a0()
            }
            composer.startReusableNode()
            // inserting is true on first composition, when a new node is made from
            // ComposeUiNode.Constructor; on later recompositions the existing node is reused
            // instead.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Updater.set writes the measure policy to the node when it is created and again only
            // when the value differs from the one already set.
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            android.support.v4.media.e_2.l(
                0,
                materializer,
                p_2.c(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals, composer),
                composer,
                2058660585
            )
            // Title and description come from string resources resolved with the composer, and the
            // icon is ic_faders_horizontal with the label "Faders horizontal"; the trailing null
            // and 0L arguments are handled by EmptyStateView's own defaults.
            EmptyStateView(
                m.W(R.string.mypicks_filter_no_results_title, composer, 0),
                m.W(
                    R.string.mypicks_filter_no_results_description,
                    composer, 0
                ),
                R.drawable.ic_faders_horizontal,
                "Faders horizontal",
                null, null, null,
                0L,
                0L, composer, 3072, 0x01f0
            )
            if (android.support.v4.media.b_2.k(composer)) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    // Loading indicator filling the visible list area
    @JvmField
    val lambda5 = composableLambdaInstance(
        -76061232,
        false
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-76061232, changed, -1, "com.jalvolia.minotia.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-5.<anonymous> (PickExperienceComposable.kt:786)")
            }
            // As in lambda4, reading LocalConfiguration ties this box's height to the current
            // screen size.
            val configuration = composer.consume(LocalConfiguration)
            val screenHeight = configuration.screenHeightDp
            val tabsAndPackFilterHeight = 52f
            val totalHeaderHeight = 56f
            // With screenHeightDp 800 the box is 800 - 52 - 56 = 692f, which is 60 more than the
            // height lambda4 gives its Box, because no extra 60 is subtracted here.
            val boxHeight = screenHeight - tabsAndPackFilterHeight - totalHeaderHeight
            val brandColor = Colors.brandColor

            // Same chain as in lambda4 but without the 60 dp reduction and the outer PaddingKt.j
            // call; here that call with 148f wraps the indicator's own modifier instead.
            val modifier = q_2.C(
                b0_2.h(
                    b0_2.f(Modifier, 1f),
                    boxHeight
                ),
                brandColor
            )
            val alignment = androidx.compose.ui.a_2.a_3.e

            // Box layout node holding the loading indicator
            composer.startReplaceableGroup(733328855)
            val measurePolicy = rememberBoxMeasurePolicy(alignment, false, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val localMap = composer.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val materializer = LayoutKt.b(modifier)
            if (composer.applier !is Applier<*>) {
                q_2.a0()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            android.support.v4.media.e_2.l(
                0,
                materializer,
                p_2.c(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals, composer),
                composer,
                2058660585
            )
            BrandedCircularLoadingIndicator(
                PaddingKt.j(
                    Modifier,
                    0f, 0f, 0f, 148f, 7
                ),
                composer, 0x0006, 0
            )
            // Closes, innermost first, the groups and the node opened above; removing or
            // reordering any of these four calls leaves the composer's group stack unbalanced.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    // These two instances are created but not kept.
    init {
        composableLambdaInstance(
            -2120712834,
            false
        ) { flag: Boolean, composer: Composer, changed: Int ->
            if ((changed and 0x51) != 16 || !composer.skipping) {
                // This lambda takes a Boolean parameter that its body ignores and renders a fixed
                // label; the instance is not stored, so nothing outside this block can call it.
                if (isTraceInProgress()) {
                    traceEventStart(-2120712834, changed, -1, "com.jalvolia.minotia.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-6.<anonymous> (PickExperienceComposable.kt:1017)")
                }
                Text(
                    "Temp Promotions", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0x06, 0, 131070
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

        // This lambda has no scope receiver, so its skip check masks the flags with 0xb and
        // compares them against 2, instead of using 0x51 and 16.
        composableLambdaInstance(
            -394665329,
            false
        ) { composer: Composer, changed: Int ->
            if ((changed and 0xb) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-394665329, changed, -1, "com.jalvolia.minotia.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-7.<anonymous> (PickExperienceComposable.kt:1021)")
                }
                Text(
                    "Temp Header", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0x06, 0, 131070
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}

/**
 * Composable lambda singletons used by SheetsTestScreenComposable.
 */
object `ComposableSingletons$SheetsTestScreenComposableKt` {
    /**
     * Takes a RowScope receiver that the body does not use and emits only a fixed label; it uses
     * the same skip test as the list lambdas above.
     */
    @JvmField
    val lambda1 = composableLambdaInstance(
        1182386119,
        false
    ) { rowScope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1182386119, changed, -1, "com.jalvolia.minotia.ui.ComposableSingletons\$SheetsTestScreenComposableKt.lambda-1.<anonymous> (SheetsTestScreenComposable.kt:35)")
            }
            Text(
                "OPEN SHEET 1", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0x06, 0, 131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Mirrors lambda1 with key -652042640, a different label and its own source label in the trace
     * call.
     */
    @JvmField
    val lambda2 = composableLambdaInstance(
        -652042640,
        false
    ) { rowScope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-652042640, changed, -1, "com.jalvolia.minotia.ui.ComposableSingletons\$SheetsTestScreenComposableKt.lambda-2.<anonymous> (SheetsTestScreenComposable.kt:41)")
            }
            Text(
                "OPEN SHEET 2", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0x06, 0, 131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
