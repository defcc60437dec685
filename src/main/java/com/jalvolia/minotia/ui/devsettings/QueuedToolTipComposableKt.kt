/*
 * Builds a developer-settings screen that tests a store-backed tooltip queue with three test
 * tooltips. One button raises three local flags. Each flag drives a LaunchedEffect that dispatches
 * a show action for its tooltip type to the view model's store. The store state is reduced to the
 * queued entry with the smallest priority, and each popup appears only while its own flag is set
 * and it is that entry. Dismissing a popup clears its flag and dispatches a hide action, so the
 * local flags and the store state change together.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.redux.mapState
import com.minotia.ui.tooltip.ToolTipPopup as ToolTipComposable
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/**
 * Takes the view model whose store holds the tooltip queue, and the callback run by the app bar's
 * back button.
 */
@Composable
fun QueuedToolTipComposable(
    viewModel: DevSettingsViewModel,
    onBackPressed: () -> Unit,
) {
    // These flags record which test tooltips were requested. They survive recomposition but reset
    // when this composable leaves the composition.
    var showTestToolTip1 by remember { mutableStateOf(false) }
    var showTestToolTip2 by remember { mutableStateOf(false) }
    var showTestToolTip3 by remember { mutableStateOf(false) }
    // This scope is tied to this composable's lifetime and is used to map the store's state flow
    // below.
    val coroutineScope = rememberCoroutineScope()

    // The effect is keyed on the flag, so the show action is dispatched once per false-to-true
    // change. Tapping the trigger again while the flag is still true changes no key and dispatches
    // nothing. The re-run caused by a reset to false passes the if and does nothing.
    LaunchedEffect(showTestToolTip1) {
        if (showTestToolTip1) {
            viewModel.store.dispatch(ShowToolTipAction(DevSettingToolTipType.TEST_1))
        }
    }

    // This effect follows the same one-dispatch-per-rise rule for the second test type.
    LaunchedEffect(showTestToolTip2) {
        if (showTestToolTip2) {
            viewModel.store.dispatch(ShowToolTipAction(DevSettingToolTipType.TEST_2))
        }
    }

    // This effect follows the same rule for the third test type.
    LaunchedEffect(showTestToolTip3) {
        if (showTestToolTip3) {
            viewModel.store.dispatch(ShowToolTipAction(DevSettingToolTipType.TEST_3))
        }
    }

    // The queued tooltip with the lowest priority value is the one shown first
    val highestPriorityTooltip = viewModel.store.stateFlow.mapState(coroutineScope) { toolTipState ->
        toolTipState.toolTips
            .minByOrNull { toolTip -> toolTip.priority }
    }.collectAsStateWithLifecycle()


    // The screen and its back button share one test tag, which UI tests look up.
    AppBarScreen(
        title = "Queued Tooltips",
        onBackPressed = onBackPressed,
        modifier = Modifier.testTag("dev-settings/queued-tooltip"),
        backButtonModifier = Modifier.testTag("dev-settings/queued-tooltip"),
        content = {
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(Colors.background),
            ) {
                // The trigger button and the three anchored tooltip targets are stacked and
                // centred horizontally.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // One click sets all three flags, which starts all three effects, so three
                    // show actions reach the store. For example, if TEST_2 has the smallest
                    // priority, only "Second" is shown. "First" and "Third" stay hidden even
                    // though their flags are true.
                    Button(
                        modifier =
                            Modifier
                                .padding(Dimens.contentPadding),
                        onClick = {
                            showTestToolTip1 = true
                            showTestToolTip2 = true
                            showTestToolTip3 = true
                        },
                    ) {
                        Text(
                            text = "Trigger Tooltip!",
                        )
                    }

                    Box {
                        // Both conditions must hold. The popup stays hidden until the store's
                        // minimum is TEST_1, and it also stays hidden after dismissal. On
                        // dismissal the flag is cleared before the hide action, so the popup hides
                        // at once even while the store still lists TEST_1.
                        ToolTipComposable(
                            shouldShowTooltip = showTestToolTip1 && highestPriorityTooltip.value == DevSettingToolTipType.TEST_1,
                            width = Dimens.toolTipWidth,
                            timeToDismiss = null,
                            tooltipTextStr = "First",
                            onDismissRequest = {
                                showTestToolTip1 = false
                                viewModel.store.dispatch(HideToolTipAction(DevSettingToolTipType.TEST_1))
                            },
                        ) { anchor ->
                            Spacer(modifier = Modifier.height(20.dp))
                            // The tooltip supplies the anchor modifier, and it is applied to this
                            // button so the popup attaches to it. The click handler is empty; only
                            // dismissing the tooltip changes state.
                            Button(
                                modifier =
                                    anchor
                                        .padding(16.dp),
                                onClick = {},
                            ) {
                                Text(
                                    text = "Hide Button",
                                )
                            }
                        }
                    }

                    Box {
                        // This gate is the same as the first, but for the "Second" tooltip and
                        // TEST_2.
                        ToolTipComposable(
                            shouldShowTooltip = showTestToolTip2 && highestPriorityTooltip.value == DevSettingToolTipType.TEST_2,
                            width = Dimens.toolTipWidth,
                            timeToDismiss = null,
                            tooltipTextStr = "Second",
                            onDismissRequest = {
                                showTestToolTip2 = false
                                viewModel.store.dispatch(HideToolTipAction(DevSettingToolTipType.TEST_2))
                            },
                        ) { anchor ->
                            Spacer(modifier = Modifier.height(20.dp))
                            Button(
                                modifier =
                                    anchor
                                        .padding(16.dp),
                                onClick = {},
                            ) {
                                Text(
                                    text = "Hide Button",
                                )
                            }
                        }
                    }

                    Box {
                        // This gate is the same as the first, but for the "Third" tooltip and
                        // TEST_3.
                        ToolTipComposable(
                            shouldShowTooltip = showTestToolTip3 && highestPriorityTooltip.value == DevSettingToolTipType.TEST_3,
                            width = Dimens.toolTipWidth,
                            timeToDismiss = null,
                            tooltipTextStr = "Third",
                            onDismissRequest = {
                                showTestToolTip3 = false
                                viewModel.store.dispatch(HideToolTipAction(DevSettingToolTipType.TEST_3))
                            },
                        ) { anchor ->
                            Spacer(modifier = Modifier.height(20.dp))
                            // The last anchor target works like the two above it. Padding is
                            // chained after the anchor modifier.
                            Button(
                                modifier =
                                    anchor
                                        .padding(16.dp),
                                onClick = {},
                            ) {
                                Text(
                                    text = "Hide Button",
                                )
                            }
                        }
                    }
                }
            }
        },
    )
}
