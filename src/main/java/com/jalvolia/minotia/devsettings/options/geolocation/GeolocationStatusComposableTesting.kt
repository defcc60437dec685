/*
 * Renders a button that, when tapped, sets the debug reason "Testing" on the geolocation
 * repository.
 */
package com.jalvolia.minotia.devsettings.options.geolocation

import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalvolia.minotia.R
import kotlinx.coroutines.launch

@Composable
internal fun GeolocationStatusTestingActionRow(
    viewModel: GeolocationSettingsViewModel,
    modifier: Modifier = Modifier,
) {
    // Unlike the other rows, the repository is called from this composable-bound scope rather than
    // viewModelScope, so the launched coroutine is cancelled if the button leaves composition
    // before it completes.
    val weaklyCoroutineScope = rememberCoroutineScope()

    Button(
        onClick = {
            weaklyCoroutineScope.launch {
                // confirmedPurpose is null here, as in the fetch calls.
                viewModel.repository.setDebugReason(
                    reason = "Testing",
                    confirmedPurpose = null,
                )
            }
        },
        modifier = modifier,
    ) {
        Text(stringResource(R.string.geolocation_settings_simulate_weak_location_button))
    }
}
