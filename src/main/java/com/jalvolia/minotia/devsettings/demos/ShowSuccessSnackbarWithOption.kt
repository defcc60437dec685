/*
 * Shows a short success snackbar with a View action, then shows a toast saying whether the action
 * was tapped or the snackbar was dismissed. It suspends until the snackbar closes, so it must run
 * in a coroutine.
 */
package com.jalvolia.minotia.devsettings.demos

import android.content.Context
import android.widget.Toast
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult

suspend fun showSuccessSnackbarWithOption(snackbarHostState: SnackbarHostState, context: Context) {
    when (snackbarHostState.showSnackbar("Your picks were submitted!",
        actionLabel = "View",
        duration = SnackbarDuration.Short)
    ) {
        SnackbarResult.ActionPerformed -> { Toast.makeText(context, "Performed!", Toast.LENGTH_SHORT).show() }
        SnackbarResult.Dismissed -> { Toast.makeText(context, "Dismissed!", Toast.LENGTH_SHORT).show() }
    }
}
