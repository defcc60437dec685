/*
 * Lists deposit-related tracking actions; each supplies a snake_case str to TrackingAction, unlike
 * the camelCase strings in AuthEventAction.
 */
package com.jalvolia.minotia.tracking.common.financial

import com.jalvolia.minotia.tracking.common.TrackingAction

enum class FinancialEventAction(override val str: String) : TrackingAction {
    REDIRECT_SECURE_DEPOSIT("redirect_secure_deposit"),
    QUICK_DEPOSIT_SUCCESSFUL("quick_deposit_successful"),
    FAILED_DEPOSIT_REDIRECT("failed_deposit_redirect"),
    SUCCESSFUL_DEPOSIT_REDIRECT("successful_deposit_redirect"),
}
