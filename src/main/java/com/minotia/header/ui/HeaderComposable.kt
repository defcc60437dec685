/*
 * Draws the app's top header bar and handles header-driven flows through the redux-style store
 * held by MinoTiaHeaderViewModel. HeaderComposable derives per-field state from the store and
 * registers the login result launcher. It handles permission-check results by navigating to
 * deposit, dispatching tracking events or showing a header dialog. It then lays out a logo on the
 * start edge and, on the end edge, either the LoggedIn or LoggedOut action set, whose taps go to
 * view model methods. The responsible gaming button, shared by both sets, loads a page into the
 * web view store before navigating to the web view route.
 */
package com.minotia.header.ui

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.financial.FinancialEventAction
import com.jalvolia.redux.mapState
import com.minotia.header.state.GeoloationStatus
import com.minotia.header.state.SetLoginResultHandler
import com.minotia.header.state.UserInfo
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel
import com.minotia.state.DialogScreen
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.header.ui.ResponsibleGamingIcon
import com.minotia.webview.KnownLinks
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.viewmodel.WebViewViewModel
import com.minotia.state.CloseDialogAction as HideDialog
import com.minotia.state.ShowDialog
import com.jalvolia.minotia.common.util.orZero
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import com.minotia.header.tracking.TrackEvent

/**
 * Entry point for the header. Clicks go to headerViewModel handlers with sourceScreen attached,
 * and the navigation lambdas are passed on so the view model decides when to call them. The
 * launcher may be null: the login handler is still registered, but launching then does nothing.
 */
@Composable
fun HeaderComposable(
    headerViewModel: MinoTiaHeaderViewModel,
    model: WebViewViewModel = hiltViewModel(),
    navigateToDeposit: () -> Unit,
    navigateToProfile: () -> Unit,
    navigateToNotifications: (String) -> Unit,
    onNavigate: (String) -> Unit,
    sourceScreen: EventScreen,
    startForLoginResultHeaderHandler: ManagedActivityResultLauncher<Intent, ActivityResult>? = null
) {
    // The mapped flows below are built with this scope, which is cancelled when the header leaves
    // the composition.
    val scope = rememberCoroutineScope()
    val store = headerViewModel.store

    // Each field is mapped from the store's state flow inside remember(store), so the mapping is
    // built once per store instance rather than on every recomposition. It is collected with the
    // lifecycle, so updates pause while the owner is below the started state.
    val hasNotifications by remember(store) { store.stateFlow.mapState(scope) { it.hasNotifications } }.collectAsStateWithLifecycle()
    val geolocationStatus by remember(store) { store.stateFlow.mapState(scope) { it.geolocationStatus } }.collectAsStateWithLifecycle()
    val userInfo by remember(store) { store.stateFlow.mapState(scope) { it.userInfo } }.collectAsStateWithLifecycle()
    val isLoggedIn by remember(store) { store.stateFlow.mapState(scope) { it.isLoggedIn } }.collectAsStateWithLifecycle()
    val dialogState by remember(store) { store.stateFlow.mapState(scope) { it.dialogState } }.collectAsStateWithLifecycle()

    val environment = headerViewModel.environment
    // Comes from the login intent handler dependency and is handed to both action sets for the
    // responsible gaming page.
    val knownLinks = environment.dependencies.getLoginIntentHandler().knownLinks

    // Keyed on headerViewModel, so the handler is dispatched once per view model. The lambda
    // captures the launcher passed at that time, and the safe call makes launch a no-op when it is
    // null.
    LaunchedEffect(headerViewModel) {
        store.dispatch(
            SetLoginResultHandler { intent: Intent ->
                startForLoginResultHeaderHandler?.launch(intent)
            }
        )
    }

    // Starts as null until the dependency emits, so the permission effect below does nothing on
    // first composition.
    val permissionCheckResult by environment.dependencies.permissionCheckResult
        .collectAsStateWithLifecycle(initialValue = null)
    // Starts at 0, which counts as not timed out in the 3000 threshold check below.
    val geolocationDuration by environment.dependencies.geolocationDuration
        .collectAsStateWithLifecycle(initialValue = 0L)

    // Reacts to the outcome of a permission check started from the header
    LaunchedEffect(permissionCheckResult) {
        // Copied to a local so the smart cast to non-null holds for the rest of the block, which a
        // delegated property would not allow.
        val result = permissionCheckResult
        if (result != null) {
            // The first component selects the allowed or denied branch, the second is the message
            // shown on denial, and the third is the CoreFlow that asked for the check.
            if (result.first) {
                // The header deposit flow goes straight to deposit, without the extra checks
                // applied to HEADER_REG.
                if (result.third == CoreFlow.HEADER_DEPOSIT) {
                    navigateToDeposit()
                } else if (result.third == CoreFlow.HEADER_REG) {
                    // Strictly greater than 3000, so a duration of 3000 is still in time while
                    // 3001 counts as timed out.
                    val geolocationTimedOut = geolocationDuration > 3000L
                    // Read fresh at the moment the result arrives, not from composed state.
                    val denyDeposit = headerViewModel.environment.checkPermission(MinoTiaPermissions.DenyDeposit)
                    // Only an explicit false for DenyDeposit lets the flow continue; any other
                    // value goes to the failure event. Example: denyDeposit false and a duration
                    // of 2500 give the success event and deposit navigation. A duration of 3500
                    // instead sends FAILED_DEPOSIT_REDIRECT with isGeolocationTimedOut true and
                    // does not navigate.
                    if (denyDeposit == false && !geolocationTimedOut) {
                        headerViewModel.store.dispatch(
                            TrackEvent(
                                eventName = "ftue_deposit_route",
                                actionType = ActionType.SUCCESS,
                                eventScreen = sourceScreen,
                                financialEventAction = FinancialEventAction.SUCCESSFUL_DEPOSIT_REDIRECT
                            )
                        )
                        // The success event is dispatched first, then navigation runs.
                        navigateToDeposit()
                    } else {
                        // The failure event carries both causes, so the two reasons can be told
                        // apart; no navigation happens on this path.
                        headerViewModel.store.dispatch(
                            TrackEvent(
                                eventName = "ftue_deposit_route",
                                actionType = ActionType.FAILURE,
                                eventScreen = sourceScreen,
                                financialEventAction = FinancialEventAction.FAILED_DEPOSIT_REDIRECT,
                                hasDenyDepositPermission = denyDeposit,
                                isGeolocationTimedOut = geolocationTimedOut
                            )
                        )
                    }
                }
                // Clears the consumed result in the allowed branch for every flow, including flows
                // with no action here such as HEADER_LOGIN.
                headerViewModel.environment.dependencies.clearPermissionCheckResult()
            } else {
                // A denied check shows a dialog only for HEADER_DEPOSIT and HEADER_LOGIN; other
                // flows, such as HEADER_REG, are cleared without any message.
                if (result.third == CoreFlow.HEADER_DEPOSIT || result.third == CoreFlow.HEADER_LOGIN) {
                    // Tagged DialogScreen.HEADER so the dialog block at the end of this function
                    // is the one that draws it.
                    headerViewModel.store.dispatch(
                        ShowDialog(
                            titleRes = 2131886405,
                            confirmButtonTextRes = 2131886763,
                            message = result.second,
                            dialogScreen = DialogScreen.HEADER
                        )
                    )
                }
                // Cleared in the denied branch as well, so each result is acted on once whichever
                // way it went.
                headerViewModel.environment.dependencies.clearPermissionCheckResult()
            }
        }
    }

    // Fixed-height bar. The background comes before the padding in the chain, so the fill covers
    // the padded area up to the edges.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(Dimens.headerHeight)
            .background(Colors.background)
            .padding(horizontal = Dimens.spacingLarge, vertical = Dimens.spacingMedium)
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // The logo is pinned to the start and the action row to the end; both are vertically
            // centred by linking their top and bottom to the parent.
            val (logo, actions) = createRefs()

            // The logo click goes to the view model along with the screen that hosts the header.
            MinoTiaLogo(
                logoOnClick = { headerViewModel.onLogoClicked(sourceScreen) },
                modifier = Modifier.constrainAs(logo) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            )

            // Children of LoggedIn and LoggedOut are emitted straight into this Row, so their
            // boxes lay out side by side with spacedBy gaps.
            Row(
                modifier = Modifier
                    .constrainAs(actions) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .wrapContentSize(),
                horizontalArrangement = Arrangement.spacedBy(Dimens.spacingSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only true shows the logged-in set; any other value renders LoggedOut.
                if (isLoggedIn == true) {
                    // State is passed as provider lambdas that read the delegated values when
                    // invoked, so those reads happen inside LoggedIn.
                    LoggedIn(
                        depositOnClick = { headerViewModel.onDepositClicked(sourceScreen) },
                        notificationOnClick = {
                            headerViewModel.onNotificationsClicked(sourceScreen, navigateToNotifications)
                        },
                        profileOnClick = { headerViewModel.onProfileClicked(sourceScreen, navigateToProfile) },
                        userInfoProvider = { userInfo },
                        geolocationStatusProvider = { geolocationStatus },
                        hasNotificationProvider = { hasNotifications },
                        webViewViewModel = model,
                        webViewLinks = knownLinks,
                        siteExperience = { headerViewModel.siteExperience() },
                        onNavigate = onNavigate
                    )
                } else {
                    // Profile taps use the same handler as in LoggedIn. Login hands the launcher,
                    // which may be null, to the view model.
                    LoggedOut(
                        profileOnClick = { headerViewModel.onProfileClicked(sourceScreen, navigateToProfile) },
                        logInOnClick = {
                            headerViewModel.onLogInClicked(sourceScreen, startForLoginResultHeaderHandler)
                        },
                        webViewViewModel = model,
                        webViewLinks = knownLinks,
                        siteExperience = { headerViewModel.siteExperience() },
                        onNavigate = onNavigate
                    )
                }
            }
        }
    }

    // Dialogs in the store that target another DialogScreen are ignored here; the header draws
    // only its own.
    if (dialogState.isVisible && dialogState.dialogScreen == DialogScreen.HEADER) {
        Box(modifier = Modifier.fillMaxSize()) {
            // A null title resource gives an empty title instead of a resource lookup.
            val title = dialogState.titleRes?.let { stringResource(it) }
            // Dismiss only hides the dialog, while the confirm button first runs onConfirm if it
            // is set and then hides it. A null confirm text resource falls back to a fixed string
            // resource, and the close icon follows the cancelable flag.
            MinoTiaDialog(
                title = title ?: "",
                details = dialogState.message ?: "",
                onDismiss = {
                    headerViewModel.store.dispatch(HideDialog)
                },
                buttonText = stringResource(dialogState.confirmButtonTextRes ?: 2131886352),
                buttonAction = {
                    dialogState.onConfirm?.invoke()
                    headerViewModel.store.dispatch(HideDialog)
                },
                showCloseIcon = dialogState.cancelable
            )
        }
    }
}

/**
 * Action set for a signed-in user, from start to end: the balance button, the responsible gaming
 * button, notifications, and the profile button with geolocation status.
 */
@Composable
fun LoggedIn(
    depositOnClick: () -> Unit,
    notificationOnClick: () -> Unit,
    profileOnClick: () -> Unit,
    userInfoProvider: () -> UserInfo,
    geolocationStatusProvider: () -> GeoloationStatus,
    hasNotificationProvider: () -> Boolean,
    webViewViewModel: WebViewViewModel,
    webViewLinks: KnownLinks,
    siteExperience: () -> String,
    onNavigate: (String) -> Unit
) {
    // Read once and shared by the balance and avatar sections.
    val userInfo = userInfoProvider()

    // Balance / deposit button
    Row(
        modifier = Modifier
            .height(Dimens.buttonSize)
            .background(Colors.buttonBackground, RoundedCornerShape(Dimens.spacingMedium))
            .padding(start = Dimens.spacingSmall, end = Dimens.spacingSmall)
            .clickable { depositOnClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null balance goes through the safe call and orZero before formatting. Trailing zeroes
        // are set to NO, and the string resource that also serves as the icon's description is
        // passed as replaceZeroWithString.
        val formattedBalance = CurrencyUtil.formatBalance(
            userInfo.balance?.toDouble().orZero(),
            trailingDoubleZeroes = CurrencyUtil.TrailingZeroes.NO,
            replaceZeroWithString = stringResource(2131886296)
        )
        Text(
            formattedBalance,
            style = TextStyle(
                color = Colors.accent,
                fontSize = Dimens.textSizeBody,
                fontWeight = FontWeight.W500,
                fontFamily = Fonts.primary,
                lineHeight = Dimens.lineHeightBody
            )
        )
        Spacer(modifier = Modifier.size(Dimens.spacingXSmall))
        // An Unspecified tint keeps the drawable's own colours instead of applying the content
        // colour; every icon here does the same.
        Icon(
            painter = painterResource(2131231302),
            contentDescription = stringResource(2131886296),
            modifier = Modifier.size(Dimens.spacingLarge),
            tint = Color.Unspecified
        )
    }

    // Sits between the balance and notification buttons in the Row.
    ResponsibleGamingButton(webViewViewModel, webViewLinks, siteExperience, onNavigate)

    // Notifications
    Box(
        modifier = Modifier
            .size(Dimens.buttonSize)
            .background(Colors.buttonBackground, RoundedCornerShape(Dimens.spacingMedium))
            .clickable { notificationOnClick() },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(2131231305),
            contentDescription = stringResource(2131886739),
            modifier = Modifier.size(Dimens.iconSize),
            tint = Color.Unspecified
        )
        // The badge is drawn only when notifications exist. It sits at the top-end corner, and the
        // offset moves it right by badgeOffset and up by the same amount.
        if (hasNotificationProvider()) {
            Icon(
                painter = painterResource(2131231306),
                contentDescription = stringResource(2131886982),
                modifier = Modifier
                    .size(Dimens.spacingSmall)
                    .align(Alignment.TopEnd)
                    .offset(Dimens.badgeOffset, -Dimens.badgeOffset),
                tint = Color.Unspecified
            )
        }
    }

    // Profile with geolocation status
    Box(
        modifier = Modifier
            .size(Dimens.buttonSize)
            .background(Colors.buttonBackground, RoundedCornerShape(Dimens.spacingMedium))
            .clickable { profileOnClick() },
        contentAlignment = Alignment.Center
    ) {
        val avatarUrl = userInfo.avatarUrl
        // A URL other than the empty string is loaded asynchronously, showing the same drawable as
        // a placeholder while loading. Otherwise that drawable is shown directly at icon size.
        if (avatarUrl != "") {
            val request = ImageRequest.Builder(LocalContext.current)
                .data(avatarUrl)
                .placeholder(2131231042)
                .build()
            // The loaded image fills the whole button and is clipped to its rounded corners.
            Icon(
                painter = rememberAsyncImagePainter(request),
                contentDescription = stringResource(2131886983),
                modifier = Modifier
                    .size(Dimens.buttonSize)
                    .clip(RoundedCornerShape(Dimens.spacingMedium))
                    .clipToBounds(),
                tint = Color.Unspecified
            )
        } else {
            Icon(
                painter = painterResource(2131231042),
                contentDescription = stringResource(2131886295),
                modifier = Modifier
                    .clip(RoundedCornerShape(Dimens.spacingMedium))
                    .size(Dimens.iconSize),
                tint = Color.Unspecified
            )
        }

        // Drawn after the avatar, so inside the Box these overlays sit on top of it.
        val status = geolocationStatusProvider()
        // Any status other than SUCCESS adds a border around the button. Only FAILURE also adds
        // the corner icon, so other non-success states show the border alone.
        if (status != GeoloationStatus.SUCCESS) {
            Box(
                modifier = Modifier
                    .size(Dimens.buttonSize)
                    .border(Dimens.borderWidth, Colors.statusBorder, RoundedCornerShape(Dimens.spacingMedium))
            )
            if (status == GeoloationStatus.FAILURE) {
                // Aligned to the top-end corner and shifted right and up by spacingXSmall.
                Icon(
                    painter = painterResource(2131231303),
                    contentDescription = stringResource(2131886408),
                    modifier = Modifier
                        .width(Dimens.statusIconWidth)
                        .height(Dimens.statusIconHeight)
                        .align(Alignment.TopEnd)
                        .offset(Dimens.spacingXSmall, -Dimens.spacingXSmall),
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Action set for a signed-out user: the responsible gaming button, a profile button and a login
 * button.
 */
@Composable
fun LoggedOut(
    profileOnClick: () -> Unit,
    logInOnClick: () -> Unit,
    webViewViewModel: WebViewViewModel,
    webViewLinks: KnownLinks,
    siteExperience: () -> String,
    onNavigate: (String) -> Unit
) {
    ResponsibleGamingButton(webViewViewModel, webViewLinks, siteExperience, onNavigate)

    // A profile tap goes through the same callback as when signed in; no avatar or geolocation
    // status is shown here.
    Box(
        modifier = Modifier
            .size(Dimens.buttonSize)
            .background(Colors.buttonBackground, RoundedCornerShape(Dimens.spacingMedium))
            .clickable { profileOnClick() },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(2131231042),
            contentDescription = stringResource(2131886849),
            modifier = Modifier
                .size(Dimens.iconSize)
                .clip(RoundedCornerShape(Dimens.spacingMedium)),
            tint = Color.Unspecified
        )
    }

    // The login button uses the accent colour as its fill and the background colour for its text,
    // the reverse of the balance text styling.
    Box(
        modifier = Modifier
            .height(Dimens.buttonSize)
            .width(Dimens.loginButtonWidth)
            .background(Colors.accent, RoundedCornerShape(Dimens.spacingMedium))
            .clickable { logInOnClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            stringResource(2131886484),
            style = TextStyle(
                color = Colors.background,
                fontSize = Dimens.textSizeBody,
                fontWeight = FontWeight.W500,
                fontFamily = Fonts.primary,
                lineHeight = Dimens.lineHeightBody
            )
        )
    }
}

/**
 * Logo mark and word mark inside one clickable Row.
 */
@Composable
fun MinoTiaLogo(
    logoOnClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Using then keeps the incoming modifier, which carries the parent's constraints, ahead of the
    // click handling.
    Row(
        modifier = modifier.then(Modifier.clickable { logoOnClick() }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(2131231283),
            contentDescription = stringResource(2131886815),
            modifier = Modifier.size(Dimens.buttonSize),
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.size(Dimens.logoSpacing))
        Icon(
            painter = painterResource(2131231282),
            contentDescription = stringResource(2131886816),
            modifier = Modifier
                .width(Dimens.logoTextWidth)
                .height(Dimens.spacingMedium),
            tint = Color.Unspecified
        )
    }
}

/**
 * Shared by both action sets, so the page opens the same way whether the user is signed in or not.
 */
@Composable
fun ResponsibleGamingButton(
    webViewViewModel: WebViewViewModel,
    webViewLinks: KnownLinks,
    siteExperience: () -> String,
    onNavigate: (String) -> Unit
) {
    // Captured here because the onClick lambda is not composable and cannot call stringResource,
    // so the title is read from resources at click time.
    val context = LocalContext.current
    // siteExperience is invoked on each click, so the URL follows its current value rather than
    // the value at composition. LoadPage is dispatched before the navigation call to the web view
    // route.
    ResponsibleGamingIcon(
        modifier = Modifier
            .size(Dimens.responsibleGamingSize)
            .padding(horizontal = Dimens.spacingXSmall, vertical = Dimens.spacingXXSmall),
        onClick = {
            // Opens the responsible gaming page in the in-app web view
            webViewViewModel.store.dispatch(
                WebViewAction.LoadPage(
                    url = webViewLinks.getResponsibleGamingUrl(siteExperience()),
                    title = context.resources.getString(2131886874)
                )
            )
            onNavigate("minotia/webview")
        }
    )
}
