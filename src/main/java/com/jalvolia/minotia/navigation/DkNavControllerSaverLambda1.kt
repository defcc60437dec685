/*
 * Save half of a Compose Saver for DKNavHostController: it returns the controller's saved state
 * bundle and ignores the scope.
 */
package com.jalvolia.minotia.navigation

import android.os.Bundle
import androidx.compose.runtime.saveable.SaverScope

internal object DkNavControllerSaverLambda1 : (SaverScope, DKNavHostController) -> Bundle? {
    override fun invoke(scope: SaverScope, controller: DKNavHostController): Bundle? {
        return controller.saveState()
    }
}
