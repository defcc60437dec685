/*
 * Builds a developer screen for looking up and editing a feature flag override by name. The name
 * typed in the top field is kept as local state, and pressing Get Value asks the view model's
 * coordinator for that flag's override. The result goes into the view model's shared value state,
 * or a fallback message does when there is none. The lower editor reads and edits that same state,
 * so it shows the fetched value plus any edits, and Set Value passes the current name and edited
 * text to overrideValue. Nothing is fetched until Get Value is pressed, so the editor first shows
 * whatever the view model's value already holds.
 */
package com.jalvolia.minotia.ui.devsettings.experiments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.hilt.navigation.compose.hiltViewModel

import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.libraries.arenacomponentcompose.button.ArenaButton as PrimaryButton
import com.jalvolia.minotia.devsettings.options.experiments.overrideValue
import com.jalvolia.minotia.ui.theme.LocalDimensions
import com.jalvolia.minotia.ui.theme.ThemeColors

import com.minotia.ui.theme.Dimens

/**
 * The view model defaults to a Hilt-provided instance, so callers normally supply only the back
 * handler.
 */
@Composable
fun FeatureFlagScreen(
    viewModel: FeatureFlagViewModel = hiltViewModel(),
    onBackPressed: () -> Unit
) {
    AppBarScreen(
        title = "Feature Flags",
        onBackPressed = onBackPressed,
        modifier = Modifier.testTag("dev-settings/feature-flag"),
        backButtonModifier = Modifier.testTag("dev-settings/feature-flag/back")
    ) {
        Column(
            modifier = Modifier
                .padding(LocalDimensions.current.spacing)
                .fillMaxWidth()
                .background(Color.White)
        ) {
            // Remembered across recompositions and starting empty; both Get Value and Set Value
            // read this same name, so editing it after a fetch makes Set Value target the new
            // name.
            var featureFlagName by remember { mutableStateOf("") }
            Text(text = "Feature Flag Name")
            TextField(
                value = featureFlagName,
                onValueChange = { featureFlagName = it },
                modifier = Modifier
                    .testTag("dev-settings/feature-flag/text-field")
                    .background(Color.White)
            )
            PrimaryButton(
                text = "Get Value",
                modifier = Modifier.testTag("dev-settings/feature-flag/get-value")
            ) {
                // When getOverride returns null, the fallback message is stored in the shared
                // state, so it is what the editor below then displays.
                viewModel.value.value =
                    viewModel.appFeatureFlagCoordinator.getOverride(featureFlagName)
                        ?: "Feature Flag value does not exist."
            }
            Spacer(modifier = Modifier.height(LocalDimensions.current.spacing))
            Text(text = "Feature Flag Value:")
            Column(modifier = Modifier
                .padding(horizontal = Dimens.horizontalPadding)
                .wrapContentHeight()
                .background(ThemeColors.surface)) {
                Column(modifier = Modifier
                    .background(Color.White, RectangleShape)
                    .verticalScroll(rememberScrollState())) {
                    // Holds the view model's own state, so edits write straight into it
                    var featureFlagValue by remember { mutableStateOf(viewModel.value) }
                    // Echoes the name field above the editor and updates as the name is typed.
                    Text(text = featureFlagName)
                    TextField(value = featureFlagValue.value,
                        onValueChange = {
                            featureFlagValue.value = it
                        })
                    // Sends the current name together with whatever text the editor holds at the
                    // moment of the click.
                    Button(onClick = {
                        viewModel.overrideValue(
                            featureFlagName,
                            featureFlagValue.value
                        )
                    }) {
                        Text(text = "Set Value")
                    }
                }
            }
        }
    }
}
