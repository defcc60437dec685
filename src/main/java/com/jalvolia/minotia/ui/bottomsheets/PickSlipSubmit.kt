/*
 * Draws the submit sheet for a pick slip from the redux store and sends the entry. Each needed
 * slice of state is selected from the store flow and collected with the lifecycle: the selections,
 * the amount, the submit status, the submitting flag, the start time, the group ids and the
 * contest ids. A submit tap is tracked first. A signed-out user then goes through the sign-in
 * launcher, and a signed-in one goes to checkPermissionsAndSubmit. That path either dispatches the
 * entry directly or starts a permission flow whose answer returns through
 * environment.permissionCheck() to the effect that enters or refuses. The store's submit status
 * decides how the sheet is left, and each exit back to the review, the deposit page or the dialog
 * close resets the status to NOT_SUBMITTED. Layout sizes are written back into remembered state
 * from onGloballyPositioned, so the header offset, the card background and the column width settle
 * after a layout pass.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.SnackbarDuration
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
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.LocalContext
import com.jalvolia.accountplatform.createLoginIntent
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.Restricted
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.R
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.pickslip.PickSlipFinalizeEventAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.model.PlayForType
import com.minotia.state.DialogScreen
import com.minotia.model.frc.PickSlipConfig
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.minotia.ui.pickslip.CompetitionStartTimeComposable
import com.minotia.ui.pickslip.StickyBottomConfirmationComposable
import com.jalvolia.minotia.pickexperience.ui.pickslip.PickSlipInformationDialog
import com.jalvolia.minotia.pickexperience.ui.pickslip.currentTimeState
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.user
import com.minotia.model.ContestEntry
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShowDialog
import com.jalvolia.minotia.tracking.common.pickslip.ClickEventAction as PickSlipFinalizeClickEvent
import com.jalvolia.minotia.tracking.common.pickslip.ScreenEventAction as PickSlipFinalizeEvent
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipSubmitStatusSetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SubmitInProgressAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryAction as SubmitPickSlip
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.UserState as UserAccount
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import java.math.BigDecimal

/**
 * Value of the "URL" annotation on the underlined range; the click handler only checks that an
 * annotation with that tag exists at the offset and opens the string-resource URL, so this value
 * is never read back.
 */
private const val ENTRY_DISTRIBUTION_LINK_ANNOTATION: String = "entry_distribution_url"

/**
 * The pick slip's submit sheet over the home: the picks and the proposed entry, the contest rules
 * and the submit bar. Submitting signs in first when the user is signed out, then checks the entry
 * permissions and enters the proposal (PickSlipEntryAction); a placed entry closes the sheet (the
 * home shows the success layover), a refused one shows its dialog (PickSlipInformationDialog).
 */
@Composable
fun PickSlipSubmit(
    viewModel: PickExperienceViewModel,
    viewContestBreakDown: () -> Unit = {},
    onCloseSheet: () -> Unit = {},
    onReturnToReview: () -> Unit = {},
    onRedirectToAccountSetting: () -> Unit = {},
    onNavigateToSecureDeposit: () -> Unit = {},
    onNavigateToMyPicks: () -> Unit = {},
    onNavigateToWebView: (url: String) -> Unit = {},
    init: () -> Unit = {},
) {
    // Keyed on Unit, so init and the load-tracking dispatch run once when the sheet enters
    // composition, not on recompositions, and init runs before the event is dispatched.
    LaunchedEffect(Unit) {
        init()
        viewModel.store.dispatch(PickSlipFinalizeEvent(actionType = ActionType.LOAD, eventAction = PickSlipFinalizeEventAction.LOAD_FINALIZE_RECEIPT))
    }
    val coroutineScope = rememberCoroutineScope()
    val redux = viewModel.store
    val context = LocalContext.current
    // The map's values become a list in the map's iteration order; the same list feeds the grid
    // cells, the submit-enabled check and the pickable ids sent with the entry.
    val selectedPlayers by redux.stateFlow.select(coroutineScope) { it.lineupState2.selections.values.toList() }
        .collectAsStateWithLifecycle()
    // Held as a Double for display and comparisons; the entry converts it back with toBigDecimal,
    // which goes through the Double's decimal text, e.g. 10.5 becomes BigDecimal 10.5.
    val proposedEntryAmount by redux.stateFlow.select(coroutineScope) { it.pickSlip.proposedEntryAmount.toDouble() }
        .collectAsStateWithLifecycle()
    val environment = viewModel.environment
    // Until the user flow emits, a default UserAccount is used, so balance, bonus balance and
    // isLoggedIn come from that default.
    val user = viewModel.user().collectAsStateWithLifecycle(initialValue = UserAccount())
    val submitStatus = redux.stateFlow.select(coroutineScope) { it.pickSlip.submitStatus }.collectAsStateWithLifecycle()
    // The submitting flag both shows the button as loading and keeps validForSubmission false, so
    // a second tap cannot send the entry again while one is in flight.
    val isLoading = redux.stateFlow.select(coroutineScope) { it.pickSlip.isSubmitting }.collectAsStateWithLifecycle()
    // The start and progress of the submit bar's clock: running while the entry is sent.
    val start = redux.stateFlow.select(coroutineScope) { 0.0f }.collectAsStateWithLifecycle()
    // Handed to the submit bar as nextGameStartTime, while start is handed over as clockStatus.
    val progress = redux.stateFlow.select(coroutineScope) { if (it.pickSlip.isSubmitting) 0.3f else 0.0f }.collectAsStateWithLifecycle()
    // When the selected contest or its start time is absent, the slip never counts as started.
    val startingTime = redux.stateFlow.select(coroutineScope) { state ->
        state.contests.selectedContest()?.startTime?.time ?: Long.MAX_VALUE
    }.collectAsStateWithLifecycle()
    // The top-level pickGroupId is what the entry sends as its pickGroupId.
    val draftGroupId = redux.stateFlow.select(coroutineScope) { it.pickGroupId }.collectAsStateWithLifecycle()
    val contestGroupId = redux.stateFlow.select(coroutineScope) { it.pickSlip.contestGroupId }
        .collectAsStateWithLifecycle()
    // Only the keys of the slip's contests map are used; each becomes a ContestEntry carrying just
    // that id.
    val contestList = redux.stateFlow.select(coroutineScope) { it.pickSlip.contests.keys.toList() }.collectAsStateWithLifecycle()
    val startingTerm = stringResource(R.string.pickslip_submit_starting_term)
    val localDensity = LocalDensity.current

    // Height of the start-time header; it stays 0.dp when no header is drawn, so the grid and card
    // then start at the top.
    var heightIs by remember { mutableStateOf(0.dp) }
    // Root y of the rules column, used as the bottom edge of the card background.
    var topOfMainBody by remember { mutableStateOf(0.dp) }
    // Height of the first grid item, used as the top edge of the card background.
    var topOfSummary by remember { mutableStateOf(0.dp) }
    // Starts at Dimens.gridWidth and is replaced by the rules column's measured width after
    // layout.
    var widthOfPlayCards by remember { mutableStateOf(Dimens.gridWidth) }

    // A measured width above Dimens.maxWidth falls back to the fixed cell width; otherwise each
    // cell takes half the width less padding, e.g. a 360.dp width with 8.dp padding would give
    // 172.dp cells, two per row.
    val gridWidth =
        if (widthOfPlayCards > Dimens.maxWidth) Dimens.gridWidth else (widthOfPlayCards / 2) - Dimens.gridPadding

    // The fallback underlines the first occurrence of the underline string inside the info string,
    // so that string must appear in the info text for the annotation range to be valid.
    val contestRuleText =
            buildAnnotatedString {
                val contestRuleInfo = stringResource(R.string.contest_rule_info)
                val contestRuleTextUnderLine = stringResource(R.string.contest_rule_underline)
                // indexOf returns the first match only, so a repeated underline phrase is linked
                // only at its first position.
                val underlineStartInd = contestRuleInfo.indexOf(contestRuleTextUnderLine)
                val underlineEndInd = underlineStartInd + contestRuleTextUnderLine.length
                append(contestRuleInfo)
                // The tag must stay "URL", because the ClickableText handler looks up annotations
                // by that exact tag.
                addStringAnnotation(
                    tag = "URL",
                    annotation = ENTRY_DISTRIBUTION_LINK_ANNOTATION,
                    start = underlineStartInd,
                    end = underlineEndInd,
                )
                addStyle(SpanStyle(textDecoration = TextDecoration.Underline), underlineStartInd, underlineEndInd)
            }
    val uriHandler = LocalUriHandler.current
    val entryDistributionUrl = stringResource(R.string.entry_distribution_information_url)

    // Back to the review (a refusal's revise, the system back): the proposal's status is cleared first, or the review opens this sheet again.
    val returnToReview = {
        viewModel.store.dispatch(PickSlipSubmitStatusSetAction(SubmitStatus.NOT_SUBMITTED))
        onReturnToReview()
    }
    // The system back and the dialog's revise share this lambda, so both clear the status before
    // leaving.
    BackHandler(onBack = returnToReview)
    // A placed entry closes the sheet; the home shows the success layover over the lobby.
    LaunchedEffect(submitStatus.value) {
        // Only SUCCESS acts here. The effect reruns only when the status value changes, and the
        // refusal statuses are handled when the information dialog closes.
        when (submitStatus.value) {
            SubmitStatus.SUCCESS -> {
                onCloseSheet()
            }
            else -> {}
        }
    }
    // Starts as null, which the permission effect skips, so nothing is entered before an answer
    // arrives.
    val permissionCheckResult = environment.permissionCheck().collectAsStateWithLifecycle(initialValue = null)
    // Reads false until the environment emits, so a tap before then goes through the permission
    // flow.
    val isEmployeePlayEnabled = environment.isEmployeePlayEnabled().collectAsStateWithLifecycle(initialValue = false)
    // Enters the proposal: the proposed amount into the proposed contests with the slip's picks.
    val pickSlipSubmitActions: () -> Unit = {
        val contestEntries = contestList.value.map { ContestEntry(id = it) }
        viewModel.store.dispatch(
            SubmitPickSlip(
                pickGroupId = draftGroupId.value,
                contestGroupId = contestGroupId.value,
                entryAmount = proposedEntryAmount.toBigDecimal(),
                contestEntries = contestEntries,
                pickableIds = selectedPlayers.map { it.selection.pickableMarketSelectionId }.toSet(),
            ),
        )
    }
    // Asks for the permissions an entry of this amount needs; the answer comes back below.
    val checkPermissionsAndSubmit: () -> Unit = {
        if (isEmployeePlayEnabled.value) {
            // With employee play enabled, no permission flow is started and the entry is
            // dispatched at once.
            pickSlipSubmitActions()
        } else if (proposedEntryAmount > 0.0) {
            // A positive amount asks for the paid-entry permission, and zero asks for the
            // free-entry one; both include ViewMinoTia. The flow is tagged PICKSLIP_SUBMIT so the
            // effect below can match the answer.
            environment.startFlow(
                setOf(MinoTiaPermissions.ViewMinoTia, MinoTiaPermissions.AllowPaidMinoTiaEntry),
                CoreFlow.PICKSLIP_SUBMIT,
            )
        } else {
            environment.startFlow(
                setOf(MinoTiaPermissions.ViewMinoTia, MinoTiaPermissions.AllowFreeMinoTiaEntry),
                CoreFlow.PICKSLIP_SUBMIT,
            )
        }
    }
    // A signed-out user signs in first (the account platform's page); a signed-in result goes on
    // to the permission check and the entry.
    val startForLoginResult = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val apResult = result.data?.extras?.getSerializable("AP_RESULT")
        // Only an OK result whose extras hold a LoginAuthenticated or Restricted under "AP_RESULT"
        // continues; a cancel or any other result leaves the sheet as it was. The user refresh is
        // requested before the check, and the check reads the amount and employee flag already
        // collected.
        if (result.resultCode == Activity.RESULT_OK && (apResult is LoginAuthenticated || apResult is Restricted)) {
            viewModel.refreshUserState(isKeyReset = false)
            checkPermissionsAndSubmit()
        }
    }
    // Validation of Permission check
    LaunchedEffect(permissionCheckResult.value) {
        // The result is a triple: first is the pass flag, second the message shown and logged on
        // refusal, third the flow that asked.
        permissionCheckResult.value?.let {
            // Answers for other flows return before clearPermissionCheck, so they are left in
            // place for their own handler.
            if (it.third != CoreFlow.PICKSLIP_SUBMIT) return@let
            // A pass dispatches the entry with the selections, contests and amount read at this
            // moment, not at the time of the tap.
            if (it.first) {
                pickSlipSubmitActions()
            } else {
                // A refusal is tracked before the dialog, with the message in the label, e.g. a
                // message "X" becomes "permissions(X)".
                viewModel.store.dispatch(
                    PickSlipFinalizeEvent(
                        actionType = ActionType.FAILURE,
                        eventAction = PickSlipFinalizeEventAction.SUBMISSION_FAILED,
                        label = "permissions(${it.second})",
                    ),
                )
                // The refusal message goes in as the dialog's text under the generic error title,
                // on the PICKSLIP_SUBMIT dialog screen.
                viewModel.store.dispatch(
                    ShowDialog(
                        title = null,
                        titleRes = R.string.generic_error_title,
                        messageRes = null,
                        confirmButtonTextRes = R.string.error_message_button_text,
                        message = it.second,
                        dismissButtonTextRes = null,
                        onConfirm = null,
                        dialogScreen = DialogScreen.PICKSLIP_SUBMIT,
                        iconRes = null,
                        secondaryButtonTextRes = null,
                        onDismiss = null,
                    ),
                )
            }
            // Reached after both the pass and the refusal branch, so each PICKSLIP_SUBMIT answer
            // is cleared once it has been handled.
            environment.clearPermissionCheck()
        }
    }
    // UI!
    Box(
        Modifier.background(Colors.background),
    ) {
        // currentTime starts at 0L until the first tick. Collection only runs while RESUMED.
        val currentTime = viewModel.currentTimeState
            .collectAsStateWithLifecycle(initialValue = 0L, minActiveState = Lifecycle.State.RESUMED)
        // Before the first tick currentTime is 0L, so the remainder equals the start time itself.
        // With no start time it is Long.MAX_VALUE less the current time, which stays positive, so
        // the game never counts as started.
        val timeRemaining = startingTime.value - currentTime.value
        // The header is drawn only for a known start time; otherwise heightIs is never set and
        // keeps 0.dp.
        if (startingTime.value != Long.MAX_VALUE) {
            // Its measured pixel height is converted to dp and pushes the card background and the
            // grid down by that amount.
            CompetitionStartTimeComposable(
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .align(Alignment.TopCenter)
                    .onGloballyPositioned { coordinates ->
                        heightIs = with(localDensity) { coordinates.size.height.toDp() }
                    },
                competitionStartTime = startingTime.value,
                competitionTimeLeft = timeRemaining,
                competitionStartTermSuffix = null,
                competitionTerm = startingTerm,
            )
        }
        // Card background behind the pick summary
        Spacer(
            modifier = Modifier
                .offset(y = topOfSummary + heightIs)
                .padding(Dimens.screenPadding)
                .background(Colors.cardBackground, RoundedCornerShape(Dimens.cornerRadius))
                .height((topOfMainBody - topOfSummary - heightIs).coerceAtLeast(0.dp))
                .fillMaxWidth(),
        )
        // Adaptive columns are at least gridWidth wide, so with half-width cells two selections
        // share a row. The grid is offset by the header height, so it starts below the clock.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(gridWidth),
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .fillMaxHeight()
                .offset(y = heightIs)
                .padding(start = Dimens.screenPadding, end = Dimens.screenPadding)
                .scrollable(rememberScrollableState { it }, Orientation.Vertical),
            verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing, Alignment.Top),
            horizontalArrangement = Arrangement.spacedBy(Dimens.screenPadding, Alignment.CenterHorizontally),
        ) {
            // A full-row first item whose measured height becomes topOfSummary, where the card
            // background begins.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Spacer(
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        topOfSummary = with(localDensity) { coordinates.size.height.toDp() }
                    },
                )
            }
            // One cell per selection showing the entity's display name over the market name; the
            // index is ignored.
            itemsIndexed(selectedPlayers) { _, player ->
                Box(modifier = Modifier.width(gridWidth)) {
                    Column {
                        Text(text = player.pickable.firstPickableEntity.displayName, color = Colors.textPrimary)
                        Text(text = player.marketCategory.marketName, color = Colors.textSecondary)
                    }
                }
            }
            // Full-row gap between the selection cells and the rules column.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Spacer(modifier = Modifier.height(Dimens.itemSpacing))
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                // The card background's height is topOfMainBody − topOfSummary − heightIs, floored
                // at 0.dp. For example, a 40.dp header, a 0.dp first item and this column at root
                // y 300.dp give a 260.dp card.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { coordinates ->
                            topOfMainBody = with(localDensity) { coordinates.positionInRoot().y.toDp() }
                            // This width feeds gridWidth, so the cell width is recomputed on the
                            // next composition after layout.
                            widthOfPlayCards = with(localDensity) { coordinates.size.width.toDp() }
                        },
                ) {
                    ClickableText(
                        text = contestRuleText,
                        onClick = { offset ->
                            contestRuleText.getStringAnnotations("URL", offset, offset).firstOrNull()?.let {
                                // Any "URL" annotation at the tapped offset opens the URL from the
                                // string resource; taps outside the underlined range do nothing.
                                uriHandler.openUri(entryDistributionUrl)
                            }
                        },
                    )
                    // The contest breakdown: the tap is tracked, then the proposal's contests open.
                    Text(
                        text = stringResource(R.string.view_contest_breakdown_button),
                        modifier = Modifier.clickable {
                            // The breakdown tap is tracked before navigating.
                            viewModel.store.dispatch(PickSlipFinalizeClickEvent(eventAction = PickSlipFinalizeEventAction.CLICK_CONTEST_BREAKDOWN))
                            viewContestBreakDown()
                        },
                        color = Colors.textPrimary,
                    )
                }
            }
        }
        // The entry's refusals (insufficient funds, a player out, partial entry, ...): a placed
        // entry's failure closes the sheet or goes back to review as the answer says.
        PickSlipInformationDialog(
            viewModel = viewModel,
            balance = user.value.balance,
            onClose = {
                when (submitStatus.value) {
                    // CLOSE_SHEET closes the sheet and RETURN_TO_REVIEW calls onReturnToReview
                    // directly rather than through returnToReview. The reset to NOT_SUBMITTED
                    // below still follows for every status.
                    SubmitStatus.CLOSE_SHEET -> onCloseSheet()
                    SubmitStatus.RETURN_TO_REVIEW -> onReturnToReview()
                    else -> {}
                }
                viewModel.store.dispatch(PickSlipSubmitStatusSetAction(SubmitStatus.NOT_SUBMITTED))
            },
            onReturnToReview = returnToReview,
            onNavigateToSecureDeposit = {
                viewModel.store.dispatch(PickSlipSubmitStatusSetAction(SubmitStatus.NOT_SUBMITTED))
                onNavigateToSecureDeposit()
            },
            onNavigateToWebView = onNavigateToWebView,
            dialogScreen = DialogScreen.PICKSLIP_SUBMIT,
        )
        // The submit bar is pinned to the bottom of the sheet, above the grid and the dialog.
        Box(Modifier.align(Alignment.BottomCenter)) {
            // A remainder of zero or less counts as started and disables submitting; for example,
            // a start time equal to the current time gives 0 and so counts as started.
            val hasGameStarted = timeRemaining <= 0L
            // The bonus is passed as the multiplier text only when it is present and above zero;
            // otherwise null is passed.
            val bonusBalance = user.value.bonusBalance
            // The button text is "$" plus the formatted balance, or formatAmount(0.0) when the
            // balance is null. The bar is enabled only before the start, while no submit is in
            // flight and with at least one selection.
            StickyBottomConfirmationComposable(
                choice = PlayForType.PLAY_FOR,
                amount = proposedEntryAmount,
                stickyButtonText = "\$${user.value.balance?.let { formatBigDecimalAmount(it) } ?: formatAmount(0.0)}",
                onStickyButtonClicked = {
                    viewModel.store.dispatch(PickSlipFinalizeClickEvent(eventAction = PickSlipFinalizeEventAction.CLICK_SUBMIT))
                    if (user.value.isLoggedIn == true) {
                        // Only isLoggedIn equal to true goes straight to the check; false or null
                        // launches the sign-in intent, and the launcher's callback continues from
                        // there.
                        checkPermissionsAndSubmit()
                    } else {
                        startForLoginResult.launch(createLoginIntent(context))
                    }
                },
                stickyButtonCallToAction = stringResource(
                    R.string.submit_button_text,
                    "\$" + formatAmount(proposedEntryAmount),
                ),
                loading = isLoading.value,
                multiplier = if (bonusBalance != null && bonusBalance > BigDecimal.ZERO) {
                    "\$" + formatBigDecimalAmount(bonusBalance)
                } else {
                    null
                },
                nextGameStartTime = progress.value,
                clockStatus = start.value,
                buttonSharedColor = Colors.buttonPrimary,
                validForSubmission = !hasGameStarted && !isLoading.value && selectedPlayers.isNotEmpty(),
                playFor = false,
                enableLoginButton = true,
            )
        }
    }
}
