/*
 * Builds a developer screen that shows the geolocation state held by GeolocationSettingsViewModel:
 * its settings, the current strategy and the last status, each as label and value rows drawn by
 * DataRow. The screen's buttons start coroutines that call the view model's fetch methods or
 * dispatch an action into the client's store. The screen never changes what it shows directly; any
 * new state reaches it through the view model's state flow and triggers recomposition.
 */
package com.jalvolia.minotia.ui.devsettings.geolocation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.geolocation.core.GeolocationActions
import com.jalvolia.minotia.geolocation.core.GeolocationStatus
import com.minotia.ui.theme.Colors as ThemeColors
import com.minotia.ui.theme.Dimens
import kotlinx.coroutines.launch

@Composable
fun GeolocationSettings(
    viewModel: GeolocationSettingsViewModel = viewModel(),
    onBackPressed: () -> Unit = {},
) {
    // Each new value the state flow emits recomposes the whole screen, so every section below is
    // rebuilt from the latest snapshot.
    val geolocationData by viewModel.state.collectAsState()
    // The scope is tied to this composition, so coroutines started by the buttons are cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // The two test tags give UI tests fixed handles for the screen and its back control.
    AppBarScreen(
        "Geolocation Settings",
        onBackPressed,
        Modifier.testTag("dev-settings/geolocation"),
        Modifier.testTag("dev-settings/geolocation/back"),
    ) {
        // One shared modifier gives every button the full width of the column, since a fraction of
        // 1f takes all the available width.
        val fillWidth = Modifier.fillMaxWidth(1f)

        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start
        ) {
            // The session is remembered per session value, so these rows follow whichever
            // non-null session the latest state carries.
            geolocationData.settings?.let { session ->
                val geolocationSettingsState by remember(session) { mutableStateOf(session) }
                Text(
                    "Settings",
                    style = TextStyle(
                        color = ThemeColors.primaryText,
                        fontSize = Dimens.headerTextSize,
                        fontWeight = FontWeight.Bold,
                    ),
                )
                // The fallback text "UNKNOWN" is shown when the view model's value is null.
                DataRow("VID") {
                    viewModel.initialStatus ?: "UNKNOWN"
                }
                DataRow("Timeout") {
                    geolocationSettingsState.timeout.toString()
                }
                DataRow("Cookie Name") {
                    geolocationSettingsState.keyName
                }
                DataRow("Key") {
                    // A null license key is shown as "MISSING" rather than left as an empty row.
                    geolocationSettingsState.license.key ?: "MISSING"
                }
                DataRow("Max Retries") {
                    geolocationSettingsState.maxRetries.toString()
                }
                DataRow("Expiration Date") {
                    geolocationSettingsState.license.expires.toString()
                }
                DataRow("Allowed Methods") {
                    geolocationSettingsState.allowedMethods.joinToString(",")
                }
            }
            // The strategy section is skipped entirely while the state has no current strategy.
            geolocationData.strategy?.let { strategy ->
                Text("Current Strategy")
                DataRow("Category") {
                    strategy.categoryName
                }
                DataRow("Name") {
                    strategy.strategyName
                }
            }
            Text("Last Result")
            // Binding the subject lets the `is` branches use fields of that subclass, such as
            // reason or errorCode, without a cast. Any status not listed falls to the empty `else`
            // branch and adds no rows.
            when (val geolocationStatus = geolocationData.status) {
                GeolocationStatus.Unlocated -> DataRow("Status") { "Unlocated" }
                GeolocationStatus.FetchingLocation -> {
                    DataRow("Status") { "Fetching Location" }
                    // The click only dispatches the action through the client store. The status
                    // row changes when the store produces a new state that comes back through the
                    // view model.
                    Button(
                        onClick = {
                            scope.launch {
                                viewModel
                                    .geolocationClient
                                    .store
                                    .dispatcher
                                    .dispatch
                                    .invoke(GeolocationActions.FetchRequested())
                            }
                        },
                        content = { Text("Cancel") },
                        modifier = fillWidth
                    )
                }

                // In this state only the status row is shown, with no extra controls.
                GeolocationStatus.FetchingLicense -> {
                    DataRow("Status") { "Fetching License" }

                }

                GeolocationStatus.Licensed -> DataRow("Status") { "Licensed" }
                GeolocationStatus.NeedsVerification -> DataRow("Status") { "Needs Verification" }
                GeolocationStatus.Verifying -> DataRow("Status") { "Verifying" }
                is GeolocationStatus.Cancelling -> {
                    DataRow("Status") { "Cancelling" }
                    DataRow("Reason") { geolocationStatus.reason }
                }

                is GeolocationStatus.Error -> {
                    DataRow("Status") { "Error" }
                    DataRow("Error Code") { geolocationStatus.errorCode }
                    DataRow("Developer Message") { geolocationStatus.developerMessage }
                    // The user message may be null and then reads "MISSING". The other error
                    // fields are shown as they are.
                    DataRow("User Message") { geolocationStatus.userMessage ?: "MISSING" }
                    DataRow("Reason") { geolocationStatus.reason }
                }

                is GeolocationStatus.Cached -> {
                    DataRow("Status") { "Success" }
                    DataRow("Location") { geolocationStatus.location ?: "MISSING" }
                    DataRow("Expiration Date") { geolocationStatus.expiration.toString() }
                    // Indexing starts at 0, so a cached result with two help messages produces
                    // rows labelled #0 and #1, each a message followed by its link.
                    geolocationStatus.helpMessages.forEachIndexed { index, helpMessage ->
                        DataRow("Troubleshooting Message #$index") { helpMessage.message }
                        DataRow("Help Link #$index") { helpMessage.link ?: "MISSING" }
                    }
                }

                else -> {}
            }
            // This button and the next one differ only in the boolean passed to fetchLicense,
            // false here and true for the "Force" variant. Both use the same reason text.
            Button(
                onClick = {
                    scope.launch {
                        viewModel.fetchLicense("Developer Testing", false)
                    }
                },
                content = { Text("Fetch License") },
                modifier = fillWidth
            )
            Button(
                onClick = {
                    scope.launch {
                        viewModel.fetchLicense("Developer Testing", true)
                    }
                },
                content = { Text("Force Fetch License") },
                modifier = fillWidth
            )
            // Each entry's key produces one button labelled with its strategyName. That key is
            // passed as the strategy, with the force flag set to true.
            geolocationData.strategies.forEach {
                Button(
                    onClick = {
                        scope.launch {
                            viewModel.fetchGeolocationForStrategy(it.key, "Developer Testing", true)
                        }
                    },
                    content = { Text("Use ${it.key.strategyName} (Force)") },
                    modifier = fillWidth
                )
            }
        }
    }
}

/**
 * The value is remembered per text, so a row that stays at the same position in composition shows
 * the new text whenever the lambda returns something else.
 */
@Composable
fun DataRow(label: String, data: () -> String) {
    // The value is read on every composition of the row.
    val value = remember(data()) { mutableStateOf(data()) }
    // The box and row both take the full width, so the label sits at the start and the value is
    // pushed to the end.
    Box(modifier = Modifier.fillMaxWidth(1f)) {
        Row(modifier = Modifier
            .fillMaxWidth(1f)
            .padding(8.dp)) {
            Text(
                text = label,
                style = TextStyle(
                    color = ThemeColors.primaryText,
                    fontSize = Dimens.labelTextSize,
                    fontWeight = FontWeight.Bold,
                ),
            )
            // The weight gives the value all the width the label leaves over. Filling that space
            // with fill set to true lets TextAlign.Right place the text against the end. Text that
            // needs more than three lines is cut off with an ellipsis.
            Text(
                modifier = Modifier.weight(1f, true),
                text = value.value,
                textAlign = TextAlign.Right,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = TextStyle(
                    color = ThemeColors.primaryText,
                    fontSize = Dimens.valueTextSize,
                ),
            )
        }
    }
}
