/*
 * Renders the sheet that offers to raise a pick slip's entry amount. On first composition it runs
 * the caller's init hook, dispatches the open action and requests the pick slip's details. Many
 * slices of the view model's store, plus environment flows, are collected as state and passed into
 * PlayForMoreContent, which sits inside the lineup's summary grid. A granted permission result for
 * the review flow dispatches SubmitPickSlip, and a denied one records a failure and shows an error
 * dialog. Once the store sets isPostPickSlipQuerySuccess, the sheet records the submission and
 * calls the navigation callback.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.UserState as User
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.ui.selectionsummary.SelectionSummaryGrid
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.redux.select
import com.minotia.state.DialogScreen
import com.minotia.ui.pickslip.CompetitionStartTimeComposable as CompetitionStartTime
import com.jalvolia.minotia.mypicks.redux.actions.ShowDialog
import com.jalvolia.minotia.mypicks.redux.actions.FetchPickSlipDetails
import com.jalvolia.minotia.mypicks.redux.actions.PickSlipSubmitFailed
import com.jalvolia.minotia.mypicks.redux.actions.PlayForMoreOpenAction as PlayForMoreOpened
import com.jalvolia.minotia.mypicks.redux.actions.PickSlipSubmitted
import com.jalvolia.minotia.mypicks.redux.actions.SubmitPickSlip
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * init and onCloseSheet default to no-ops, and viewModel defaults to the instance that viewModel()
 * returns for the current owner.
 */
@Composable
internal fun PlayForMoreBottomsheet(
    viewModel: MyPicksViewModel = viewModel(),
    onNavigatePickSlipSubmit: () -> Unit,
    onNavigateToWebView: (url: String) -> Unit,
    init: () -> Unit = {},
    onCloseSheet: () -> Unit = {},
) {

    // Keyed on Unit, so it runs once each time the sheet enters composition, and init always
    // finishes before PlayForMoreOpened is dispatched in the same coroutine.
    LaunchedEffect(Unit) {
        init()
        viewModel.store.dispatch(PlayForMoreOpened)
    }

    // English symbols keep the grouping separator a comma whatever the device locale, and the
    // pattern shows no fraction digits, so 1234567.8 formats as "1,234,568".
    val decimalFormat = DecimalFormat("###,###,##0", DecimalFormatSymbols(Locale.ENGLISH))

    val scope = rememberCoroutineScope()
    val store = viewModel.store

    // Each select derives a flow of one field within scope, and collectAsStateWithLifecycle only
    // collects while the lifecycle is at least STARTED.
    val entrySuggestion by select(store.stateFlow, scope) { it.entrySuggestion }.collectAsStateWithLifecycle()
    val payoutPackage by select(store.stateFlow, scope) { it.payoutPackage }.collectAsStateWithLifecycle()
    val entryAmount by select(store.stateFlow, scope) { it.entryAmount }.collectAsStateWithLifecycle()
    val addedEntryAmount by select(store.stateFlow, scope) { it.addedEntryAmount }.collectAsStateWithLifecycle()
    val dialogTitle by select(store.stateFlow, scope) { it.dialogTitle }.collectAsStateWithLifecycle()
    val dialogTitleString by select(store.stateFlow, scope) { it.dialogTitleString }.collectAsStateWithLifecycle()
    val dialogMessage by select(store.stateFlow, scope) { it.dialogMessage }.collectAsStateWithLifecycle()
    val dialogMessageString by select(store.stateFlow, scope) { it.dialogMessageString }.collectAsStateWithLifecycle()
    val showDialog by select(store.stateFlow, scope) { it.showDialog }.collectAsStateWithLifecycle()
    val optionText by select(store.stateFlow, scope) { it.optionText }.collectAsStateWithLifecycle()
    val dialogScreen by select(store.stateFlow, scope) { it.dialogScreen }.collectAsStateWithLifecycle()
    val isContentHTML by select(store.stateFlow, scope) { it.isContentHTML }.collectAsStateWithLifecycle()

    val dependencies = viewModel.environment
    val payoutRangeConfig = dependencies.payoutRangeConfig()
    // Until userFlow emits, the default User() is used.
    val user by dependencies.userFlow.collectAsStateWithLifecycle(initialValue = User())
    // start and progress stay as State objects rather than delegated values, so they are handed on
    // unread and PlayForMoreContent reads them itself.
    val start = select(store.stateFlow, scope) { it.start }.collectAsStateWithLifecycle()
    val progress = select(store.stateFlow, scope) { it.progress }.collectAsStateWithLifecycle()
    val estimatedPrizingDialogTitle = stringResource(R.string.estimated_prizing_dialog_title)
    // Null when the environment returns no config, since the safe call stops at a null result.
    val estimatedDialogContent = dependencies.estimatedPrizingDialogContentConfig()?.dialogs

    val isLoading by select(store.stateFlow, scope) { it.isLoading }.collectAsStateWithLifecycle()
    val lineup by select(store.stateFlow, scope) { it.pickSlip.lineup }.collectAsStateWithLifecycle()
    // A missing draftGroupId becomes 0, so the countdown and summary lookups and SubmitPickSlip
    // all use key 0 in that case.
    val draftGroupId by select(store.stateFlow, scope) { it.pickSlip.draftGroupId ?: 0 }.collectAsStateWithLifecycle()
    val isPostPickSlipQuerySuccess by select(store.stateFlow, scope) { it.isPostPickSlipQuerySuccess }.collectAsStateWithLifecycle()
    val proposedEntryAmount by select(store.stateFlow, scope) { it.proposedEntryAmount }.collectAsStateWithLifecycle()
    val clickableText by select(store.stateFlow, scope) { it.clickableText }.collectAsStateWithLifecycle()
    val dialogRedirect by select(store.stateFlow, scope) { it.dialogRedirect }.collectAsStateWithLifecycle()
    val dialogType by select(store.stateFlow, scope) { it.dialogType }.collectAsStateWithLifecycle()
    val startTime by select(store.stateFlow, scope) { it.startTime }.collectAsStateWithLifecycle()
    val countdown by select(store.stateFlow, scope) { it.countdown }.collectAsStateWithLifecycle()
    val draftGroupSummary by select(store.stateFlow, scope) { it.draftGroupSummary }.collectAsStateWithLifecycle()
    val fillPercentage by select(store.stateFlow, scope) { it.fillPercentage }.collectAsStateWithLifecycle()
    val remainingFees by select(store.stateFlow, scope) { it.remainingFees }.collectAsStateWithLifecycle()
    val softCap by select(store.stateFlow, scope) { it.softCap }.collectAsStateWithLifecycle()
    val pickSize by select(store.stateFlow, scope) { it.pickSize }.collectAsStateWithLifecycle()
    // Passed on as a State that reads false until the environment's flow emits.
    val isEmployeePlayEnabled = dependencies.isEmployeePlayEnabled.collectAsStateWithLifecycle(initialValue = false)

    // A second start-up effect; init() already ran alongside PlayForMoreOpened.
    LaunchedEffect(Unit) {
        // The pickSlipId is read once from the store's current state when the effect starts, not
        // from a subscription.
        viewModel.store.dispatch(FetchPickSlipDetails(viewModel.store.state.pickSlip.pickSlipId))
    }

    // Restarts whenever the flag changes but acts only on true, using the entryAmount and
    // addedEntryAmount of the composition in which the flag became true.
    LaunchedEffect(isPostPickSlipQuerySuccess) {
        if (isPostPickSlipQuerySuccess) {
            viewModel.store.dispatch(PickSlipSubmitted(entryAmount, addedEntryAmount))
            // Navigation comes after the dispatch, so PickSlipSubmitted reaches the store before
            // the sheet's callback leaves it.
            onNavigatePickSlipSubmit()
        }
    }

    // Starts as null, so the effect below does nothing until the environment publishes a result.
    val permissionCheckResult = dependencies.permissionCheckResult.collectAsStateWithLifecycle(initialValue = null)

    // Rebuilt on each recomposition, capturing that composition's draftGroupId, lineup and
    // addedEntryAmount. The amount is turned into a BigDecimal from its string form, and the
    // lineup is reduced to its draftableIds in order.
    val myPicksReviewAction: () -> Unit = {
        viewModel.store.dispatch(
            SubmitPickSlip(
                draftGroupId,
                BigDecimal(addedEntryAmount.toString()),
                lineup.map { it.draftableId },
            )
        )
    }

    // Restarts whenever the published result changes and destructures it into grant flag, error
    // message and the flow that asked.
    LaunchedEffect(permissionCheckResult.value) {
        permissionCheckResult.value?.let { (isGranted, errorMessage, flow) ->
            if (isGranted) {
                // Only the review flow submits here, but a granted result for any flow is still
                // cleared below.
                if (flow == CoreFlow.MY_PICKS_REVIEW) {
                    myPicksReviewAction()
                }
                // Cleared only after any submit dispatch has run.
                viewModel.environment.clearPermissionCheckResult()
            } else {
                if (flow == CoreFlow.MY_PICKS_REVIEW) {
                    // The failure report reads draftGroupId and pickSlipId straight from the store
                    // state, falling back to 0 and an empty string. The reason text wraps the
                    // message, so "denied" becomes "permissions(denied)".
                    val pickSlipStore = viewModel.store
                    pickSlipStore.dispatch(
                        PickSlipSubmitFailed(
                            pickSlipStore.state.pickSlip.draftGroupId ?: 0,
                            pickSlipStore.state.pickSlip.pickSlipId ?: "",
                            addedEntryAmount,
                            pickSlipStore.state.pickSlip.lineup.map { it.draftableId },
                            "permissions($errorMessage)",
                            errorMessage,
                        )
                    )
                    // Dispatched after the failure action, and shows the permission error's own
                    // message on the My Picks dialog screen with no redirect.
                    pickSlipStore.dispatch(
                        ShowDialog(
                            title = R.string.generic_error_title,
                            confirmText = R.string.ok_confirm,
                            messageString = errorMessage,
                            dialogScreen = DialogScreen.MY_PICKS,
                            dialogRedirect = null,
                        )
                    )
                }
                // A denied result is cleared whether or not it came from the review flow.
                viewModel.environment.clearPermissionCheckResult()
            }
        }
    }

    Box(modifier = Modifier.wrapContentSize()) {
        // Stacks the optional start-time banner above the summary grid.
        Column {
            // The start time is only shown within the last 30 minutes before the start
            if ((countdown[draftGroupId] ?: 0L) <= 1800000L) {
                // The countdown passed in is null when there is no entry for this draftGroupId,
                // and the term falls back to an empty string when the group has no summary.
                CompetitionStartTime(
                    competitionStartTime = startTime,
                    competitionTimeLeft = countdown[draftGroupId],
                    competitionTerm = draftGroupSummary[draftGroupId]?.contestsStartingTerm ?: "",
                    competitionStartTermSuffix = draftGroupSummary[draftGroupId]?.contestsStartingTermSuffix,
                )
            }

            // statIndicatorDetail is read from store.state directly rather than collected, so a
            // change to it alone does not trigger recomposition.
            SelectionSummaryGrid(
                lineup,
                Modifier
                    .background(AppColors.surface, RectangleShape)
                    .padding(horizontal = Dimens.spacingLarge)
                    .padding(top = Dimens.spacingLarge, bottom = Dimens.spacingMedium),
                store.state.statIndicatorDetail,
            ) {
                // Spanning maxLineSpan gives the content block a full row of its own, whatever the
                // grid's column count.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    // Every collected value and callback is forwarded here, so dialog display,
                    // entry amounts and the review action are all handled inside
                    // PlayForMoreContent.
                    PlayForMoreContent(
                        viewModel = viewModel,
                        onNavigateToWebView = onNavigateToWebView,
                        decimalFormat = decimalFormat,
                        progress = progress,
                        start = start,
                        payoutRangeConfig = payoutRangeConfig,
                        entrySuggestion = entrySuggestion,
                        payoutPackage = payoutPackage,
                        lineup = lineup,
                        entryAmount = entryAmount,
                        addedEntryAmount = addedEntryAmount,
                        fillPercentage = fillPercentage,
                        softCap = softCap,
                        remainingFees = remainingFees,
                        pickSize = pickSize,
                        estimatedPrizingDialogTitle = estimatedPrizingDialogTitle,
                        estimatedDialogContent = estimatedDialogContent,
                        user = user,
                        isLoading = isLoading,
                        isEmployeePlayEnabled = isEmployeePlayEnabled,
                        myPicksReviewAction = myPicksReviewAction,
                        showDialog = showDialog,
                        dialogScreen = dialogScreen,
                        dialogTitle = dialogTitle,
                        dialogTitleString = dialogTitleString,
                        dialogMessage = dialogMessage,
                        proposedEntryAmount = proposedEntryAmount,
                        dialogMessageString = dialogMessageString,
                        optionText = optionText,
                        clickableText = clickableText,
                        onCloseSheet = onCloseSheet,
                        dialogType = dialogType,
                        draftGroupId = draftGroupId,
                        dialogRedirect = dialogRedirect,
                    )
                }
            }
        }
    }
}
