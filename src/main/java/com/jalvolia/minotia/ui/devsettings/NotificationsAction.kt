/*
 * Header notifications callback: navigates the held controller to the fixed notifications route.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class NotificationsAction(private val navController: NavController) :
    Function1<String, Unit> {
    override fun invoke(value: String) = navController.navigate("minotia/notifications")
}
