/*
 * Shows the notification permission primer screen and moves the user on through the first-run
 * flow. When the screen first enters composition, it records a screen view. The "not now" button
 * dispatches its action, then asks the view model for the route after NOTIFICATION_PRIMER. The
 * confirm button dispatches its action and then launches the system POST_NOTIFICATIONS request.
 * That request's callback dispatches a positive or negative permission action, and only a grant
 * moves on, using the same route lookup. Every user event goes through ftueViewModel.store before
 * any navigation.
 */
package com.minotia.ftue.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import com.minotia.ftue.ui.borderStroke
import com.minotia.ftue.R
import com.minotia.ftue.state.FtueScreenRoute
import com.minotia.ftue.viewmodel.FTUEViewModel
import com.minotia.ui.emptystateview.EmptyStateView
import com.minotia.ftue.state.NotificationPrimerConfirmClickAction
import com.minotia.ftue.state.NotificationPrimerNegativePermissionChangeAction
import com.minotia.ftue.state.NotificationPrimerNotNowClickAction
import com.minotia.ftue.state.NotificationPrimerPositivePermissionChangeAction
import com.minotia.ftue.state.ScreenViewAction
import com.minotia.ui.theme.Colors as ThemeColors
import com.minotia.ui.theme.Dimens as ThemeDimens
import com.minotia.ui.theme.Fonts as ThemeFonts

@Composable
public fun NotificationPrimerComposable(
    ftueViewModel: FTUEViewModel,
    modifier: Modifier = Modifier,
    onNavigate: (String) -> Unit
) {
    // Holds the root Box's measured pixel size, starting at IntSize.Zero until the first layout
    // pass reports a size through onSizeChanged.
    var screenSize by remember {
        mutableStateOf(IntSize.Zero)
    }

    // Keyed on Unit, this effect runs once when the composable enters composition and is not
    // restarted by recomposition, so the view action is dispatched again only if the screen leaves
    // composition and comes back.
    LaunchedEffect(Unit) {
        ftueViewModel.store.dispatch(ScreenViewAction.NotificationPrimerView)
    }

    //region permission setup
    /**
     * Registers a result handler for requesting the POST_NOTIFICATIONS permission.
     * When the permission result is received:
     * - If granted: dispatches the positive notification permission change action and navigates to next
     * - If denied: dispatches the negative notification permission change action
     */
    val startForNotificationPermissionResult =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                ftueViewModel.store.dispatch(NotificationPrimerPositivePermissionChangeAction)
                // The grant is dispatched before the route is looked up; if nextRoute returns
                // null, onNavigate is not called and the user stays on this screen.
                ftueViewModel.nextRoute(FtueScreenRoute.NOTIFICATION_PRIMER, false)?.let(onNavigate)
            } else {
                // A denial dispatches only the negative action and does not navigate, so the
                // primer stays visible and the confirm button can launch the request again.
                ftueViewModel.store.dispatch(NotificationPrimerNegativePermissionChangeAction)
            }
        }
    //endregion

    Box(
        modifier =
        Modifier
            .background(color = Color.White)
            .fillMaxSize()
            .onSizeChanged {
                screenSize = it
            }
    ) {
        // Children of the outer Box are drawn in declaration order, so the not-now button and
        // footer declared after this full-size layer sit on top of the empty-state content.
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            EmptyStateView(
                titleText = stringResource(R.string.ftue_notification_primer_title_text),
                bodyText = stringResource(R.string.ftue_notification_primer_body_text),
                iconId = R.drawable.ftue_notification_primer_icon,
                imageDescription = "Notification Primer Bell Icon",
            )
        }
        // Skipping uses the same nextRoute(NOTIFICATION_PRIMER, false) lookup as a grant but never
        // launches the permission request, so the system dialog is not shown on this path.
        TextButton(
            modifier = Modifier.align(Alignment.TopEnd).padding(ThemeDimens.spacing),
            onClick = {
                ftueViewModel.store.dispatch(NotificationPrimerNotNowClickAction)
                ftueViewModel.nextRoute(FtueScreenRoute.NOTIFICATION_PRIMER, false)?.let(onNavigate)
            }
        ) {
            ComposableSingletons.NotificationPrimerComposable.`lambda-2`(this)
        }
        // The caller's modifier is applied only to this footer column, not to the root Box, and
        // the footer is pinned to the bottom center over the content layer.
        Column(
            modifier =
            modifier
                .background(color = ThemeColors.footerBackground)
                .align(Alignment.BottomCenter)
                .padding(
                    start = ThemeDimens.spacing,
                    end = ThemeDimens.spacing,
                    bottom = ThemeDimens.bottomPadding
                )
        ) {
            // Confirm dispatches its action first and then launches the request; the grant or
            // denial arrives later in the launcher callback registered above, not in this click
            // handler.
            Button(
                modifier = Modifier.fillMaxWidth().height(ThemeDimens.buttonHeight),
                shape = RoundedCornerShape(ThemeDimens.buttonCornerRadius),
                border = borderStroke(Color.White, ThemeDimens.buttonBorderWidth),
                colors = ButtonDefaults.buttonColors(backgroundColor = ThemeColors.primaryButtonBackground),
                onClick = {
                    ftueViewModel.store.dispatch(NotificationPrimerConfirmClickAction)
                    startForNotificationPermissionResult.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            ) {
                ComposableSingletons.NotificationPrimerComposable.`lambda-1`(this)
            }

            Text(
                modifier =
                Modifier
                    .padding(top = ThemeDimens.spacing)
                    .align(Alignment.CenterHorizontally),
                text = stringResource(R.string.disclaimer_one),
                color = ThemeColors.disclaimerText,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = ThemeDimens.disclaimerFontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ThemeFonts.primaryFontFamily,
                    lineHeight = ThemeDimens.disclaimerLineHeight
                )
            )
        }
    }
}
