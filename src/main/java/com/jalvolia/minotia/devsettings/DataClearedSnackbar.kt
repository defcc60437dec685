/*
 * Shows a "Data Cleared!" snackbar, suspending until the snackbar is dismissed.
 */
package com.jalvolia.minotia.devsettings

import androidx.compose.material.ScaffoldState

internal suspend fun ScaffoldState.showDataClearedSnackbar() {
    this.snackbarHostState.showSnackbar("Data Cleared!")
}
