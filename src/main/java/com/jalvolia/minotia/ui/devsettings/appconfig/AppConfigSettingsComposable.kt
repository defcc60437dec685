/*
 * Renders a developer screen that shows each field of the app config held by
 * AppConfigSettingsViewModel as one labelled text row, inside an app-bar scaffold whose back
 * button calls onBackPressed. The model comes from Hilt unless the caller passes one. The config
 * reference is taken once, when that view model is built, and this screen only reads it during
 * composition. Nothing here observes the store, so later changes to its state are not picked up
 * through this reference.
 */
package com.jalvolia.minotia.ui.devsettings.appconfig

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.R
import com.jalvolia.minotia.ui.theme.ThemeColors

/**
 * Read-only screen listing the current app config. The default model comes from Hilt, which
 * supplies the AppConfigSystem.
 */
@Composable
fun AppConfigSettingsScreen(
    model: AppConfigSettingsViewModel = hiltViewModel(),
    onBackPressed: () -> Unit
) {
    // The test tags give UI tests stable handles to find the screen and its back button.
    AppBarScreen(
        title = stringResource(R.string.app_config_settings_title),
        onBackPressed = onBackPressed,
        modifier = Modifier.testTag("dev-settings/app-config-settings"),
        backButtonModifier = Modifier.testTag("dev-settings/app-config-settings/back")
    ) {
        // This is a plain property read with no Compose state behind it, so a change to the store
        // alone does not trigger recomposition.
        val config = model.config
        // Rows are spaced 4 dp apart, and unlike the cookie screen this column has no vertical
        // scroll.
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Each row is plain string interpolation, so values appear as their toString output
            // and a null field shows as the text "null".
            Text("Environment: ${config.environment}", color = ThemeColors.text)
            Text("Version Name: ${config.versionName}", color = ThemeColors.text)
            Text("Version Code: ${config.versionCode}", color = ThemeColors.text)
            Text("Region: ${config.region}", color = ThemeColors.text)
            Text("Site Experience: ${config.siteExperience}", color = ThemeColors.text)
            Text("Language: ${config.language}", color = ThemeColors.text)
            Text("isDebug: ${config.isDebug}", color = ThemeColors.text)
            Text("Log Level: ${config.logLevel}", color = ThemeColors.text)
            Text("NewRelic API Key: ${config.newRelicApiKey}", color = ThemeColors.text)
            Text("Braze API Key: ${config.brazeApiKey}", color = ThemeColors.text)
            Text("SingularSDK API Key: ${config.singularApiKey}", color = ThemeColors.text)
            Text("SingularSDK API Secret Key: ${config.singularApiSecret}", color = ThemeColors.text)
            Text("Firebase Sender ID: ${config.fireBaseSenderId}", color = ThemeColors.text)
            Text("Device ID: ${config.deviceId}", color = ThemeColors.text)
            Text("Advertising ID: ${config.advertisingId}", color = ThemeColors.text)
            Text("Pusher Info: ${config.pusherInfo}", color = ThemeColors.text)
        }
    }
}
