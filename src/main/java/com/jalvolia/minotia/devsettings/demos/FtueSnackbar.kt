/*
 * Shows a short Material snackbar on the given host with the ftue_snackbar string resource,
 * suspending until it is dismissed.
 */
package com.jalvolia.minotia.devsettings.demos

import android.content.Context
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

suspend fun showFtueSnackbar(ftueSnackBar: SnackbarHostState, context: Context) {
    ftueSnackBar.showSnackbar(
        message = context.getString(com.jalvolia.minotia.pickexperience.R.string.ftue_snackbar),
        duration = SnackbarDuration.Short
    )
}
