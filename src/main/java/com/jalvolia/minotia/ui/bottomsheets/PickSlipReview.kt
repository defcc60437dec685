/*
 * Shows a pick slip for review and sends it for entry: one composable reads slices of the view
 * model's store as lifecycle-aware state, derives validity, button text and enablement from them,
 * and lays out a pick list above a summary pinned to the bottom. A logged-in confirm either
 * dispatches the query action at once or starts a permission flow; that flow's result comes back
 * through environment.permissionCheck and an effect that acts on it. A logged-out confirm opens
 * the login activity, and its result handler refreshes the user, starts flows or relaunches
 * through the launcher stored in the store. Sheets and a dialog appear as store state asks for
 * them.
 */
package com.jalvolia.minotia.ui.bottomsheets

import com.jalvolia.minotia.pickexperience.tracking.AnalyticsEvent
import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APRegistrationSuccess
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.LoginRequested
import com.jalvolia.accountplatform.results.RegistrationRequested
import com.jalvolia.accountplatform.results.Restricted
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity as ValidLineupSummaryStatus
import com.jalvolia.minotia.pickexperience.tracking.LineupReviewAction
import com.jalvolia.minotia.pickexperience.tracking.PermissionErrorAction
import com.jalvolia.minotia.pickexperience.tracking.PickSlipReviewViewed
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.pickexperience.tracking.AuthErrorAction
import com.jalvolia.minotia.pickexperience.tracking.AuthFailureAction
import com.jalvolia.minotia.tracking.common.auth.AuthFlow
import com.jalvolia.minotia.pickexperience.tracking.AuthRegistrationAction
import com.jalvolia.minotia.pickexperience.tracking.AuthStartAction
import com.jalvolia.minotia.tracking.experiments.ExperimentsEventAction
import com.jalvolia.minotia.ui.pickslip.PickSlipReviewComposable
import com.jalvolia.minotia.pickexperience.ui.pickslip.currentTimeState
import com.jalvolia.minotia.pickexperience.ui.pickslip.PickSlipInformationDialog
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.LineupCorrelationBottomSheet
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.PickUnavailableBottomSheet
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.ProjectionChangedBottomSheet
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PicksUnavailable
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ProjectionChanged
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.RemoveSelectionsAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipSubmitStatusSetAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.*
import com.jalvolia.minotia.pickexperience.model.pickexperience.PayoutPackage
import com.minotia.model.PlayForType
import com.jalvolia.minotia.pickexperience.model.pickexperience.ValidPickableStatus
import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.minotia.model.SportLeagueType
import com.minotia.state.DialogScreen
import com.minotia.ui.dialogs.MinoTiaDialogWithClickableText as MinoTiaDialog
import com.minotia.ui.payoutsummary.PlayForComposable
import com.minotia.ui.pickslip.StickyBottomConfirmationComposable
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShowDialog
import com.jalvolia.minotia.experiments.ExperimentCoordinator as HeaderParams
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LineupDialogAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SubmitInProgressAction as LineupSubmitAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipQueryAction as LineupSuccessAction
import com.jalvolia.accountplatform.AccountPlatformEntry
import com.jalvolia.accountplatform.createLoginIntent
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.UserState as UserAccount
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import java.math.BigDecimal
import java.time.ZoneId

/**
 * Function that creates view for PickSlipReview using Jetpack Compose.
 */
@Composable
fun PickSlipReview(
    viewModel: PickExperienceViewModel,
    isFirstTimeSeeingPayoutRangeToolTip: State<Boolean>,
    onBackPressed: () -> Unit,
    onContinueButtonClicked: () -> Unit,
    onNavigatePlayerCard: (Int, Int, Int, Int) -> Unit,
    onNavigateToWebView: (String) -> Unit,
    onNavigateSecureDeposit: () -> Unit,
    init: () -> Unit = {}, // called when screen is viewed
    experimentCoordinator: HeaderParams
) {
    // Variables derived from the PickSlip ViewModel
    val environment = viewModel.environment
    // Selectors below read the store through stateFlow, so they recompose on change, while
    // callbacks and a few branches read store.state as it is when they run.
    val store = viewModel.store
    // Held for building login and registration intents inside callbacks, which run outside
    // composition.
    val context = LocalContext.current
    // This scope ends with the composition and is handed to every select call below.
    val coroutineScope = rememberCoroutineScope()

    // The first validity decides button text, the summary and isLineupValid, and an empty list
    // counts as NO_PLAYERS. For example, [UNDER_DISTINCT_TEAMS_REQUIRED_INVALID,
    // MINIMUM_LINEUP_COUNT_REACHED_VALID] yields the invalid one. The full list on the next line
    // drives only the warnings.
    val lineupStatus by store.stateFlow.select(coroutineScope) { it.lineupState2.lineupSummaryValidities.firstOrNull() ?: ValidLineupSummaryStatus.NO_PLAYERS }.collectAsStateWithLifecycle()
    val lineupStatuses by store.stateFlow.select(coroutineScope) { it.lineupState2.lineupSummaryValidities }.collectAsStateWithLifecycle()

    val entrySuggestion by store.stateFlow.select(coroutineScope) { it.entrySuggestionState }.collectAsStateWithLifecycle()
    val payoutPackage by store.stateFlow.select(coroutineScope) { it.entrySuggestionState.payoutPackages }.collectAsStateWithLifecycle()
    // A positive slip amount wins, and zero or a negative amount falls back to the suggestion,
    // which goes through its string form into a BigDecimal. For example, a slip amount of 0 with a
    // suggestion of 10 gives 10.0, and a slip amount of 25 gives 25.0.
    val entryAmount by store.stateFlow.select(coroutineScope) { (it.pickSlip.entryAmount.takeIf { amount -> amount.signum() > 0 } ?: BigDecimal(it.entrySuggestionState.entryAmount.toString())).toDouble() }.collectAsStateWithLifecycle()
    // Until the view model's flow emits, this is a default UserAccount, so the login checks below
    // use "== true" and a missing value counts as logged out.
    val user by viewModel.user().collectAsStateWithLifecycle(initialValue = UserAccount())
    val draftGroupId by store.stateFlow.select(coroutineScope) { it.pickGroupId }.collectAsStateWithLifecycle()
    val allPlayers by store.stateFlow.select(coroutineScope) { it.lineupState2.selections.values.toList() }.collectAsStateWithLifecycle()
    val selectedPlayers by store.stateFlow.select(coroutineScope) { it.lineupState2.selections }.collectAsStateWithLifecycle()
    val dialogTitle by store.stateFlow.select(coroutineScope) { it.dialogState.titleRes }.collectAsStateWithLifecycle()
    val dialogTitleString by store.stateFlow.select(coroutineScope) { it.dialogState.title }.collectAsStateWithLifecycle()
    val dialogMessageString by store.stateFlow.select(coroutineScope) { it.dialogState.message }.collectAsStateWithLifecycle()
    val dialogMessage by store.stateFlow.select(coroutineScope) { null as Int? }.collectAsStateWithLifecycle() // the store's dialogs carry their message as text
    val dialogButtonText by store.stateFlow.select(coroutineScope) { it.dialogState.confirmButtonTextRes }.collectAsStateWithLifecycle()
    val showDialog by store.stateFlow.select(coroutineScope) { it.dialogState.isVisible }.collectAsStateWithLifecycle()
    // Read as a Double. It is the amount on the sticky confirmation and the amount handed to the
    // dialog's confirm handler.
    val proposedEntryAmount by store.stateFlow.select(coroutineScope) { it.pickSlip.proposedEntryAmount.toDouble() }.collectAsStateWithLifecycle()
    val dialogScreen by store.stateFlow.select(coroutineScope) { it.dialogState.dialogScreen }.collectAsStateWithLifecycle()
    val clickableText by store.stateFlow.select(coroutineScope) { null as Int? }.collectAsStateWithLifecycle() // no link text on the store's dialogs
    // Turns true once the submit status reaches CONTEST_BREAKDOWN, which sets off the effect that
    // leaves this screen.
    val isPostSuccess by store.stateFlow.select(coroutineScope) { it.pickSlip.submitStatus == SubmitStatus.CONTEST_BREAKDOWN }.collectAsStateWithLifecycle()
    // Both sources come from the same selections map, so this keeps each value whose own
    // pickableId is one of the map's keys. A value stored under a different key is dropped.
    val players = allPlayers.filter { it -> selectedPlayers.keys.contains(it.pickable.pickableId) }

    // The pick counts a contest accepts. It is checked with contains(pickSize) and listed in the
    // warning about an unsupported count.
    val availablePicksSize by store.stateFlow.select(coroutineScope) { it.entrySuggestionState.pickCounts }.collectAsStateWithLifecycle()
    val pickSize by store.stateFlow.select(coroutineScope) { it.lineupState2.selections.size }.collectAsStateWithLifecycle()
    // Resolved here because stringResource is composable and cannot be called from the
    // onInfoClicked lambda that uses it.
    val estimatedPrizingDialogTitle = stringResource(R.string.estimated_prizing_dialog_title)
    // May be null, in which case estimatedDialogContent is null as well and goes to the view model
    // as it is.
    val estimatedPrizingDialogContentConfig = environment.estimatedPrizingConfig()
    val estimatedDialogContent = estimatedPrizingDialogContentConfig?.dialogs

    val isLoading by store.stateFlow.select(coroutineScope) { it.pickSlip.isSubmitting }.collectAsStateWithLifecycle()
    val dialogRedirect by store.stateFlow.select(coroutineScope) { null as String? }.collectAsStateWithLifecycle() // no redirect on the store's dialogs
    // Handed back to the view model's dismiss and confirm handlers so they know which dialog they
    // are closing.
    val dialogType by store.stateFlow.select(coroutineScope) { it.dialogState.type }.collectAsStateWithLifecycle()
    // Both maps are keyed by pick count and read with getOrDefault(pickSize, ...), so a missing
    // count gives 0f or zero.
    val fillPercentage by store.stateFlow.select(coroutineScope) { it.contestFillRate.fillPercentageByNumberOfPicks }.collectAsStateWithLifecycle()
    val remainingFees by store.stateFlow.select(coroutineScope) { it.contestFillRate.remainingEntryFeesByNumberOfPicks }.collectAsStateWithLifecycle()
    val softCap by store.stateFlow.select(coroutineScope) { 0 }.collectAsStateWithLifecycle() // the fill-rate answer has no soft cap
    val hasOpenWebViewFromToolTip by store.stateFlow.select(coroutineScope) { false }.collectAsStateWithLifecycle() // the tooltip's page opens outside the store
    val payoutRangeConfig = environment.payoutRangeConfig()
    // Always 0f; it goes to the sticky button as clockStatus.
    val start by store.stateFlow.select(coroutineScope) { 0f }.collectAsStateWithLifecycle()
    // 0.3f while a submit is running, otherwise 0f; it goes to the sticky button as
    // nextGameStartTime.
    val progress by store.stateFlow.select(coroutineScope) { if (it.pickSlip.isSubmitting) 0.3f else 0f }.collectAsStateWithLifecycle()
    // With no selected contest or no start time this is Long.MAX_VALUE, which keeps hasGameStarted
    // false.
    val startTime by store.stateFlow.select(coroutineScope) { it.contests.selectedContest()?.startTime?.time ?: Long.MAX_VALUE }.collectAsStateWithLifecycle()
    // False until the flow emits. When true, continue and registration skip the permission flow
    // and act at once.
    val isEmployeePlayEnabled by environment.isEmployeePlayEnabled()
        .collectAsStateWithLifecycle(false)
    // Starts at 0L, so before the first emission the geolocation counts as fast in the
    // registration action.
    val geolocationDuration by environment.geolocationDuration().collectAsStateWithLifecycle(0L)

    // Runs after a registration succeeds: directly when employee play is on, otherwise once the
    // REG permission flow passes. It activates the experiment and does nothing more unless the
    // experiment's value is exactly "Enabled". For example, DenyDeposit false with a duration of
    // 2500 navigates to secure deposit; a duration of 3500, or DenyDeposit null or true, sends the
    // failure event instead.
    val pickSlipReviewRegAction: () -> Unit =
        {
            experimentCoordinator.activate("Pick6_Registration_Deposit_Route_V2")
            val geolocationSlow = geolocationDuration > 3000L
            val denyDeposit =
                environment.hasPermission(MinoTiaPermissions.DenyDeposit)

            if (experimentCoordinator.getValue("Pick6_Registration_Deposit_Route_V2") == "Enabled") {
                // Only an explicit "not denied" with a fast geolocation goes to the deposit screen
                if (denyDeposit != false || geolocationSlow) {
                    // The event carries both permissionDenied and slow, so it records which of the
                    // two conditions blocked the redirect.
                    store.dispatch(
                        AnalyticsEvent(
                            event = "deposit_route_experiment",
                            actionType = ActionType.FAILURE,
                            eventScreen = EventScreen.PICK_REVIEW,
                            eventSubArea = EventSubArea.PAYMENT_SELECTION,
                            action = ExperimentsEventAction.FAILED_DEPOSIT_REDIRECT,
                            permissionDenied = denyDeposit,
                            slow = geolocationSlow
                        )
                    )
                } else {
                    onNavigateSecureDeposit()
                }
            }
        }

    /**
     * Fires once on mount when the screen is composed
     * Triggers init callback and analytics events
     */
    LaunchedEffect(Unit) {
        // Runs once for each time this screen enters composition, so the analytics below reflect
        // the picks of the first composition only.
        init()
        // The viewed event is dispatched before the lineup details, so it comes first.
        store.dispatch(PickSlipReviewViewed)
        // Each list in LineupReviewAction has one entry per pick in the same order, so index i in
        // every list describes the same pick.
        buildLineupPlayerDetails(players, selectedPlayers).let {
            store.dispatch(
                LineupReviewAction(
                    player_ids = it.map { it.pickable.firstPickableEntity.dkId },
                    display_names = it.map { it.pickable.firstPickableEntity.displayName },
                    stat_type_ids = it.map { it.marketCategory.marketName },
                    less_more = it.map {
                        // LESS_SELECTED becomes "less", MORE_SELECTED becomes "more", and any
                        // other status becomes an empty string, which keeps the list the same
                        // length as the others.
                        when (it.selectionStatus) {
                            PlayerSelectionStatus.LESS_SELECTED -> { "less" }
                            PlayerSelectionStatus.MORE_SELECTED -> { "more" }
                            else -> {
                                ""
                            }
                        }
                    },
                    injury_status = it.map { if(it.validity == ValidPickableStatus.VALID) "selected" else "locked"},
                    draftable_ids = it.map { it.selection.pickableMarketSelectionId },
                    lays_lifts_text = it.map {
                        when (it.selectionStatus) {
                            // Uses the display name of the chosen stat line proposition when the
                            // market category maps its id, and otherwise falls back to "less" or
                            // "more".
                            PlayerSelectionStatus.LESS_SELECTED -> { it.marketCategory.statLinePropositionDisplayNameById[it.selection.statLinePropositionId] ?: "less" }
                            PlayerSelectionStatus.MORE_SELECTED -> { it.marketCategory.statLinePropositionDisplayNameById[it.selection.statLinePropositionId] ?: "more" }
                            else -> {
                                ""
                            }
                        }
                    }
                )
            )
        }
    }

    // Keyed on isPostSuccess, so it runs again each time the value changes, and only a change to
    // true acts.
    LaunchedEffect(isPostSuccess) {
        if (isPostSuccess) {
            // The in-progress flag is cleared first, so the store is no longer submitting when
            // control passes to onContinueButtonClicked.
            store.dispatch(LineupSubmitAction(false))
            onContinueButtonClicked()
        }
    }

    // Both conditions must hold. For example, a status of MINIMUM_LINEUP_COUNT_REACHED_VALID with
    // 5 picks and accepted counts [2, 3, 4] is invalid, and the same count also triggers the
    // unsupported-count warning further down.
    val isLineupValid =
        (lineupStatus == ValidLineupSummaryStatus.MINIMUM_LINEUP_COUNT_REACHED_VALID ||
                lineupStatus == ValidLineupSummaryStatus.MAX_LINEUP_COUNT_REACHED_VALID) &&
                availablePicksSize.contains(pickSize)

    // Four labels: an empty or too-small lineup gets the invalid text, anything else gets the
    // valid text with the amount, and each comes in a logged-in and a logged-out form. toInt()
    // drops the fraction, so 12.75 is shown as "12".
    val buttonText: String =
        if (lineupStatus == ValidLineupSummaryStatus.NO_PLAYERS || lineupStatus == ValidLineupSummaryStatus.UNDER_MINIMUM_LINEUP_COUNT_INVALID) {
            if (user.isLoggedIn == true) {
                stringResource(
                    R.string.invalid_pickslip_button,
                )
            } else {
                stringResource(
                    R.string.logout_invalid_pickslip_button,
                )
            }
        } else {
            if (user.isLoggedIn == true) {
                stringResource(
                    R.string.valid_pickslip_button,
                    entryAmount.toInt().toString(),
                )
            } else {
                stringResource(
                    R.string.logout_valid_pickslip_button,
                    entryAmount.toInt().toString(),
                )
            }
        }

    // A null login state counts as logged out and gets the secondary color.
    val buttonColor = if (user.isLoggedIn == true) Colors.buttonPrimary else Colors.buttonSecondary

    // With the feature off or no fill data, play is allowed. Otherwise the fill for this pick
    // count must be under 100 and its remaining fees above zero. For example, fill {3: 80f} and
    // fees {3: 50} allow 3 picks; 4 picks find neither key, so 0f passes the fill check but zero
    // fees block play; a fill of 100f blocks play.
    val enableButtonRemainingPlay = if (environment.remainingPlayFeature().isEnabled && fillPercentage.isNotEmpty()) {
        if (fillPercentage.getOrDefault(
                pickSize,
                0.0f,
            ) < 100f
        ) {
            remainingFees.getOrDefault(pickSize, BigDecimal.ZERO) > BigDecimal.ZERO
        } else {
            false
        }
    } else {
        true
    }

    /**
     * Handles the result from the native registration/login screen and any negative outcomes.
     */
    val startForLoginResult = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // Both extras are read as Serializable and cast with as?, so a missing extra or one of
        // another type becomes null.
        val apResult =  data?.extras?.getSerializable("AP_RESULT") as? APResult
        val failure = data?.extras?.getSerializable("WebLoadFailure") as? APFailure

        // A load failure is handled before the result code is looked at, whatever that code is.
        if(failure != null){
            // An error on the failure is reported as an auth error; without one, the attempt is
            // logged as an auth start.
            if(failure.error != null){
                store.dispatch(AuthErrorAction(AuthFlow.LOGIN,failure.error))
            }else{
                store.dispatch(AuthStartAction(AuthFlow.LOGIN))
            }
        }else if(result.resultCode == Activity.RESULT_OK) {
            // After a login the user state is refreshed and the LOGIN permission flow starts. When
            // that check passes, the permission effect only clears it, and when it fails, the
            // effect shows the error dialog.
            if (apResult is LoginAuthenticated || apResult is Restricted) {
                viewModel.refreshUserState(isKeyReset = false)
                environment.startFlow(
                    setOf(MinoTiaPermissions.ViewMinoTia),
                    CoreFlow.PICKSLIP_REVIEW_LOGIN
                )
            } else if (apResult is RegistrationRequested) {
                store.dispatch(
                    AuthRegistrationAction(
                        AuthFlow.REGISTRATION
                    )
                )
                // The launcher comes from store state, where the effect below puts it. Its result
                // comes back to this same handler, and when no launcher is set, nothing opens.
                store.state.pickSlip.loginLauncher?.let { launcher ->
                    launcher(createLoginIntent(context, AccountPlatformEntry.REGISTRATION))
                }
            } else if (apResult is LoginRequested) {
                // Same path as registration, but it opens the default login intent.
                store.dispatch(
                    AuthRegistrationAction(
                        AuthFlow.LOGIN
                    )
                )
                store.state.pickSlip.loginLauncher?.let { launcher ->
                    launcher(
                        createLoginIntent(context)
                    )
                }
            } else if (apResult is APRegistrationSuccess) {
                // The refresh comes first; then employee play runs the registration action at
                // once, and otherwise the REG flow runs it once permission passes.
                viewModel.refreshUserState(isKeyReset = false)
                if (isEmployeePlayEnabled) {
                    pickSlipReviewRegAction()
                } else {
                    environment.startFlow(
                        setOf(MinoTiaPermissions.ViewMinoTia),
                        CoreFlow.PICKSLIP_REVIEW_REG
                    )
                }
            } else if (apResult is APFailure) {
                // Any other OK result is ignored, as is any non-OK result that has no failure
                // extra.
                store.dispatch(AuthFailureAction(AuthFlow.LOGIN))
            }
        }
    }

    // Puts this launcher's launch function into the store, so the handler above can relaunch login
    // or registration from store.state. It runs again if the view model changes.
    LaunchedEffect(viewModel) {
        store.dispatch(LineupDialogAction(loginLauncher = startForLoginResult::launch))
    }

    // Sends the entry with the pick group, the amount and the selection ids in pick order. The
    // amount goes through its string form, so 10.0 becomes BigDecimal("10.0") rather than the
    // binary expansion of the double.
    val pickSlipReviewContinueAction: () -> Unit = {
        buildLineupPlayerDetails(players, selectedPlayers).let {
            store.dispatch(
                LineupSuccessAction(
                    pickGroupId =
                        draftGroupId,
                    entryAmount = BigDecimal(entryAmount.toString()),
                    pickableIds = it.map { it.selection.pickableMarketSelectionId },
                )
            )
        }
    }

    // Starts as null, and the effect below ignores null.
    val permissionCheckResult by environment.permissionCheck().collectAsStateWithLifecycle(null)

    // Acts on the permission check requested through enableMinoTia. The first element says whether
    // it passed, the second carries the permission text and the third names the flow that asked,
    // so one listener can serve continue, login and registration.
    LaunchedEffect(permissionCheckResult) {
        permissionCheckResult?.let {
            if (it.first) {
                when {
                    // Only continue and registration act on a pass. A passing LOGIN check has no
                    // step here and is just cleared.
                    it.third == CoreFlow.PICKSLIP_REVIEW_CONTINUE -> pickSlipReviewContinueAction()
                    it.third == CoreFlow.PICKSLIP_REVIEW_REG -> pickSlipReviewRegAction()
                }
                environment.clearPermissionCheck()
            } else {
                // On a failure, login and continue record a permission error with the entry amount
                // and the permission text, then show a generic error dialog. A failed REG check
                // only clears.
                when (it.third) {
                    CoreFlow.PICKSLIP_REVIEW_LOGIN, CoreFlow.PICKSLIP_REVIEW_CONTINUE -> {
                        store.dispatch(
                            PermissionErrorAction(
                                amount = entryAmount,
                                reason = "permissions(${it.second})",
                                permission = it.second as String
                            )
                        )
                        // The dialog targets DialogScreen.PICKSLIP_REVIEW, which is the screen the
                        // dialog block at the bottom of this layout checks before showing it.
                        store.dispatch(
                            ShowDialog(
                                title = null, titleRes = R.string.generic_error_title, messageRes = null,
                                confirmButtonTextRes = R.string.ok_confirm,
                                message = it.second as String, dismissButtonTextRes = null, onConfirm = null,
                                dialogScreen = DialogScreen.PICKSLIP_REVIEW, iconRes = null, secondaryButtonTextRes = null, onDismiss = null,
                            )
                        )
                    }

                    else -> {}
                }
                environment.clearPermissionCheck()
            }
        }
    }

    // Two regions share the screen: the pick list runs from the top down to the summary's top
    // edge, and the summary hangs from the bottom.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        val (summaryRef, pickListRef) = createRefs()

        // Pick list sits above the summary section
        Column(
            modifier = Modifier
                .constrainAs(pickListRef) {
                    // The list's height is capped by pickListMaxHeight, so a long list scrolls or
                    // clips inside it instead of pushing the summary away.
                    top.linkTo(parent.top)
                    bottom.linkTo(summaryRef.top)
                }
                .fillMaxWidth()
                .heightIn(max = Dimens.pickListMaxHeight)
                .background(Colors.backgroundPrimary),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Going back serves as the add action, and clear-picks is offered only while there is
            // at least one selection.
            PickSlipReviewComposable(
                viewModel = viewModel,
                onClickAddAction = onBackPressed,
                onNavigatePlayerCard = onNavigatePlayerCard,
                showClearPicks = selectedPlayers.isNotEmpty(),
            )
        }

        // Summary section pinned to the bottom
        Column(
            modifier = Modifier
                .constrainAs(summaryRef) {
                    // Only the bottom edge is linked, so the summary grows upward as warnings are
                    // added.
                    bottom.linkTo(parent.bottom)
                }
                .background(Colors.backgroundSecondary)
                .padding(16.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
        ) {
            // The payout choice appears only once the lineup has at least the minimum number of
            // picks.
            if (lineupStatus != ValidLineupSummaryStatus.UNDER_MINIMUM_LINEUP_COUNT_INVALID && lineupStatus != ValidLineupSummaryStatus.NO_PLAYERS) {
                // Chooses the package for the current pick count. For example, 3 selections with
                // packages for 2, 3 and 4 picks choose the 3-pick package, and no match gives a
                // default PayoutPackage.
                val payoutInformation = payoutPackage.firstOrNull { it.pickSetSize == selectedPlayers.size }
                    ?: PayoutPackage()

                // validForSubmission here is just the login state. hasOpenWebViewFromToolTip is
                // always false, so the tooltip depends only on the first-time flag not being
                // false. Opening the web view tells the view model first and then navigates.
                PlayForComposable(
                    modifier = Modifier.padding(bottom = Dimens.paddingSmall),
                    choice = PlayForType.PLAY_FOR,
                    entrySuggestion = entrySuggestion,
                    selectedPackage = payoutInformation,
                    amount = entryAmount,
                    config = environment.dialogConfig()?.remainingPlayMessagingConfig,
                    payoutRangeConfig = payoutRangeConfig,
                    buildUpPercentages = fillPercentage,
                    remainingFees = remainingFees,
                    softCapPatch = softCap.toFloat(),
                    pickSizeSelected = pickSize,
                    validForSubmission = user.isLoggedIn ?: false,
                    onDismissToolTip = { viewModel.onPayoutRangeToolTipDismissed() },
                    onEntryAmountClicked = { viewModel.onEntryAmountClicked(entryAmount) },
                    onInfoClicked = {
                        viewModel.showEstimatedPrizingDialog(
                            payoutRangeConfig,
                            estimatedPrizingDialogTitle,
                            estimatedDialogContent,
                            payoutPackage,
                            selectedPlayers,
                        )
                    },
                    onToolTipShown = { viewModel.onPayoutRangeToolTipShown() },
                    showToolTip = isFirstTimeSeeingPayoutRangeToolTip.value != false && hasOpenWebViewFromToolTip != true,
                    onToolTipClosed = { viewModel.onPayoutRangeToolTipClosed() },
                    onNavigateToWebView = { url ->
                        viewModel.onPayoutRangeWebViewOpened()
                        onNavigateToWebView(url)
                    },
                )
            }

            // Display warning messages
            lineupStatuses.forEach {
                // Warnings follow the order of the list, and statuses with no case here add
                // nothing.
                when (it) {
                    ValidLineupSummaryStatus.OVER_MAX_DUPLICATES_ALLOWED_INVALID -> {
                        WarningMessage(
                            stringResource(R.string.duplicate_error_message),
                            Colors.warning
                        )
                    }

                    ValidLineupSummaryStatus.UNDER_DISTINCT_TEAMS_REQUIRED_INVALID -> {
                        WarningMessage(stringResource(R.string.single_team_error), Colors.warning)
                    }

                    ValidLineupSummaryStatus.UNDER_PICKS_SELECTIONS_REQUIRED_INVALID -> {
                        // The league is read from store.state at composition time, not through a
                        // selector.
                        val league = store.state.sportLeagues[store.state.selectedLeagueKey]
                        val sportId = league?.sportId
                        val leagueId = league?.league?.leagueId
                        // Only golf with leagueId 26 gets the message that names the league's
                        // abbreviation, and every other league gets the generic one.
                        val errorMsg = if(league != null && sportId == SportLeagueType.GOLF.id && leagueId == 26 ){
                            stringResource(R.string.more_less_pick_error_for_league,league.league.leagueAbbreviation)
                        }else{
                            stringResource(R.string.more_less_pick_error)
                        }
                        WarningMessage(errorMsg, Colors.warning)
                    }

                    else -> {}
                }
            }

            // Shown when the lineup is past the minimum but its count is not one a contest
            // accepts.
            if (!availablePicksSize.contains(pickSize) && lineupStatus != ValidLineupSummaryStatus.UNDER_MINIMUM_LINEUP_COUNT_INVALID && lineupStatus != ValidLineupSummaryStatus.NO_PLAYERS) {
                var availPicks = ""

                // Items before the last get a trailing comma, then " and " and the last item. For
                // example, [2, 3, 4] gives "2,3, and 4", [5] gives "5", and an empty list gives
                // "".
                if (availablePicksSize.size > 1) {
                    availablePicksSize.subList(0, availablePicksSize.size - 1).forEach {
                        availPicks += "$it,"
                    }
                    availPicks += " and "
                }
                availablePicksSize.lastOrNull()?.let { availPicks += it }

                WarningMessage(
                    stringResource(R.string.no_contest_error_message, pickSize.toString(), availPicks),
                    Colors.error,
                )
            }

            // Collected only while the screen is resumed, and it starts at 0L.
            val currentTime by viewModel.currentTimeState
                .collectAsStateWithLifecycle(0L, minActiveState = Lifecycle.State.RESUMED)

            // The selector ignores store state and compares the start and current times captured
            // from this composition. With the 0L starting clock, any start time above zero reads
            // as not started.
            val hasGameStarted by store.stateFlow
                .select(coroutineScope) { startTime <= currentTime }
                .collectAsStateWithLifecycle()

            // Only a positive bonus produces text, and zero or a null bonus passes null as the
            // multiplier.
            val bonusText = user.bonusBalance?.let {
                if (it > BigDecimal.ZERO) "\$" + formatBigDecimalAmount(it) else null
            }

            // The button is enabled when the game has not started, the lineup is valid, the amount
            // is above zero and remaining play allows it. Login is not required for it, because a
            // logged-out press goes to login. playFor is true only when there are no picks.
            StickyBottomConfirmationComposable(
                choice = PlayForType.PLAY_FOR,
                amount = proposedEntryAmount,
                stickyButtonText = user.balance?.let { "\$" + formatBigDecimalAmount(it) } ?: "",
                onStickyButtonClicked = {
                    if (user.isLoggedIn == true) {
                        // The same split as the registration path: with employee play on, the
                        // entry is dispatched at once, and otherwise the CONTINUE permission flow
                        // must pass first.
                        if (isEmployeePlayEnabled) {
                            pickSlipReviewContinueAction()
                        } else {
                            environment.startFlow(
                                setOf(MinoTiaPermissions.ViewMinoTia),
                                CoreFlow.PICKSLIP_REVIEW_CONTINUE
                            )
                        }
                    } else {
                        // Launches directly rather than through the launcher in the store, and the
                        // result arrives in the handler above.
                        startForLoginResult.launch(createLoginIntent(context))
                    }
                },
                stickyButtonCallToAction = buttonText,
                loading = isLoading,
                multiplier = bonusText,
                nextGameStartTime = progress,
                clockStatus = start,
                buttonSharedColor = buttonColor,
                validForSubmission = !hasGameStarted && isLineupValid && entryAmount > 0.0 && enableButtonRemainingPlay,
                playFor = pickSize == 0,
                enableLoginButton = true,
            )

            // The proposal's answers (partial entry, weekly limit, a refusal) as dialogs.
            PickSlipInformationDialog(viewModel, user.balance, {}, {}, onNavigateSecureDeposit, onNavigateToWebView, null)
            // A proposal refused as correlated: the sheet of the picks to take out, one set of them at a time.
            val lineupCorrelation by store.stateFlow.select(coroutineScope) { state -> state.pickSlip.lineupCorrelation.takeIf { state.pickSlip.submitStatus == SubmitStatus.LINEUP_CORRELATION } }.collectAsStateWithLifecycle()
            // The selector yields a value only while the submit status is LINEUP_CORRELATION.
            // Dismissing sets the status to NOT_SUBMITTED, which nulls the selector and hides the
            // sheet, while removing a set dispatches the removal of those ids.
            lineupCorrelation?.let { correlation ->
                LineupCorrelationBottomSheet(
                    lineupCorrelation = correlation,
                    allSelectedPickables = selectedPlayers.values.toList(),
                    sportId = store.state.lineupState2.selectedSportId,
                    removePlayerSet = { ids -> store.dispatch(RemoveSelectionsAction(ids.toList())) },
                    dismissDialog = { store.dispatch(PickSlipSubmitStatusSetAction(SubmitStatus.NOT_SUBMITTED)) },
                )
            }
            // Picks whose lines moved since they were made (they took the new lines as the slip opened): the
            // sheet lists them and continues to the entry with them, as the slip's own button does.
            val projectionChanged by store.stateFlow.select(coroutineScope) { it.pickSlip.projectionChanged.isNotEmpty() }.collectAsStateWithLifecycle()
            // Shown while the changed-projection map is not empty. Both dismiss and submit
            // dispatch an empty map to hide it.
            if (projectionChanged) {
                // Submitting takes the sticky button's logged-in path. Its enablement matches the
                // sticky button's but also requires a logged-in user.
                ProjectionChangedBottomSheet(
                    viewModel = viewModel,
                    onDismissDialog = { store.dispatch(ProjectionChanged(emptyMap())) },
                    onSubmitEvent = {
                        store.dispatch(ProjectionChanged(emptyMap()))
                        if (isEmployeePlayEnabled) pickSlipReviewContinueAction() else environment.startFlow(setOf(MinoTiaPermissions.ViewMinoTia), CoreFlow.PICKSLIP_REVIEW_CONTINUE)
                    },
                    isButtonEnabled = user.isLoggedIn == true && !hasGameStarted && isLineupValid && entryAmount > 0.0 && enableButtonRemainingPlay,
                )
            }
            // Picks that can no longer be played: the sheet names them until it is closed.
            val unavailablePicks by store.stateFlow.select(coroutineScope) { state -> state.lineupState2.selections.filterKeys { it in state.pickSlip.unavailablePickableIds }.values.toList() }.collectAsStateWithLifecycle()
            // Only ids that are still selected appear, so removing a pick also drops it from the
            // sheet.
            if (unavailablePicks.isNotEmpty()) {
                // Dismissing dispatches an empty set, which empties the list and hides the sheet.
                PickUnavailableBottomSheet(
                    dismissDialog = { store.dispatch(PicksUnavailable(emptySet())) },
                    unpickables = unavailablePicks,
                    targetValueChangeUrlById = store.state.targetValueChangeUrlById,
                )
            }

            // Only dialogs aimed at this screen are drawn here, and the permission-failure dialog
            // is one of them.
            if (showDialog && dialogScreen == DialogScreen.PICKSLIP_REVIEW) {
                // A title resource wins, then the plain title, and then an empty string.
                val title = dialogTitle?.let { stringResource(it) } ?: dialogTitleString ?: ""

                // Because dialogMessage is always null, the store's message text is used, or an
                // empty string when there is none.
                val message = dialogMessage?.let {
                    stringResource(
                        it,
                        formatAmount(proposedEntryAmount),
                    )
                } ?: dialogMessageString ?: ""

                val buttonText = dialogButtonText?.let { stringResource(it) } ?: ""

                val clickable = clickableText?.let { stringResource(it) }

                // The confirm button shows only when the dialog has a button text resource.
                // Confirming hands the view model the proposed amount, the freshly built pick
                // details, the group and the user.
                MinoTiaDialog(
                    title,
                    message,
                    { viewModel.onDialogDismissed(dialogType, onBackPressed) },
                    buttonText,
                    {
                        viewModel.onDialogConfirmed(
                            dialogType,
                            proposedEntryAmount,
                            buildLineupPlayerDetails(players, selectedPlayers),
                            draftGroupId,
                            user,
                            onBackPressed,
                        )
                    },
                    dialogButtonText != null,
                    false,
                    payoutRangeConfig?.arePayoutRangesEnabled,
                    clickable,
                    {
                        // The redirect is always null, so this path only dismisses through the
                        // view model.
                        dialogRedirect?.let { onNavigateToWebView(it) }
                        viewModel.onDialogDismissed(dialogType, onBackPressed)
                    },
                    { url -> onNavigateToWebView(url) },
                ) {
                    // The trailing lambda tells the view model that the dialog appeared, passing
                    // the payout range config.
                    viewModel.onPayoutRangeDialogShown(payoutRangeConfig)
                }
            }
        }
    }
}

/**
 * Display a warning message.
 */
@Composable
fun WarningMessage(
    text: String,
    color: Color,
) {
    // The bullet and the text share one style, so the color tints both. Only the text carries the
    // bottom padding, which spaces stacked warnings apart.
    Row(
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacingSmall),
    ) {
        Text(
            text = stringResource(R.string.bullet_point),
            style = TextStyle(
                color = color,
                fontSize = Dimens.fontSizeBody,
                fontFamily = Fonts.regular,
                lineHeight = Dimens.lineHeightBody,
            ),
        )
        Text(
            text = text,
            modifier = Modifier.padding(bottom = Dimens.paddingSmall),
            style = TextStyle(
                color = color,
                fontSize = Dimens.fontSizeBody,
                fontFamily = Fonts.regular,
                lineHeight = Dimens.lineHeightBody,
            ),
        )
    }
}

/**
 * Returns a new list the same size and order as players, with each entry replaced by the map's
 * value under its pickableId, or kept as it is when the map has no such key. For example, [A with
 * id 7] and {7: B} give [B]. The list is presized to the input's length.
 */
fun buildLineupPlayerDetails(
    players: List<PickSelectionState>,
    selectedPlayers: Map<Int, PickSelectionState>
): ArrayList<PickSelectionState> {
    return players.mapTo(ArrayList(players.size)) { player ->
        selectedPlayers[player.pickable.pickableId] ?: player
    }
}
