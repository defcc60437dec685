/*
 * Keeps the sheet nav controller of a bottom-sheet screen across configuration changes and process
 * recreation through rememberSaveable and a custom Saver.
 */
package com.jalvolia.minotia.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import com.minotia.ui.bottomsheet.BottomSheetScreen

/**
 * The app's nav controller for [screen]'s bottom sheets, kept across recreation: its back stack
 * is saved and restored with the Compose and dialog navigators registered.
 */
@Composable
fun rememberDkNavController(screen: BottomSheetScreen): DKNavHostController {
    // Read during composition, so the save and restore lambdas get the current context.
    val context = LocalContext.current
    // The Saver's save and restore lambdas come from the two given objects. The same controller is
    // returned on every recomposition.
    return rememberSaveable(saver = Saver(DkNavControllerSaverLambda1, DkNavControllerSaverLambda2(context, screen))) {
        // Runs only when no saved state was restored, and builds a new controller for this context
        // and screen.
        RememberDkNavControllerLambda(context, screen)()
    }
}
