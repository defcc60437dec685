/*
 * Enumerates deposit-redirect experiment tracking actions, each constant supplying its reported
 * string as str.
 */
package com.jalvolia.minotia.tracking.experiments

import com.jalvolia.minotia.tracking.common.TrackingAction as EventAction

internal enum class ExperimentsEventAction(override val str: String) : EventAction {
    FAILED_DEPOSIT_REDIRECT("failed_deposit_redirect"),
    SUCCESSFUL_DEPOSIT_REDIRECT("successful_deposit_redirect"),
}
