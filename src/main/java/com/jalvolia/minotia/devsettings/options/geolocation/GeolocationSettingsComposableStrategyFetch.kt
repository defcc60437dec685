/*
 * Renders a geolocation settings action row that, on click, forces a geolocation fetch for the one
 * strategy given by the caller, tagged with a developer-testing reason.
 */
package com.jalvolia.minotia.devsettings.options.geolocation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.jalvolia.minotia.geolocation.core.GeolocationStrategy
import kotlinx.coroutines.launch

@Composable
internal fun GeolocationSettingsStrategyFetchActionRow(
    painterId: Int,
    contentDesc: String,
    label: String,
    strategy: GeolocationStrategy,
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
                // Always forced, unlike the license rows; the lambda captures strategy, so a
                // different strategy is used only after this row recomposes with it.
                viewModel.fetchGeolocationForStrategy(
                    geolocationStrategy = strategy,
                    reason = "Developer Testing",
                    force = true,
                )
            }
        },
        modifier = modifier,
    )
}
