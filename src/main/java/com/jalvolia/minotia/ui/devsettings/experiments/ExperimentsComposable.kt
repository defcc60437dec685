/*
 * Developer screen that looks up an experiment by a typed key, then shows its value for editing
 * and saving. The typed key stays in local UI state until "Get Value" sends it to the view model's
 * store. The store's experiment slice decides whether the edit section appears. Edits and saves go
 * only through store actions, so the value field always shows what the store holds.
 */
package com.jalvolia.minotia.ui.devsettings.experiments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.TextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.ui.theme.DKColors
import com.jalvolia.minotia.ui.theme.MinoTiaTheme
import com.jalvolia.redux.mapState

@Composable
fun ExperimentsScreen(viewModel: ExperimentsViewModel = hiltViewModel(), onBackPressed: () -> Unit) {
    val scope = rememberCoroutineScope()
    // mapState gets the composable's coroutine scope and a selector that picks only the experiment
    // field. The result is collected with lifecycle awareness, so this screen recomposes from that
    // slice alone.
    val experimentState by viewModel.store.stateFlow.mapState(scope) { it.experiment }.collectAsStateWithLifecycle()
    // remember keeps the typed key across recompositions, but not across configuration changes.
    val experimentSearch = remember { mutableStateOf("") }

    AppBarScreen(
        "Experiments",
        onBackPressed,
        Modifier.testTag("dev-settings/experiments"),
        Modifier.testTag("dev-settings/experiments/back"),
    ) {
        Column(
            Modifier.fillMaxSize()
                .background(DKColors.backgroundCanvas),
        ) {
            Text(
                text = "Experiment",
            )

            TextField(
                value = experimentSearch.value,
                onValueChange = { experimentSearch.value = it },
                modifier = Modifier.testTag("dev-settings/feature-flag/text-field")
                    .background(androidx.compose.ui.graphics.Color.White),
            )

            Button(
                onClick = {
                    viewModel.store.dispatch.invoke(ExperimentsAction.GetExperiment(experimentSearch.value))
                },
                content = {
                    Text(text = "Get Value")
                },
            )

            // While the experiment is null, for example before any lookup, only the search
            // controls are shown.
            experimentState?.let { experimentState ->
                Spacer(
                    modifier = Modifier.height(MinoTiaTheme.dimensions.paddingLarge),
                )
                Text(text = "Experiment Value")
                Text(text = experimentState.key)

                // This field is driven by the store. Each keystroke dispatches UpdateValue, and
                // the shown text changes only once the store's experiment holds the new value.
                TextField(
                    value = experimentState.value,
                    onValueChange = { viewModel.store.dispatch.invoke(ExperimentsAction.UpdateValue(it)) },
                )

                // SaveValue carries no payload, so it acts on whatever value the store currently
                // holds.
                Button(
                    onClick = {
                        viewModel.store.dispatch.invoke(ExperimentsAction.SaveValue)
                    },
                    content = {
                        Text(text = "Save Value")
                    },
                )
            }
        }
    }
}
