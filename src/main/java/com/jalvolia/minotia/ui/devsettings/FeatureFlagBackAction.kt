/*
 * Back callback for the feature flag screen; invoking it pops the held controller's back stack.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class FeatureFlagBackAction(private val navController: NavController) :
    Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
