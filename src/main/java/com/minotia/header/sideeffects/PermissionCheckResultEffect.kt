/*
 * Handles a pending permission-check result, a triple of granted flag, dialog title and requesting
 * flow. A grant in the deposit flow navigates straight away, while a grant in the registration
 * flow navigates only when deposits are not denied and geolocation was fast, logging a success or
 * failure tracking event. A denial in the deposit or login flow shows a geolocation failure
 * dialog. Every non-null result is cleared once handled.
 */
package com.minotia.header.sideeffects

import androidx.compose.runtime.State
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.financial.FinancialEventAction
import com.minotia.header.viewmodel.HeaderViewModel
import com.minotia.state.DialogScreen
import dialog.GeolocationFailureDialogPresentState
import tracking.TrackingEvent

suspend fun permissionCheckResultEffect(
    permissionCheckResult: State<Triple<Boolean, String, CoreFlow>?>,
    navigateToDeposit: () -> Unit,
    geolocationDuration: State<Long>,
    headerViewModel: HeaderViewModel,
    sourceScreen: EventScreen,
) {
    // A null value means no result is pending, so nothing is dispatched or cleared.
    permissionCheckResult.value?.let {
        // If permission is allowed, go to deposit page
        if (it.first) {
            // Grants for other flows, such as login, only clear the result.
            if (it.third == CoreFlow.HEADER_DEPOSIT) {
                // Navigate to deposit page
                navigateToDeposit()
            } else if (it.third == CoreFlow.HEADER_REG) {

                // Geolocation counts as slow after 3 seconds
                val isGeolocationSlow = geolocationDuration.value > 3000L
                val hasDenyDeposit = headerViewModel.permissionManager.callbacks.checkPermission(
                    MinoTiaPermissions.DenyDeposit
                )

                // Only an explicit false permits the redirect. For example, 2500 ms with no
                // deny-deposit permission navigates, but 3500 ms fails with
                // geolocationRegisteredSlowly set to true.
                if (hasDenyDeposit == false && !isGeolocationSlow) {
                    headerViewModel.store.dispatch(
                        TrackingEvent(
                            "ftue_deposit_route",
                            ActionType.SUCCESS,
                            sourceScreen,
                            action = FinancialEventAction.SUCCESSFUL_DEPOSIT_REDIRECT,
                        )
                    )

                    navigateToDeposit()
                } else {
                    // The failure event records both reasons, so either cause can be told apart.
                    headerViewModel.store.dispatch(
                        TrackingEvent(
                            "ftue_deposit_route",
                            ActionType.FAILURE,
                            sourceScreen,
                            action = FinancialEventAction.FAILED_DEPOSIT_REDIRECT,
                            geolocationRegisteredSlowly = isGeolocationSlow,
                            hasDenyDeposit = hasDenyDeposit,
                        )
                    )
                }

            }
            headerViewModel.permissionManager.callbacks.clearPermissionCheckResult()
            // Returning here keeps a granted result from reaching the denial handling below.
            return
        }

        // If permission is denied, show error if the user was going to the deposit or login page
        if (it.third == CoreFlow.HEADER_DEPOSIT || it.third == CoreFlow.HEADER_LOGIN) {
            headerViewModel.store.dispatch(
                GeolocationFailureDialogPresentState(
                    messageRes = 2131886461,
                    buttonTextRes = 2131886874,
                    title = it.second,
                    dialogScreen = DialogScreen.HEADER,
                )
            )
        }
        // Denials in other flows are cleared without showing a dialog.
        headerViewModel.permissionManager.callbacks.clearPermissionCheckResult()
    }
}
