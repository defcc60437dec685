/*
 * Shows a dialog pinned to the bottom of the screen that summarises the current pick slip and
 * hands submission to a sticky confirmation bar. Each shown value comes from a selector over the
 * view model's store state flow, collected with lifecycle awareness, so the sheet recomposes as
 * the entry amount, submission state or selections change. The close button, back press and taps
 * outside all call onDismissDialog. The bar's submit action goes to onSubmitEvent and its
 * auto-submit hook to init.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.ui.pickslip.StickyBottomConfirmationComposable
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.ui.theme.Dimens as Dimensions
import com.minotia.ui.theme.Colors as ThemeColors

/**
 * The callbacks default to no-ops, so a caller may pass only the view model and isButtonEnabled;
 * whether the submit button is enabled is decided by the caller, not read from state.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ProjectionChangedBottomSheet(
    viewModel: PickExperienceViewModel,
    init: () -> Unit = {},
    onDismissDialog: () -> Unit = {},
    onSubmitEvent: () -> Unit = {},
    isButtonEnabled: Boolean,
) {
    // This scope runs every selector below, and each remember is keyed on the view model and this
    // scope, so the selected flows are rebuilt only when one of them changes.
    val scope = rememberCoroutineScope()
    // Uses the pick slip amount only when it is strictly positive; zero or negative falls back to
    // the suggestion amount. For example, a slip amount of 0 with a suggestion of 10.0 shows 10.0,
    // while a slip amount of 5 shows 5.0.
    val entryAmount by remember(viewModel, scope) { select(viewModel.store.stateFlow, scope) { state ->
        state.pickSlip.entryAmount.takeIf { it.signum() > 0 }?.toDouble() ?: state.entrySuggestionState.entryAmount
    } }.collectAsStateWithLifecycle()
    val isLoading by remember(viewModel, scope) { select(viewModel.store.stateFlow, scope) { state ->
        state.pickSlip.isSubmitting
    } }.collectAsStateWithLifecycle()
    // Progress is fixed at 0.3 while a submission is in flight and 0 otherwise; it is not derived
    // from real upload progress.
    val progress by remember(viewModel, scope) { select(viewModel.store.stateFlow, scope) { state ->
        if (state.pickSlip.isSubmitting) 0.3f else 0f
    } }.collectAsStateWithLifecycle()
    // Ignores the state and always yields 0, so the bar's start value never changes.
    val start by remember(viewModel, scope) { select(viewModel.store.stateFlow, scope) { state ->
        0f
    } }.collectAsStateWithLifecycle()
    // The selected pickables come out in the iteration order of the selections map's values.
    val selectedPickables by remember(viewModel, scope) { select(viewModel.store.stateFlow, scope) { state ->
        state.lineupState2.selections.values.toList()
    } }.collectAsStateWithLifecycle()

    val onDismissAction: () -> Unit = { onDismissDialog() }

    // With usePlatformDefaultWidth off, the content is not held to the platform's default dialog
    // width and can span the screen.
    Dialog(onDismissRequest = onDismissAction, properties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        usePlatformDefaultWidth = false
    )) {
        // The cast throws if the view's parent is not a DialogWindowProvider, so this lookup has
        // to stay inside the Dialog content.
        val view = LocalView.current
        // Anchor the dialog window to the bottom of the screen
        (view.parent as DialogWindowProvider).window.setGravity(Gravity.BOTTOM)

            // The sheet shape takes its top and bottom corner radii from separate dimensions.
            Column(
                modifier = Modifier
                    .background(
                        color = ThemeColors.sheetBackground, shape = RoundedCornerShape(
                            topStart = Dimensions.sheetTopCorner,
                            topEnd = Dimensions.sheetTopCorner,
                            bottomEnd = Dimensions.sheetBottomCorner,
                            bottomStart = Dimensions.sheetBottomCorner
                        )
                    )
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The title's vertical padding reuses the top corner radius dimension rather
                    // than a padding dimension.
                    Text(
                        text = stringResource(id = R.string.select_your_picks),
                        modifier = Modifier.padding(
                            horizontal = Dimensions.titleHorizontalPadding,
                            vertical = Dimensions.sheetTopCorner
                        ),
                        color = ThemeColors.titleText,
                        fontSize = Dimensions.titleFontSize,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Left
                    )
                    IconButton(
                        onClick = { onDismissDialog() },
                        content = {
                            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                        },
                    )
                }
                Divider(
                    Modifier
                        .fillMaxWidth(),
                    color = ThemeColors.divider
                )
                // Main content
                Box(modifier = Modifier
                    .padding(Dimensions.contentPadding)
                    ) {
                    // The formatted amount is passed into the header string with a literal dollar
                    // sign put in front of it.
                    val formattedEntryAmount =
                        CurrencyUtil.format(entryAmount)

                    // Visibility and contest-lobby mode are fixed on and auto-submit is fixed
                    // unchecked. targetValueChangeUrlById is read straight from the store's
                    // current state, not through a collected selector like the other values.
                    StickyBottomConfirmationComposable(
                        entryAmount = stringResource(
                            id = R.string.lineup_tab_header_contest_entry_amount_v2,
                            "\$$formattedEntryAmount"
                        ),
                        onSubmitButtonClicked = onSubmitEvent,
                        isLoading = isLoading,
                        progress = progress,
                        start = start,
                        color = ThemeColors.confirmationBar,
                        isButtonEnabled = isButtonEnabled,
                        isVisible = true,
                        isContestLobby = true,
                        list = selectedPickables,
                        isAutosubmitChecked = false,
                        autoSubmit = init,
                        targetValueChangeUrlById = viewModel.store.state.targetValueChangeUrlById,
                    )
                }
            }
        }

}
