package com.jalvolia.minotia.pickexperience.ui.sideeffects

import dialog.DialogState
import pickexperience.PickExperienceState

/**
 * Navigiert zum Notification Primer, wenn weder ein Dialog noch der Notification Primer
 * noch ein Bottom Sheet offen ist und shouldPopNotificationPrimer true liefert.
 */
suspend fun checkAndNavigateNotificationEffect(
    dialogState: DialogState,
    pickExperienceState: PickExperienceState,
    isBottomSheetOpen: () -> Boolean,
    shouldPopNotificationPrimer: suspend () -> Boolean,
    onNavigateToNotificationPrimer: () -> Unit,
) {
    // Cheap state checks run first, so the suspending shouldPopNotificationPrimer is only called
    // when no dialog, primer or bottom sheet is open.
    if (dialogState.isShowing ||
        pickExperienceState.notificationPrimer.isOpen ||
        isBottomSheetOpen()
    ) return

    val shouldPop = shouldPopNotificationPrimer()
    if (shouldPop) {
        // Navigation happens only when the suspending check returns true; otherwise nothing
        // happens.
        onNavigateToNotificationPrimer()
    }
}
