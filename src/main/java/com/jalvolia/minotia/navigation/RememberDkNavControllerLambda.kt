/*
 * Creates a fresh DKNavHostController with the Compose and dialog navigators registered, the same
 * setup DkNavControllerSaverLambda2 uses but without restoring saved state.
 */
package com.jalvolia.minotia.navigation

import android.content.Context
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import com.minotia.ui.bottomsheet.BottomSheetScreen

internal class RememberDkNavControllerLambda(
    private val context: Context,
    private val screen: BottomSheetScreen
) : () -> DKNavHostController {

    override fun invoke(): DKNavHostController {
        // Each call builds a new controller, whose init adds one more listener to
        // screen.listeners.
        val controller = DKNavHostController(context, screen)
        controller.navigatorProvider.addNavigator(ComposeNavigator())
        controller.navigatorProvider.addNavigator(DialogNavigator())
        return controller
    }
}
