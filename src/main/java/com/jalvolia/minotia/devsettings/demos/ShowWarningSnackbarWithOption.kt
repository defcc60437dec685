/*
 * Shows a short warning about the six-pick limit with a View action. When the snackbar closes, a
 * toast says whether the action was tapped or the snackbar was dismissed. It suspends until then.
 */
package com.jalvolia.minotia.devsettings.demos

import android.content.Context
import android.widget.Toast
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult

suspend fun showWarningSnackbarWithOption(snackbarHostState: SnackbarHostState, context: Context) {
    when (snackbarHostState.showSnackbar("Max of 6 picks. Remove a pick to add this one.",
        actionLabel = "View",
        duration = SnackbarDuration.Short)
    ) {
        SnackbarResult.ActionPerformed -> { Toast.makeText(context, "Performed!", Toast.LENGTH_SHORT).show() }
        SnackbarResult.Dismissed -> { Toast.makeText(context, "Dismissed!", Toast.LENGTH_SHORT).show() }
    }
}
