/*
 * Holds five reusable lazy-list item bodies as ComposableLambdaImpl singletons, each taking a
 * LazyItemScope, a Composer and a change mask, and each running or skipping its content by the
 * same test. Three emit a Spacers.spacer with a fixed value (8f, 8f, 148f). The other two size a
 * container from the current screen height, give it the theme background, and put either an
 * EmptyStateView for empty search results or a BrandedCircularLoadingIndicator inside it. In both,
 * the values written into the node are computed first, then the node is opened, filled and closed
 * in a fixed order.
 */
package com.jalvolia.minotia.pickexperience.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.I_2
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.P0_2
import androidx.compose.runtime.Updater
import androidx.compose.runtime.j_2
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.n0_2
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.jalvolia.minotia.R
import com.minotia.ui.emptystateview.EmptyStateView
import com.minotia.ui.loadingindicator.BrandedCircularLoadingIndicator
import components.Spacers
import resources.StringResources
import com.minotia.ui.theme.Colors as ThemeColors
import com.minotia.ui.theme.Dimens as ThemeDimens

object PickExperienceComposableSingletons {
    @JvmField
    val firstSpacerLambda = ComposableLambdaImpl(
        413159404,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            // Recompose unless nothing changed and the composer may skip
            if ((changed and 0x51).xor(0x10) != 0 || !composer.k()) {
                // The block inside is matched by the j_2.j() call after the content, and both sit
                // behind the same j_2.g() test, so they always run as a pair; the key passed is
                // the lambda's own key.
                if (j_2.g()) {
                    j_2.k(
                        413159404,
                        changed,
                        -1,
                        "com.jalvolia.minotia.pickexperience.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-1.<anonymous> (PickExperienceComposable.kt:648)"
                    )
                }
                // Passes the bare Modifier with 8f and a changed mask of 6; the second lambda does
                // exactly the same and differs only in its key and label string.
                Spacers.spacer(I_2.f(Modifier, 8f), composer, 6)
                if (j_2.g()) j_2.j()
            } else composer.C()
            Unit
        },
        false
    )

    @JvmField
    val secondSpacerLambda = ComposableLambdaImpl(
        -788020206,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            // Recompose unless nothing changed and the composer may skip
            if ((changed and 0x51).xor(0x10) != 0 || !composer.k()) {
                if (j_2.g()) {
                    j_2.k(
                        -788020206,
                        changed,
                        -1,
                        "com.jalvolia.minotia.pickexperience.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-2.<anonymous> (PickExperienceComposable.kt:755)"
                    )
                }
                Spacers.spacer(I_2.f(Modifier, 8f), composer, 6)
                if (j_2.g()) j_2.j()
            } else composer.C()
            Unit
        },
        false
    )

    @JvmField
    val tallSpacerLambda = ComposableLambdaImpl(
        -1001616681,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            // Recompose unless nothing changed and the composer may skip
            if ((changed and 0x51).xor(0x10) != 0 || !composer.k()) {
                if (j_2.g()) {
                    j_2.k(
                        -1001616681,
                        changed,
                        -1,
                        "com.jalvolia.minotia.pickexperience.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-3.<anonymous> (PickExperienceComposable.kt:787)"
                    )
                }
                // Same body as the 8f spacers but with 148f, the same value the loading indicator
                // passes as its fourth PaddingKt.j argument.
                Spacers.spacer(I_2.f(Modifier, 148f), composer, 6)
                if (j_2.g()) j_2.j()
            } else composer.C()
            Unit
        },
        false
    )

    @JvmField
    val noResultsLambda = ComposableLambdaImpl(
        258974350,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            // Recompose unless nothing changed and the composer may skip
            if ((changed and 0x51).xor(0x10) != 0 || !composer.k()) {
                if (j_2.g()) {
                    j_2.k(
                        258974350,
                        changed,
                        -1,
                        "com.jalvolia.minotia.pickexperience.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-4.<anonymous> (PickExperienceComposable.kt:791)"
                    )
                }
                // The height term is recomputed from Configuration.screenHeightDp every time this
                // body runs, so it follows the current screen; for example 800 gives 800 - 56 - 52
                // - 60 = 632f. ThemeColors.background goes to the inner call, and
                // ThemeDimens.bottomPadding is the fourth value in the outer PaddingKt.j call with
                // 7 as its last argument.
                val modifier = PaddingKt.j(
                    androidx.compose.foundation.b_2.c(
                        I_2.f(
                            I_2.e(Modifier, 1f),
                            (composer.m(AndroidCompositionLocals_androidKt.a) as Configuration).screenHeightDp.toFloat() - 56 - 52 - 60
                        ),
                        ThemeColors.background,
                        n0_2.a
                    ),
                    0.0f,
                    0.0f,
                    0.0f,
                    ThemeDimens.bottomPadding,
                    7
                )
                // These five values are all computed before composer.B() runs, because each one is
                // handed to the node through Updater.b or the hash write after it is opened.
                val measurePolicy = BoxKt.e(Alignment.Companion.e, false)
                val compositeKeyHash = P0_2.b(composer)
                val compositionContext = composer.o()
                val modifier2 = ComposedModifierKt.c(composer, modifier)
                val constructor = ComposeUiNode.Companion.b
                if (composer.l() == null) P0_2.d()
                // composer.B() is paired with composer.r() after the EmptyStateView; the Updater.b
                // writes and the child must stay between the two calls, in this order.
                composer.B()
                // composer.g() picks the path: when true, D is called with
                // ComposeUiNode.Companion.b as the constructor, otherwise p() is called, and the
                // same g() test later forces the hash write.
                if (composer.g()) composer.D(constructor) else composer.p()
                Updater.b(composer, measurePolicy, ComposeUiNode.Companion.e)
                Updater.b(composer, compositionContext, ComposeUiNode.Companion.d)
                val setCompositeKeyHash = ComposeUiNode.Companion.f
                // The hash write runs when composer.g() is true or when w() differs from the
                // freshly computed compositeKeyHash, so an existing node whose hash is unchanged
                // is not written again.
                if (composer.g() ||
                    composer.w() != compositeKeyHash
                ) androidx.compose.animation.m_2.d(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                Updater.b(composer, modifier2, ComposeUiNode.Companion.c)
                // Title and subtitle come from the two pick_six_no_search_results string
                // resources, the icon is the magnifying-glass drawable with "No Results Icon" as
                // its text, and the nulls and 0L values fill the remaining parameters.
                EmptyStateView(
                    StringResources.stringResource(
                        R.string.pick_six_no_search_results_title,
                        composer,
                        0
                    ),
                    StringResources.stringResource(
                        R.string.pick_six_no_search_results_subtitle,
                        composer,
                        0
                    ),
                    R.drawable.icon_empty_state_magnifying_glass,
                    "No Results Icon",
                    null,
                    null,
                    null,
                    0L,
                    0L,
                    composer,
                    3072,
                    496
                )
                // Closes the node opened by composer.B(); leaving this out would leave the pair
                // unbalanced.
                composer.r()
                if (j_2.g()) j_2.j()
            } else composer.C()
            Unit
        },
        false
    )

    @JvmField
    val loadingIndicatorLambda = ComposableLambdaImpl(
        -1664821007,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            // Recompose unless nothing changed and the composer may skip
            if ((changed and 0x51).xor(0x10) != 0 || !composer.k()) {
                if (j_2.g()) {
                    j_2.k(
                        -1664821007,
                        changed,
                        -1,
                        "com.jalvolia.minotia.pickexperience.ui.ComposableSingletons\$PickExperienceComposableKt.lambda-5.<anonymous> (PickExperienceComposable.kt:817)"
                    )
                }
                // Same construction as the no-results modifier but without the 60 term and without
                // the outer PaddingKt.j wrapper, so 800 gives 800 - 56 - 52 = 692f.
                val modifier = androidx.compose.foundation.b_2.c(
                    I_2.f(
                        I_2.e(Modifier, 1f),
                        (composer.m(AndroidCompositionLocals_androidKt.a) as Configuration).screenHeightDp.toFloat() - 56 - 52
                    ),
                    ThemeColors.background,
                    n0_2.a
                )
                val measurePolicy = BoxKt.e(Alignment.Companion.e, false)
                val compositeKeyHash = P0_2.b(composer)
                val compositionContext = composer.o()
                val modifier2 = ComposedModifierKt.c(composer, modifier)
                val constructor = ComposeUiNode.Companion.b
                if (composer.l() == null) P0_2.d()
                composer.B()
                if (composer.g()) composer.D(constructor) else composer.p()
                Updater.b(composer, measurePolicy, ComposeUiNode.Companion.e)
                Updater.b(composer, compositionContext, ComposeUiNode.Companion.d)
                val setCompositeKeyHash = ComposeUiNode.Companion.f
                if (composer.g() ||
                    composer.w() != compositeKeyHash
                ) androidx.compose.animation.m_2.d(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                Updater.b(composer, modifier2, ComposeUiNode.Companion.c)
                // The indicator gets its own PaddingKt.j modifier with 148f in the fourth
                // position, in the same argument shape as the bottomPadding call in the no-results
                // body.
                BrandedCircularLoadingIndicator(
                    PaddingKt.j(Modifier, 0.0f, 0.0f, 0.0f, 148f, 7),
                    composer,
                    6,
                    0
                )
                // Closes the node opened by composer.B() above, after the indicator, matching the
                // no-results body.
                composer.r()
                if (j_2.g()) j_2.j()
            } else composer.C()
            Unit
        },
        false
    )
}
