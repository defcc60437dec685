/*
 * Renders a bottom sheet that shows the selected draft group's contest fill details to a logged-in
 * user and a login button to anyone else. It also drives the login and registration round trip
 * that the button starts. Store slices become Compose state, and a single activity-result launcher
 * receives every auth result. That launcher dispatches tracking events and AuthSucceededAction,
 * then asks the environment for a permission check tagged with a CoreFlow value. A LaunchedEffect
 * reacts to the permission result by routing to the secure deposit screen, opening the pick
 * experience or showing an error dialog, and it hides the loading scrim once a result arrives.
 */
package com.jalvolia.minotia.ui.bottomsheets

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APRegistrationSuccess
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.LoginRequested
import com.jalvolia.accountplatform.results.RegistrationRequested
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.R
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.tracking.PickExperienceClickEvent
import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.auth.AuthFailedEvent
import com.jalvolia.minotia.tracking.common.auth.AuthFlow
import com.jalvolia.minotia.tracking.common.auth.AuthRedirectEvent
import com.jalvolia.minotia.tracking.common.auth.AuthStartedEvent
import com.jalvolia.minotia.tracking.common.auth.AuthWebErrorEvent
import com.jalvolia.minotia.tracking.common.auth.AuthWebLoadFailedEvent
import com.jalvolia.minotia.tracking.experiments.ExperimentsEventAction
import com.jalvolia.minotia.ui.CompetitionTagText
import com.jalvolia.minotia.ui.contestfillrate.ContestFillTable
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.minotia.state.DialogScreen
import com.minotia.ui.pickslip.formatTimeToStart
import com.minotia.ui.pickslip.startTimeColor
import com.minotia.ui.shapes.StripedShape
import com.minotia.webview.state.SecureDepositWithdrawAction
import com.minotia.webview.viewmodel.SecureDepositWithdrawViewModel
import dialog.SetDialogAction
import draftgroup.DraftGroup
import events.CommonEvent
import experiments.ExperimentCoordinator
import league.League
import state.AuthSucceededAction
import state.OpenPickExperienceAction
import state.RegisterLoginLauncherAction
import state.UserState
import theme.Colors
import theme.FabDimens
import theme.FabFonts
import util.permissionsOf
import util.saveSessionInfo
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Calendar
import java.util.Locale

@Composable
fun ContestFillRate(
    viewModel: PickExperienceViewModel,
    secureDepositWithdrawViewModel: SecureDepositWithdrawViewModel = hiltViewModel(),
    onNavigateSecureDeposit: () -> Unit,
    experimentCoordinator: ExperimentCoordinator,
) {
    // This scope is shared by every mapState projection below, and each projection pulls a single
    // field out of the store state so the composable can read it as Compose state.
    val coroutineScope = rememberCoroutineScope()

    // Until the user-state flow emits, a default UserState() is used, and the content below treats
    // anything other than an explicit true isLoggedIn as logged out.
    val state by viewModel.environment.userStateFlow()
        .collectAsStateWithLifecycle(initialValue = UserState())
    // These three contest-fill values are passed unchanged to ContestFillTable at the bottom of
    // the logged-in content.
    val fillPercentage by mapState(viewModel.store.stateFlow, coroutineScope) { it.contestFill.fillPercentage }
        .collectAsStateWithLifecycle()
    val remainingFees by mapState(viewModel.store.stateFlow, coroutineScope) { it.contestFill.remainingFees }
        .collectAsStateWithLifecycle()
    val softCap by mapState(viewModel.store.stateFlow, coroutineScope) { it.contestFill.softCap }
        .collectAsStateWithLifecycle()
    // When the selected id has no entry in byId, DraftGroup(0) is used, so the sheet still has an
    // object to read an id and competitions from and to dispatch with.
    val selectedDraftGroup by mapState(viewModel.store.stateFlow, coroutineScope) {
        it.draftGroups.byId[it.draftGroups.selectedId] ?: DraftGroup(0)
    }.collectAsStateWithLifecycle()
    // A missing league falls back to League(), and that object's name fills the league label.
    val selectedLeague by mapState(viewModel.store.stateFlow, coroutineScope) {
        it.leagues.byId[it.leagues.selectedId] ?: League()
    }.collectAsStateWithLifecycle()
    // A missing selection maps to Long.MAX_VALUE, which keeps timeToStartMillis far above the
    // six-hour limit and selects the absolute-date branch; while currentTime is still 0 the
    // subtraction gives exactly Long.MAX_VALUE.
    val startTime by mapState(viewModel.store.stateFlow, coroutineScope) {
        it.draftGroups.byId[it.draftGroups.selectedId]?.startDate?.time ?: Long.MAX_VALUE
    }.collectAsStateWithLifecycle()
    // Read only by the last LaunchedEffect, which opens the pick experience when this value is
    // exactly false.
    val hasBeenRedirected by mapState(secureDepositWithdrawViewModel.store.stateFlow, coroutineScope) {
        it.hasBeenRedirected
    }.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Every login or registration activity launched from this sheet reports back here, including
    // relaunches for redirects. A web load failure in the extras is checked first and takes
    // priority over both the result code and any "AP_RESULT" payload.
    val startForLoginResult =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { result: ActivityResult ->
                val intent = result.data
                val apResult = intent?.extras?.getSerializable("AP_RESULT") as? APResult
                // server error from webpage
                val apWebLoadFailure =
                    intent?.extras?.getSerializable("WebLoadFailure") as? APFailure

                if (apWebLoadFailure != null) {
                    // A failure that carries an error is reported with that error as
                    // AuthWebErrorEvent, and one without an error becomes AuthWebLoadFailedEvent;
                    // both use the LOGIN flow.
                    viewModel.store.dispatch(
                        if (apWebLoadFailure.error != null) {
                            AuthWebErrorEvent(
                                AuthFlow.LOGIN,
                                apWebLoadFailure.error
                            )
                        } else {
                            AuthWebLoadFailedEvent(AuthFlow.LOGIN)
                        })
                } else {
                    // Results other than RESULT_OK, such as a cancelled activity, are ignored, and
                    // so is a null or unmatched payload, through the empty else.
                    if (result.resultCode == Activity.RESULT_OK) {
                        when (apResult) {
                            is LoginAuthenticated -> {
                                // Each provider returns a function that is invoked immediately, so
                                // the values are read at the moment the login result arrives; the
                                // device's default zone is stored with them.
                                val currentServerTime = viewModel.environment.serverTimeProvider()()
                                val minoTiaContestEndTime = viewModel.environment.contestEndTimeProvider()()
                                val minoTiaTimeZone = ZoneId.systemDefault()
                                val sportsbookCountry = viewModel.environment.countryProvider()()

                                // Session info is written before AuthSucceededAction is dispatched
                                // and before the permission check is requested.
                                saveSessionInfo(
                                    context,
                                    currentServerTime,
                                    minoTiaContestEndTime,
                                    minoTiaTimeZone,
                                    sportsbookCountry
                                )

                                viewModel.store.dispatch(
                                    AuthSucceededAction(intent))

                                // CONTEST_FILL_LOGIN is one of the two CoreFlow values that the
                                // permission effect below matches on the result's third element;
                                // that branch opens the home-screen pick experience.
                                viewModel.environment.checkPermissions(
                                    permissionsOf(
                                        MinoTiaPermissions.ViewMinoTia
                                    ), CoreFlow.CONTEST_FILL_LOGIN
                                )
                              }

                            is RegistrationRequested -> {
                                // A redirect to registration is tracked and then relaunched
                                // through launchAuthIntent, read from the store state at this
                                // moment; when launchAuthIntent is null the safe call launches
                                // nothing.
                                viewModel.store.dispatch(
                                    AuthRedirectEvent(AuthFlow.REGISTRATION)
                                )
                                // The intent comes from the environment, so the redirected
                                // activity also reports to this launcher only if launchAuthIntent
                                // wraps it.
                                viewModel.store.getState().launchAuthIntent?.invoke(
                                    viewModel.environment.registrationIntent()
                                )
                            }

                            is LoginRequested -> {
                                // Mirrors the registration redirect, tracking a LOGIN redirect and
                                // relaunching with the login intent.
                                viewModel.store.dispatch(
                                    AuthRedirectEvent(AuthFlow.LOGIN)
                                )
                                viewModel.store.getState().launchAuthIntent?.invoke(
                                    viewModel.environment.loginIntent()
                                )
                            }

                            // user created an account successfully
                            is APRegistrationSuccess -> {
                                // A completed registration dispatches the same AuthSucceededAction
                                // as a login but skips saveSessionInfo. It tags the permission
                                // check CONTEST_FILL_REG, which sends the permission effect into
                                // the deposit-route experiment branch.
                                viewModel.store.dispatch(
                                    AuthSucceededAction(intent))

                                viewModel.environment.checkPermissions(
                                    permissionsOf(MinoTiaPermissions.ViewMinoTia),
                                    CoreFlow.CONTEST_FILL_REG
                                )
                            }

                            // server error from native screen
                            is APFailure -> {
                                // Failures from the native screen are tracked under the LOGIN
                                // flow, whichever flow was started.
                                viewModel.store.dispatch(
                                    AuthFailedEvent(AuthFlow.LOGIN)
                                )
                            }

                            else -> {}
                        }
                    }
                }
            })
    // The initial null keeps the permission effect idle until a check produces a result. A result
    // is read as a triple of success flag, dialog body text and CoreFlow tag.
    val permissionCheckResult =
        viewModel.environment.permissionCheckResultFlow().collectAsStateWithLifecycle(initialValue = null)
    // Starts at 0L, so geolocation never counts as slow before this flow emits.
    val geolocationDuration =
        viewModel.environment.geolocationDurationFlow().collectAsStateWithLifecycle(initialValue = 0L)
    // Keyed on the whole result, so the effect reruns only when a result that is not equal to the
    // previous one arrives; an equal value emitted twice does not rerun it.
    LaunchedEffect(permissionCheckResult.value) {
        val componentizedDialog = permissionCheckResult.value ?: return@LaunchedEffect
        if (componentizedDialog.first) {
            // For a registration the experiment is activated before its value is read. When the
            // value is anything other than "Enabled", this branch does nothing beyond hiding the
            // scrim.
            if (componentizedDialog.third == CoreFlow.CONTEST_FILL_REG) {
                experimentCoordinator.activate("Pick6_Registration_Deposit_Route_V2")
                // Slow means strictly over 3,000 ms, so 3,000 counts as fast and 3,001 as slow.
                val isGeolocationSlow = geolocationDuration.value > 3_000L
                // The check below is hasDenyDepositPerms == false, so the deposit redirect happens
                // only on an explicit false together with a fast geolocation.
                val hasDenyDepositPerms = viewModel.environment.hasPermission(MinoTiaPermissions.DenyDeposit)

                if (experimentCoordinator.getValue("Pick6_Registration_Deposit_Route_V2") == "Enabled") {
                    // do deposit redirect
                    if (hasDenyDepositPerms == false && !isGeolocationSlow) {
                        // The success event is dispatched before navigation, and the celebration
                        // dialog is dismissed only after onNavigateSecureDeposit returns.
                        viewModel.store.dispatch(
                            CommonEvent(
                                "deposit_route_experiment",
                                ActionType.SUCCESS,
                                EventScreen.HOME,
                                EventSubArea.CONTEST_FILL_RATE,
                                eventAction = ExperimentsEventAction.SUCCESSFUL_DEPOSIT_REDIRECT
                            )
                        )
                        // navigate to deposit page
                        onNavigateSecureDeposit()
                        // hide registration celebration dialog
                        viewModel.store.dispatch(
                            SecureDepositWithdrawAction.DismissPostRegistrationCelebrationDialog
                        )
                    } else {
                        // The failure event records both reasons through customLabel1 and
                        // customLabel2, and the user is sent to the home-screen pick experience
                        // for the selected draft group instead.
                        viewModel.store.dispatch(
                            CommonEvent(
                                "deposit_route_experiment",
                                ActionType.FAILURE,
                                EventScreen.HOME,
                                EventSubArea.CONTEST_FILL_RATE,
                                eventAction = ExperimentsEventAction.FAILED_DEPOSIT_REDIRECT,
                                customLabel1 = hasDenyDepositPerms,
                                customLabel2 = isGeolocationSlow
                            )
                        )
                        viewModel.store.dispatch(
                            OpenPickExperienceAction(selectedDraftGroup.id, PickExperienceType.HOME_SCREEN)
                        )
                    }
                }
            } else if (componentizedDialog.third == CoreFlow.CONTEST_FILL_LOGIN) {
                // A finished login lands on the home-screen pick experience for whichever draft
                // group is selected when the effect runs.
                viewModel.store.dispatch(
                    OpenPickExperienceAction(selectedDraftGroup.id, PickExperienceType.HOME_SCREEN)
                )
            }
            // hide full screen loading scrim
            viewModel.environment.hideLoadingScrim()
        } else {
            // show error
            viewModel.store.dispatch(
                SetDialogAction(
                    title = R.string.generic_error_title,
                    bodyText = componentizedDialog.second,
                    primaryButtonText = R.string.ok_confirm,
                    currentScreen = DialogScreen.PICKSLIP_REVIEW
                )
            )
            // Hiding the scrim here as well as in the success branch means every non-null
            // permission result clears it.
            viewModel.environment.hideLoadingScrim()
        }
    }
    // Keyed on the view model, so the launcher callback is handed to the store once per view model
    // instance and again only if a different instance is passed.
    LaunchedEffect(viewModel) {
        viewModel.store.dispatch(
            RegisterLoginLauncherAction { intent -> startForLoginResult.launch(intent) }
        )
    }
    // Runs on first composition and again whenever either key changes. It opens the pick
    // experience only when hasBeenRedirected is exactly false, so null and true do nothing, and it
    // acts independently of the permission effect's branches.
    LaunchedEffect(hasBeenRedirected, permissionCheckResult.value) {
        if (hasBeenRedirected == false) {
            viewModel.store.dispatch(
                OpenPickExperienceAction(selectedDraftGroup.id, PickExperienceType.HOME_SCREEN)
            )
        }
    }

    // The layout is a header row followed either by the league, start-time and game details with
    // the fill table, for a logged-in user, or by a login button.
    Box(modifier = Modifier) {
        Column(modifier = Modifier
            .background(Colors.surface, RectangleShape)) {

            Row(modifier = Modifier.padding(FabDimens.md)) {
                Text(
                    text = stringResource(R.string.contest_fill_rate_bottom_sheet_text),
                    style = TextStyle(
                        color = Colors.contentHighEmphasis,
                        fontSize = FabDimens.headerTextSize,
                        fontWeight = FabDimens.headerFontWeight,
                        fontFamily = FabFonts.fontFamily,
                        lineHeight = FabDimens.headerLineHeight
                    ),
                )
            }

            // Only an explicit true shows the contest details; null and false both get the login
            // button.
            if (state.isLoggedIn == true) {
                Row (
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .background(Colors.backgroundLowEmphasis)
                        .padding(
                            vertical = FabDimens.xxs
                        ),
                    horizontalArrangement = Arrangement.spacedBy(FabDimens.xs, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = selectedLeague.name,
                        style = TextStyle(
                            color = Colors.contentMediumEmphasis,
                            fontSize = FabDimens.labelTextSize,
                            fontWeight = FabDimens.labelFontWeight,
                            fontFamily = FabFonts.fontFamily,
                            lineHeight = FabDimens.headerTextSize
                        )
                    )
                    Box(
                        modifier = Modifier
                            .width(FabDimens.separatorWidth)
                            .height(FabDimens.separatorHeight)
                            .background(Colors.divider)
                    )
                    // Collected only while the lifecycle is at least RESUMED, starting from 0L, so
                    // until the first tick timeToStartMillis equals the raw start time.
                    val currentTime by viewModel.environment.currentTimeFlow()
                        .collectAsStateWithLifecycle(initialValue = 0L, minActiveState = Lifecycle.State.RESUMED)
                    // Example: a start 4 hours away gives 14,400,000 ms, which is within the
                    // 21,600,000 ms limit, so relative text is shown; 8 hours gives 28,800,000 ms
                    // and the absolute text is shown. A start already passed gives a negative
                    // value and also takes the relative branch.
                    val timeToStartMillis = startTime - currentTime
                    val timeColor = startTimeColor(timeToStartMillis, Colors.contentMediumEmphasis)
                    // The "already started" string is passed in for formatTimeToStart to use, and
                    // a null return is displayed as an empty string.
                    val displayTime = formatTimeToStart(
                        selectedDraftGroup.startDate.time,
                        timeToStartMillis,
                        stringResource(id = R.string.already_started)
                    )
                    // within six hours of the start
                    if (timeToStartMillis <= 21_600_000L) {
                        Text(
                            text = displayTime ?: "",
                            style = TextStyle(
                                color = timeColor,
                                fontSize = FabDimens.labelTextSize,
                                fontWeight = FabDimens.labelFontWeight,
                                fontFamily = FabFonts.fontFamily,
                                lineHeight = FabDimens.headerTextSize
                            )
                        )
                    } else {
                        // The absolute text uses the device's default calendar and time zone with
                        // Locale.US patterns and is upper-cased afterwards. The day check compares
                        // only the DAY_OF_MONTH field of the start with that of now, so a matching
                        // day at 19:30 reads "7:30 PM".
                        val startDate = selectedDraftGroup.startDate
                        val calendar = Calendar.getInstance()
                        calendar.time = startDate
                        // only the time when the start falls on today's day of the month
                        val startText =
                            if (calendar.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                                SimpleDateFormat("h:mm a", Locale.US).format(startDate)
                            } else {
                                // Otherwise the weekday abbreviation, month/day and time are shown
                                // in that order, all upper-cased by the Text below.
                                SimpleDateFormat("EEE M/d, h:mm a", Locale.US).format(startDate)
                            }
                        Text(
                            text = startText.uppercase(),
                            style = TextStyle(
                                color = Colors.contentMediumEmphasis,
                                fontSize = FabDimens.labelTextSize,
                                fontWeight = FabDimens.labelFontWeight,
                                fontFamily = FabFonts.fontFamily,
                                lineHeight = FabDimens.headerTextSize
                            )
                        )
                    }

                    // Exactly one competition shows its tag after a separator, and any other
                    // count, zero included, shows a count label: three competitions give "(3
                    // GAMES)" and none gives "(0 GAMES)".
                    if (selectedDraftGroup.competitions.size == 1) {
                        Box(
                            modifier = Modifier
                                .width(FabDimens.separatorWidth)
                                .height(FabDimens.separatorHeight)
                                .background(Colors.divider)
                        )
                        // Index 0 is read only inside the size-one branch, so the list is known to
                        // hold exactly that element.
                        CompetitionTagText(
                            selectedDraftGroup.competitions[0],
                            Modifier,
                            Colors.contentMediumEmphasis,
                            false,
                            false,
                            0,
                            FabDimens.labelTextSize
                        )
                    }
                    else {
                        Text(
                            text = "(${selectedDraftGroup.competitions.size} GAMES)",
                            style = TextStyle(
                                color = Colors.contentMediumEmphasis,
                                fontSize = FabDimens.labelTextSize,
                                fontWeight = FabDimens.labelFontWeight,
                                fontFamily = FabFonts.fontFamily,
                                lineHeight = FabDimens.headerTextSize
                            )
                        )
                    }
                }

                // The outer box paints the low-emphasis band, and the inner box draws the divider
                // color through StripedShape over it; both boxes are dividerHeight tall across the
                // full width.
                Box(
                    modifier = Modifier
                        .height(FabDimens.dividerHeight)
                        .fillMaxWidth()
                        .background(Colors.backgroundLowEmphasis)
                ) {
                    Box(
                        modifier = Modifier
                            .height(FabDimens.dividerHeight)
                            .fillMaxWidth()
                            .background(Colors.divider, StripedShape(5))
                    )
                }

                // contest fill rate table
                ContestFillTable(fillPercentage, remainingFees, softCap)
            }
            else {
                // The click dispatches AuthStartedEvent and the click event carrying the selected
                // draft group id before launching. It launches the login intent directly on
                // startForLoginResult, so the result comes back through the callback above.
                Button(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(
                            start = FabDimens.md,
                            top = FabDimens.sm,
                            end = FabDimens.md,
                            bottom = FabDimens.x2l
                        ),
                    shape = RoundedCornerShape(FabDimens.sm),
                    onClick = {
                        viewModel.store.dispatch(AuthStartedEvent(AuthFlow.LOGIN, null))
                        viewModel.store.dispatch(
                            PickExperienceClickEvent(
                                PickExperienceEventAction.CLICK_CONTEST_FILL_RATE_LOGIN,
                                ActionType.CLICK,
                                EventSubArea.CONTEST_FILL_RATE,
                                selectedDraftGroup.id
                            )
                        )

                        startForLoginResult.launch(viewModel.environment.loginIntent())

                    },
                    colors = ButtonDefaults
                        .buttonColors(
                            Colors.primary
                        ),
                    contentPadding = PaddingValues(
                        horizontal = FabDimens.lg,
                        vertical = FabDimens.xxs
                    ),
                ) {
                    Text(
                        stringResource(R.string.globalappbar_login_button_text),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
