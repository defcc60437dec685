/*
 * Supplies the content of another navigation destination that shows SnackbarScreen, handing it a
 * callback bound to the navController given at construction, inside a trace section.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvolia.minotia.navigation.DKNavHostController

internal class DevSettingsComposableLambda9(
    navController: DKNavHostController,
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    private val navController: NavController = navController

    override fun invoke(
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The opening call here and the closing call at the end run under the same ComposerKt.e()
        // check, so they stay paired.
        if (ComposerKt.e()) {
            ComposerKt.i(
                947267690,
                changed,
                "com.jalvolia.minotia.ui.devsettings.devSettingsGraph.<anonymous>.<anonymous> (DevSettingsComposable.kt:269)",
                -1,
            )
        }
        // The callback does nothing but call r() on the stored controller, so it acts on the
        // controller passed in, not on the entry.
        SnackbarScreen(
                    {
                        navController.r()
                    },
                    composer,
                    0,
                )
        if (ComposerKt.e()) {
            ComposerKt.h()
        }
    }
}
