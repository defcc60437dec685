/*
 * Builds the body of a row: the contest_fill_rate_log_in_text string resource, drawn in
 * Colors.buttonText with the button font size, weight, family and line height from Dimens and
 * Fonts. ContestFillRateSingletons wraps it with a_2.c under key -1461879117 and exposes it as
 * logInLambda.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.gestures.m
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.jalvolia.minotia.R
import theme.Colors
import theme.Dimens
import theme.Fonts

/**
 * Content of the log-in button in the contest fill rate bottom sheet: the centered
 * log-in text.
 */
internal val LogInLambda: RowScope.(Composer, Int) -> Unit = { composer, changed ->
    if ((changed and 81) == 16 && composer.i()) {
        // Reached only when changed masked with 81 equals 16 and composer.i() returns true; for
        // example, changed = 16 gives 16 and lands here, while changed = 17 gives 17 and takes the
        // else branch.
        composer.C()
    } else {
        if (ComposerKt.e()) {
            // This key must stay equal to the one given to a_2.c for logInLambda in
            // ContestFillRateSingletons.
            ComposerKt.a?.a(
                -1461879117,
                "com.jalvolia.minotia.ui.bottomsheets.ComposableSingletons\$ContestFillRateKt.lambda-1.<anonymous> (ContestFillRate.kt:446)",
            )
        }

        // Text color and style values come from Colors, Dimens and Fonts, so restyle the button
        // there.
        TextKt.b(
            m.W(R.string.contest_fill_rate_log_in_text, composer, 0),
            null,
            Colors.buttonText,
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
            TextStyle(
                0L,
                Dimens.buttonFontSize,
                Dimens.buttonFontWeight,
                null,
                Fonts.buttonFontFamily,
                0L,
                null,
                TextAlign(3),
                Dimens.buttonLineHeight,
                null,
                4112345,
            ),
            composer,
            0,
            0,
            65530,
        )
        // Same guard as the opening block, so ComposerKt.h() runs only when that block ran.
        if (ComposerKt.e()) {
            ComposerKt.h()
        }
    }
}
