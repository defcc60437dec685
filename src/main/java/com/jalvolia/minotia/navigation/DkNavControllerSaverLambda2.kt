/*
 * Restore half of the Saver: it builds a new DKNavHostController for the given context and sheet
 * screen, registers the Compose and dialog navigators, and then restores the saved bundle into it.
 */
package com.jalvolia.minotia.navigation

import android.content.Context
import android.os.Bundle
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import com.minotia.ui.bottomsheet.BottomSheetScreen

internal class DkNavControllerSaverLambda2(
    private val context: Context,
    private val screen: BottomSheetScreen
) : (Bundle) -> DKNavHostController {

    override fun invoke(bundle: Bundle): DKNavHostController {
        val controller = DKNavHostController(context, screen)
        // Registers the same navigators as RememberDkNavControllerLambda, so a restored controller
        // is set up like a freshly created one.
        controller.navigatorProvider.addNavigator(ComposeNavigator())
        controller.navigatorProvider.addNavigator(DialogNavigator())
        controller.restoreState(bundle)
        return controller
    }
}
