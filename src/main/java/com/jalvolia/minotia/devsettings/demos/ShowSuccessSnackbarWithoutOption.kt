/*
 * Shows a short success snackbar with no action, suspending until it times out or is dismissed.
 */
package com.jalvolia.minotia.devsettings.demos

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

suspend fun showSuccessSnackbarWithoutOption(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar(
        message = "Your picks were submitted!",
        duration = SnackbarDuration.Short
    )
}
