/*
 * Pops the top back stack entry whenever the geolocation screen calls back.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class GeolocationBackAction(private val navController: NavController) : () -> Unit {
     override fun invoke() {
         navController.popBackStack()
     }
}
