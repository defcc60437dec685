/*
 * Handles a profile tap by logging a profile-clicked event whose boolean argument is true, then
 * running the profile navigation callback.
 */
package com.minotia.header.ui

import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel
import com.minotia.header.tracking.ProfileClicked

internal class ProfileSignedInClick(
        private val headerViewModel: MinoTiaHeaderViewModel,
        private val sourceScreen: EventScreen,
        private val navigateToProfile: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Passing true is the only behavioral difference from ProfileSignedOutClick, which passes
        // false.
        headerViewModel.store.eventTracker().invoke(
                ProfileClicked(sourceScreen, true)
        )

        navigateToProfile()
    }
}
