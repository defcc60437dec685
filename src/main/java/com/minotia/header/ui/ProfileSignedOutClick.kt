/*
 * Handles a profile tap by logging a profile-clicked event whose boolean argument is false, then
 * running the profile navigation callback.
 */
package com.minotia.header.ui

import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel
import com.minotia.header.tracking.ProfileClicked

internal class ProfileSignedOutClick(
        private val headerViewModel: MinoTiaHeaderViewModel,
        private val sourceScreen: EventScreen,
        private val navigateToProfile: () -> Unit
) : () -> Unit {
    override fun invoke() {
        headerViewModel.store.eventTracker().invoke(
                ProfileClicked(sourceScreen, false)
        )

        // Navigation runs only after the event has been handed to the tracker.
        navigateToProfile()
    }
}
