package com.jalvolia.minotia.ui.devsettings

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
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
        // The view model and repository are kept in the back stack entry's view model store, so
        // state survives recomposition and activity recreation such as rotation.
        val viewModel = viewModel(backStackEntry) { NotificationsViewModel(NotificationsRepository()) }
        NotificationsScreen(
            viewModel = viewModel,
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
