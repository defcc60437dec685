/*
 * Defines one shared composable lambda that draws the close icon: ic_close_x loaded through
 * PainterLoader, labelled "Close", sized 20 and tinted with Colors.iconTint. As a top-level val it
 * is built once, and every reference uses that same instance.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.foundation.layout.b0_2
import androidx.compose.material.IconKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.e_2
import androidx.compose.runtime.internal.a_2
import androidx.compose.ui.d
import com.jalvolia.minotia.R
import resources.PainterLoader
import theme.Colors

/**
 * Shared composable lambda that draws the close icon of the edit picks screen.
 */
val closeIconLambda =
  a_2.c(
    /* key1 = */ 73375399,
    /* block = */ { composer: e_2, _changedRoot: Int ->
      if ((_changedRoot and 0xb) != 2 || !composer.i()) {
        // This call is paired with the ComposerKt.h() call after the icon, and both run only when
        // ComposerKt.e() is true, using the same key as the lambda.
        if (ComposerKt.e()) {
          ComposerKt.i(73375399, _changedRoot, "com.jalvolia.minotia.mypicks.ui.editpicks.ComposableSingletons\$EditPicksKt.lambda-1.<anonymous> (EditPicks.kt:495)", -1)
        }
        IconKt.a(
            PainterLoader.load(R.drawable.ic_close_x, composer, 0),
            "Close",
            b0_2.l(d.a_2.b, 20f),
            Colors.iconTint,
            composer,
            440,
            0,
        )
        if (ComposerKt.e()) {
          ComposerKt.h()
        }
      } else {
        // Taken when the 0xb bits of _changedRoot equal 2 and composer.i() is true, so no icon is
        // drawn in this pass.
        composer.C()
      }
    },
    false,
)
