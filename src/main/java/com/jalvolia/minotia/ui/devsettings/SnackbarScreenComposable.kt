/*
 * Developer-settings screen that demonstrates four snackbar variants: success and warning styles,
 * each with or without a "View" action. Each button launches a coroutine that calls showSnackbar
 * on its own SnackbarHostState, and the SnackbarHost bound to that state draws it at the bottom of
 * the screen with the matching styled composable. For the two variants with an action, the value
 * returned by the suspended call decides which Toast appears. The first button also writes one log
 * line at each level before it shows its snackbar.
 */
package com.jalvolia.minotia.ui.devsettings

import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag

import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.libraries.logging.DkLogLevel

import kotlinx.coroutines.launch

import com.jalvolia.libraries.arenacomponentcompose.SuccessSnackbar
import com.jalvolia.libraries.arenacomponentcompose.WarningSnackbar
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

@Composable
fun ToastScreenComposable(
    onBackPressed: () -> Unit
) {
    // Read here during composition because the Toast calls run later inside a coroutine, where a
    // composition local cannot be read.
    val context = LocalContext.current
    // Four separate states, remembered across recompositions; each button uses only its own state,
    // which is what routes it to a success-styled or warning-styled host.
    val successSnackBarStateWithOption = remember {  SnackbarHostState() }
    val warningSnackBarStateWithOption = remember { SnackbarHostState() }
    val successSnackBarStateWithoutOption = remember {  SnackbarHostState() }
    val warningSnackBarStateWithoutOption = remember { SnackbarHostState() }
    // Scope tied to this composition, so leaving the screen cancels any showSnackbar still
    // suspended, and its Toast never appears.
    val coroutineScope = rememberCoroutineScope()

    // Passes the title, the back handler and two test-tag modifiers that UI tests can use to find
    // the screen and its back control.
    AppBarScreen(
        "Show Snackbar",
        onBackPressed,
        Modifier.testTag("dev-settings/snackbar"),
        Modifier.testTag("dev-setting/snackbar-test/back")
    ) {
        // A Box lets the snackbar hosts declared after the Column overlay it and align themselves
        // to the bottom edge.
        Box(modifier = Modifier.fillMaxSize()
            .background(color = Colors.White)
        ) {
            Column (modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Button(
                    onClick = {
                        // One message per log level to exercise the logger
                        DkLog.logInfo("info", "testInfo", null)
                        DkLog.log(DkLogLevel.VERBOSE, "verbose", "testInfo", null)
                        DkLog.logDebug("debug", "testInfo", null)
                        DkLog.logWarn("warning", "testInfo", null)
                        DkLog.logError("error", "TestInfo", null)

                        coroutineScope.launch {
                            // showSnackbar suspends until this snackbar ends, and the result is
                            // only known then. If this state is already showing a snackbar, the
                            // new call waits its turn, so repeated taps queue up rather than
                            // replace it.
                            when (val result = successSnackBarStateWithOption.showSnackbar(
                                message = "Your picks were submitted!",
                                actionLabel = "View",
                                duration = SnackbarDuration.Short
                            )) {
                                // Returned when the user taps the "View" action label.
                                SnackbarResult.ActionPerformed -> {
                                    Toast.makeText(
                                        context,
                                        "Performed!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                // Returned when the short duration runs out or the snackbar is
                                // dismissed without the action being used.
                                SnackbarResult.Dismissed -> {
                                    Toast.makeText(
                                        context,
                                        "Dismissed!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    },
                    modifier = Modifier.padding(Dimens.padding)
                ) {
                    Text(text = "Show success snackbar with view option")
                }

                // Same flow as the first button, minus the logging, but on the warning state, so
                // WarningSnackbar renders it.
                Button(
                    onClick = {
                        coroutineScope.launch {
                            // Same message-and-result pattern as the success case; only the host
                            // state, and so the styling, differs.
                            when (val result = warningSnackBarStateWithOption.showSnackbar(
                                message = "Max of 6 picks. Remove a pick to add this one.",
                                actionLabel = "View",
                                duration = SnackbarDuration.Short
                            )) {
                                SnackbarResult.ActionPerformed -> {
                                    Toast.makeText(
                                        context,
                                        "Performed!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                SnackbarResult.Dismissed -> {
                                    Toast.makeText(
                                        context,
                                        "Dismissed!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    },
                    modifier = Modifier.padding(Dimens.padding)
                ) {
                    Text(text = "Show warning snackbar with view option")
                }

                // With no action label, nothing needs the result, so it is discarded and no Toast
                // follows.
                Button(
                    onClick = {
                        coroutineScope.launch {
                            // A null actionLabel produces a snackbar with no action button, so it
                            // can only end by timing out or being dismissed.
                            successSnackBarStateWithoutOption.showSnackbar(
                                message = "Your picks were submitted!",
                                actionLabel = null,
                                duration = SnackbarDuration.Short
                            )
                        }
                    },
                    modifier = Modifier.padding(Dimens.padding)
                ) {
                    Text(text = "Show success snackbar without view option")
                }
                Button(
                    onClick = {
                        coroutineScope.launch {
                            // Warning counterpart of the call above: same message handling,
                            // rendered by the last host below.
                            warningSnackBarStateWithoutOption.showSnackbar(
                                message = "Max of 6 picks. Remove a pick to add this one.",
                                actionLabel = null,
                                duration = SnackbarDuration.Short
                            )
                        }
                    },
                    modifier = Modifier.padding(Dimens.padding)
                ) {
                    Text(text = "Show warning snackbar without view option")
                }
            }
            // All four hosts share the same bottom-centre slot. If snackbars from different states
            // are showing at once they overlap, and hosts declared later in the Box are drawn on
            // top.
            SnackbarHost(
                hostState = successSnackBarStateWithOption,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { snackbarData ->
                    SuccessSnackbar(snackBarData = snackbarData)
                }
            )
            // Renders the warning snackbars that carry a "View" action.
            SnackbarHost(
                hostState = warningSnackBarStateWithOption,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { snackbarData ->
                    WarningSnackbar(snackBarData = snackbarData)
                }
            )
            // Reuses SuccessSnackbar. The only difference from the first host is that no action
            // label is ever supplied to this state.
            SnackbarHost(
                hostState = successSnackBarStateWithoutOption,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { snackbarData ->
                    SuccessSnackbar(snackBarData = snackbarData)
                }
            )
            // Declared last, so its warning snackbars draw above any other host's content.
            SnackbarHost(
                hostState = warningSnackBarStateWithoutOption,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { snackbarData ->
                    WarningSnackbar(snackBarData = snackbarData)
                }
            )
        }
    }
}
