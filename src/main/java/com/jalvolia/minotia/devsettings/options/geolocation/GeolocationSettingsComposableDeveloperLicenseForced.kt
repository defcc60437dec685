/*
 * Renders a geolocation settings action row whose click starts a forced license fetch, the
 * counterpart of the non-forced developer license row.
 */
package com.jalvolia.minotia.devsettings.options.geolocation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

@Composable
internal fun GeolocationSettingsDeveloperLicenseForcedActionRow(
    painterId: Int,
    contentDesc: String,
    label: String,
    viewModel: GeolocationSettingsViewModel,
    modifier: Modifier = Modifier,
) {
    val coroutineScope = rememberCoroutineScope()

    GeolocationSettingsActionRow(
        painterId = painterId,
        contentDesc = contentDesc,
        label = label,
        onClick = {
            coroutineScope.launch {
                // force = true becomes forceRefresh in the repository call, the only difference
                // from GeolocationSettingsDeveloperLicenceActionRow.
                viewModel.fetchLicense(
                    reason = "Developer Testing",
                    force = true,
                )
            }
        },
        modifier = modifier,
    )
}
