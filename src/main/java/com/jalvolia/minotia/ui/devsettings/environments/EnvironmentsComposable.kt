/*
 * Shows a developer screen that reads the current environment from the app config store held by
 * EnvironmentsViewModel and offers one button per AppEnvironment value. Pressing a button either
 * shows a snackbar, when that environment is already active, or dispatches a SetEnvironment action
 * and then restarts the app through ProcessPhoenix with an intent for MainActivity. The scaffold
 * state and coroutine scope created here are shared between the switch handler and the Scaffold,
 * so the snackbar appears in this screen's own scaffold.
 */
package com.jalvolia.minotia.ui.devsettings.environments

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.libraries.arenacomponentcompose.button.ArenaButton
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.appconfig.AppConfigAction
import com.jalvolia.minotia.appconfig.AppEnvironment
import com.jalvolia.minotia.ui.theme.MinoTiaTheme
import com.jalvolia.minotia.ui.theme.ThemeColors
import com.jakewharton.processphoenix.ProcessPhoenix
import kotlinx.coroutines.launch

@Composable
fun EnvironmentsScreen(
    viewModel: EnvironmentsViewModel = hiltViewModel(),
    onBackPressed: () -> Unit
) {
    AppBarScreen(
        "Environments",
        onBackPressed = onBackPressed,
        modifier = Modifier.testTag("dev-settings/environments")
    ) {
        // Remembered across recompositions so the switch handler and the Scaffold below refer to
        // the same snackbar host.
        val scaffoldState = rememberScaffoldState()
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        // For example, choosing the environment already stored only shows a message and leaves
        // both the store and the process untouched.
        val onEnvironmentSwitch = { environment: AppEnvironment ->
            val intent = Intent(context, MainActivity::class.java)
            val restart = {
                ProcessPhoenix.triggerRebirth(context, intent)
            }
            if (viewModel.appConfigSystem.store.state.appConfig.environment == environment) {
                // showSnackbar suspends until the snackbar is dismissed, so it runs in a launched
                // coroutine rather than directly in the click handler.
                coroutineScope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(
                        "The current environment is already $environment"
                    )
                }
            } else {
                // The action is dispatched before restart is called; in the reverse order the
                // process would be relaunched before the store received the new environment.
                viewModel.appConfigSystem.store.dispatch(AppConfigAction.SetEnvironment(environment))
                restart()
            }
        }
        Scaffold(
            modifier = Modifier.padding(MinoTiaTheme.dimensions.screenPadding),
            scaffoldState = scaffoldState
        ) {
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(MinoTiaTheme.dimensions.spacing),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Current environment is ${viewModel.appConfigSystem.store.state.appConfig.environment}",
                    style = TextStyle(color = ThemeColors.text),
                    modifier = Modifier.padding(
                        top = MinoTiaTheme.dimensions.spacing,
                        bottom = MinoTiaTheme.dimensions.spacing
                    )
                )
                // One button per enum constant, in declaration order, including the currently
                // active one.
                AppEnvironment.values().forEach { environment ->
                    ArenaButton(
                        text = "Switch to $environment",
                        onClick = { onEnvironmentSwitch(environment) },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}
