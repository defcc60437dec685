/*
 * Shows the same six-pick warning as a short snackbar with no action, and returns once it closes.
 */
package com.jalvolia.minotia.devsettings.demos

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

suspend fun showWarningSnackbarWithoutOption(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar(message = "Max of 6 picks. Remove a pick to add this one.", duration = SnackbarDuration.Short)
}
