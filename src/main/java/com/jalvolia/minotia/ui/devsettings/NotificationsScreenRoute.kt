package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.jalvolia.minotia.navigation.DKNavHostController
import com.minotia.notifications.ui.NotificationsScreen
import com.minotia.notifications.viewmodel.NotificationsViewModel
import repository.NotificationsRepository

internal class NotificationsScreenRoute(
    private val navController: DKNavHostController,
) {
    @Composable
    operator fun invoke(
        backStackEntry: NavBackStackEntry,
    ) {
        // A new view model and repository are constructed on every recomposition, so no state
        // survives recomposition or rotation.
        NotificationsScreen(
            viewModel = NotificationsViewModel(NotificationsRepository()),
            navigate = {
                navController.navigate("minotia/notifications/preferences")
            },
            call = {
                navController.popBackStack()
            },
            clearViewModel = NotificationsScreenNoOp,
            error = {
            },
        )
    }
}
