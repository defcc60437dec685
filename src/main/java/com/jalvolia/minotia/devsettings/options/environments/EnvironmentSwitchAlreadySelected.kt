/*
 * Shows a snackbar telling the user the picked environment is already active.
 */
package com.jalvolia.minotia.devsettings.options.environments

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.jalvolia.minotia.appconfig.AppEnvironment

/** Shows a Snackbar indicating the selected environment is already active. */
@Composable
internal fun EnvironmentSwitchAlreadySelected(
    scaffoldState: ScaffoldState,
    env: AppEnvironment,
) {
    // Keyed on env, so recomposing with the same env shows no second snackbar, while a new env
    // restarts the effect.
    LaunchedEffect(env) {
        scaffoldState.snackbarHostState.showSnackbar("The current environment is already $env")
    }
}
