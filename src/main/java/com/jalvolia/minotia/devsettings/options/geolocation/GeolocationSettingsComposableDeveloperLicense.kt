/*
 * Renders a geolocation settings action row whose click starts a non-forced license fetch with a
 * fixed developer-testing reason.
 */
package com.jalvolia.minotia.devsettings.options.geolocation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

@Composable
internal fun GeolocationSettingsDeveloperLicenceActionRow(
    painterId: Int,
    contentDesc: String,
    label: String,
    viewModel: GeolocationSettingsViewModel,
    modifier: Modifier = Modifier,
) {
    // fetchLicense itself launches on viewModelScope and returns at once, so this scope only
    // starts that call and the fetch outlives the composable.
    val coroutineScope = rememberCoroutineScope()

    GeolocationSettingsActionRow(
        painterId = painterId,
        contentDesc = contentDesc,
        label = label,
        onClick = {
            coroutineScope.launch {
                viewModel.fetchLicense(
                    reason = "Developer Testing",
                    force = false,
                )
            }
        },
        modifier = modifier,
    )
}
