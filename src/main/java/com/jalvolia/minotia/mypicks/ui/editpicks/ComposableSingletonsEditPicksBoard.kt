/*
 * Defines one shared composable lambda that draws the back icon: ic_arrow_back_white_24dp loaded
 * through PainterLoader, labelled "Back", sized 24 and tinted with Colors.iconTint. As a top-level
 * val it is built once, and every reference uses that instance.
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
 * Shared composable lambda that draws the back arrow icon of the edit picks board.
 */
val backIconLambda =
  a_2.c(
    /* key1 = */ -54611211,
    /* block = */ { composer: e_2, _changedRoot: Int ->
      if ((_changedRoot and 0xb) != 2 || !composer.i()) {
        // Opened only when ComposerKt.e() is true, under the same key as the lambda, and it must
        // stay paired with the ComposerKt.h() call that follows the icon.
        if (ComposerKt.e()) {
          ComposerKt.i(-54611211, _changedRoot, "com.jalvolia.minotia.mypicks.ui.editpicks.ComposableSingletons\$EditPicksBoardKt.lambda-1.<anonymous> (EditPicksBoard.kt:165)", -1)
        }
        IconKt.a(
            PainterLoader.load(R.drawable.ic_arrow_back_white_24dp, composer, 0),
            "Back",
            b0_2.l(d.a_2.b, 24f),
            Colors.iconTint,
            composer,
            440,
            0,
        )
        if (ComposerKt.e()) {
          ComposerKt.h()
        }
      } else {
        // Taken when the 0xb bits of _changedRoot equal 2 and composer.i() is true, so the back
        // icon is not drawn in this pass.
        composer.C()
      }
    },
    false,
)
