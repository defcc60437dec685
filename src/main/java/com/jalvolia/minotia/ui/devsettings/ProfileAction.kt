/*
 * Header profile callback that navigates the held controller to the fixed profile route.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController

internal class ProfileAction(private val navController: NavController) : Function0<Unit>
{
    override fun invoke(): Unit = navController.navigate("minotia/profile")
}
