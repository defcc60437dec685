/*
 * Shows NotificationsScreen for a back stack entry: back pops the stack, and navigate opens the
 * notification preferences route.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController
import com.minotia.notifications.ui.NotificationsScreen

internal class NotificationsRoute(
    private val navController: DKNavHostController,
) {
    @Composable
    operator fun invoke(
        backStackEntry: NavBackStackEntry,
    ) {
        // No view model is passed here, unlike NotificationsScreenRoute, and the clearing and
        // error callbacks do nothing.
        NotificationsScreen(
            call = {
                navController.popBackStack()
            },
            navigate = {
                navController.navigate("minotia/notifications/preferences")
            },
            clearViewModel = NotificationsNoOp,
            error = {
            },
        )
    }
}
