/*
 * Shows the current site experience and lets a developer force it or clear it. The provider comes
 * from the hosting MainActivity, and its siteExperienceProvider must be a
 * SiteExperienceProviderImpl. The screen redraws from that provider's flow, so each button press
 * shows up once the provider emits its new value.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.siteexp.SiteExperienceProviderImpl
import com.minotia.ui.theme.Colors

/** The app's site experience, with a button for each site to override it with and one to drop the override. */
@Composable
fun SiteExperimentOverridesScreen(onBackPressed: () -> Unit) {
    // Both casts fail unless the screen runs inside MainActivity with the Impl provider.
    val provider = (LocalContext.current as MainActivity).siteExperienceProvider as SiteExperienceProviderImpl
    val siteExperience by remember { provider.getSiteExpFlow() }.collectAsStateWithLifecycle()
    AppBarScreen("Override Site Experience", onBackPressed) {
        Column(Modifier.padding(16.dp)) {
            Text("Site Experience: $siteExperience", color = Colors.TextBlack)
            // Overrides are limited to these two site codes.
            listOf("US-PSX", "CA-PSX").forEach { site ->
                Button(onClick = { provider.overrideSiteExperience(site) }) { Text(site) }
            }
            Button(onClick = { provider.overrideSiteExperience(null) }) { Text("Clear override") }
        }
    }
}
