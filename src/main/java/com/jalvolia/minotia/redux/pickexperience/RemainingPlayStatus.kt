/*
 * Fetch status per pick experience; only the two ERROR values set isError.
 */
package com.jalvolia.minotia.redux.pickexperience

enum class RemainingPlayStatus(val isError: Boolean = false) {
    PENDING,
    SUCCESS_HOME,
    SUCCESS_PICKSLIP,
    ERROR_HOME(isError = true),
    ERROR_PICKSLIP(isError = true)
}
