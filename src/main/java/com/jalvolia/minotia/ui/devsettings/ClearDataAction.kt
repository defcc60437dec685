/*
 * Zero-argument callback that clears auth repository data, then confirms the action with a "Data
 * Cleared!" snackbar.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.material.ScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

internal class ClearDataAction(
    private val viewModel: DevSettingsViewModel,
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        viewModel.authRepository.clearData("devSettings", true)
        // showSnackbar suspends, so it runs in a launched coroutine, which starts only after
        // clearData has returned.
        coroutineScope.launch {
            scaffoldState.snackbarHostState.showSnackbar("Data Cleared!")
        }
    }
}
