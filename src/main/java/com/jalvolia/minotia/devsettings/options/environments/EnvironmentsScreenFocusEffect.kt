/*
 * Requests focus once, on first composition, but only when the selected option is ODI.
 */
package com.jalvolia.minotia.devsettings.options.environments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import com.jalvolia.minotia.appconfig.AppEnvironment

@Composable
internal fun EnvironmentsScreenFocusEffect(
    options: Array<AppEnvironment>,
    focusRequester: FocusRequester,
    selectedIndex: MutableIntState,
) {
    // Keyed on Unit, so later changes to selectedIndex never request focus again; selectedIndex
    // must be a valid index into options.
    LaunchedEffect(Unit) {
        // Request focus only if the current environment is ODI
        if (options[selectedIndex.intValue] == AppEnvironment.ODI) {
            focusRequester.requestFocus()
        }
    }
}
