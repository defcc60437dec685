/*
 * Handles a notifications tap by logging a notifications-opened event for the source screen, then
 * navigating to notifications.
 */
package com.minotia.header.ui

import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel
import com.minotia.header.tracking.NotificationsOpened

internal class NotificationsClick(
        private val headerViewModel: MinoTiaHeaderViewModel,
        private val sourceScreen: EventScreen,
        private val navigateToNotifications: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        headerViewModel.store.eventTracker().invoke(
                NotificationsOpened(sourceScreen)
        )

        // The screen goes to the navigation callback as its str value because that callback takes
        // a String.
        navigateToNotifications(sourceScreen.str)
    }
}
