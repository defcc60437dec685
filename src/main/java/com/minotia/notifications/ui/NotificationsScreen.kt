/*
 * Renders the notifications screen from the view model's store state, splitting the notification
 * map into an unacknowledged group (New or Read) and an Acknowledged group. NotificationsScreen
 * picks between an empty view and a scrolling content view, then stacks dialogs, a banner and a
 * loading overlay above it inside one Box. Two remembered flags, showFilter and showDetails, are
 * handed down to the section headers and read back here to show the matching confirmation dialog.
 * User actions go to the view model first and then to the caller's navigation callbacks. A
 * one-shot effect dispatches a screen-viewed action and, if launch arguments carry a notification
 * id, an open action.
 */
package com.minotia.notifications.ui

import com.minotia.notifications.redux.ScreenViewedAction
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.notifications.model.NotificationModel
import com.minotia.notifications.model.NotificationStatus
import com.minotia.ui.emptystateview.EmptyStateView

import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as Dimensions
import com.minotia.notifications.R
import com.minotia.ui.loadingindicator.BrandedCircularLoadingIndicator as LoadingIndicator
import com.minotia.notifications.redux.OpenNotificationAction
import com.minotia.notifications.viewmodel.NotificationsViewModel

/**
 * Entry point for the screen; the view model defaults to a Hilt-scoped instance and the tracked
 * screen defaults to HOME, and both values are passed on to every child that reports to the view
 * model.
 */
@Composable
fun NotificationsScreen(
    viewModel: NotificationsViewModel = hiltViewModel(),
    onBackPressed: () -> Unit,
    onNavigateNotificationPreference: () -> Unit,
    onNavigateHome: () -> Unit,
    screen: EventScreen = EventScreen.HOME,
    onHandleDeepLink: suspend (String) -> Unit,
) {
    // Remembered across recompositions so the dialog stays open while state updates arrive; the
    // same MutableState object is shared with NotificationsContentScreen, so a write there shows
    // the dialog here.
    val showFilter = remember { mutableStateOf(false) }
    val showDetails = remember { mutableStateOf(false) }

    // Collection follows the lifecycle, so the state stops updating while the screen is below the
    // started state and resumes with the latest value.
    val state by viewModel.store.stateFlow.collectAsStateWithLifecycle()

    // filterValues keeps the source map's iteration order, so each section lists notifications in
    // the order the store holds them; a status outside these three values lands in neither
    // section.
    val newNotifications =
        state.notifications.filterValues { it.statusName == NotificationStatus.New || it.statusName == NotificationStatus.Read }
    val acknowledgedNotifications =
        state.notifications.filterValues { it.statusName == NotificationStatus.Acknowledged }

    // Placed before the layout so the viewed and open actions are dispatched on the first
    // composition regardless of which branch is drawn.
    ScreenInitLaunchedEffect(viewModel, screen)

    Box {
        // The empty view needs both conditions; with no notifications but isLoading true, the
        // content branch draws only its header and the loading overlay below covers it.
        if (state.notifications.isEmpty() && !state.isLoading) {
            EmptyNotificationScreen(
                viewModel = viewModel,
                screen = screen,
                onBackPressed = onBackPressed,
                onNavigateNotificationPreference = onNavigateNotificationPreference,
                onNavigateHome = onNavigateHome
            )
        } else {
            NotificationContentScreen(
                onBackPressed = onBackPressed,
                onNavigateNotificationPreference = onNavigateNotificationPreference,
                newNotifications = newNotifications,
                viewModel = viewModel,
                screen = screen,
                onHandleDeepLink = onHandleDeepLink,
                allNotifications = state.notifications,
                showFilter = showFilter,
                acknowledgedNotifications = acknowledgedNotifications,
                showDetails = showDetails
            )
            // Each overlay scrolls vertically, so a dialog taller than the screen can still be
            // reached.
            if (showFilter.value) {
                // Dimmed, full-screen layer behind the dialog
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.DarkGray.copy(alpha = 0.5f))
                        .verticalScroll(rememberScrollState())
                ) {
                    // Both callbacks report to the view model before clearing the flag; only
                    // dismiss also receives the full state. Clearing the flag is what removes the
                    // dialog, since nothing else here resets it.
                    ConfirmationDialog(
                        title = stringResource(R.string.bottom_nav_notifications_filter__title),
                        message = stringResource(R.string.bottom_nav_notifications_filter__acknowledge),
                        icon = null,
                        onConfirm = {
                            viewModel.onFilterConfirm(screen, newNotifications)
                            showFilter.value = false
                        },
                        dismissText = stringResource(R.string.bottom_nav_notifications_filter__cancel),
                        onDismiss = {
                            viewModel.onFilterDismiss(screen, newNotifications, state)
                            showFilter.value = false
                        })
                }
            }

            if (showDetails.value) {
                // Dimmed, full-screen layer behind the dialog
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.DarkGray.copy(alpha = 0.5f))
                        .verticalScroll(rememberScrollState())
                ) {
                    // Same pattern as the filter dialog but acting on the acknowledged group; the
                    // cancel label reuses the filter dialog's string.
                    ConfirmationDialog(
                        title = stringResource(R.string.bottom_nav_notifications_details__title),
                        message = stringResource(R.string.bottom_nav_notifications_details__body),
                        icon = null,
                        onConfirm = {
                            viewModel.onDetailsConfirm(screen, acknowledgedNotifications)
                            showDetails.value = false
                        },
                        dismissText = stringResource(R.string.bottom_nav_notifications_filter__cancel),
                        onDismiss = {
                            viewModel.onDetailsDismiss(screen, acknowledgedNotifications, state)
                            showDetails.value = false
                        })
                }
            }
        }
        // Drawn after the content so the full-size screen doesn't cover it. The banner is not
        // dismissible by the user; it only goes away through the state it is built from.
        if (state.banner.isVisible) {
            // Each text is a nullable string resource id; a null id yields an empty string rather
            // than skipping the field.
            NotificationBanner(
                title = state.banner.title?.let { stringResource(it) }.orEmpty(),
                message = state.banner.message?.let { stringResource(it) }.orEmpty(),
                onDismiss = { viewModel.onDismissBanner() },
                actionText = state.banner.action?.let { stringResource(it) }.orEmpty(),
                onAction = { viewModel.onBannerAction() },
                isDismissible = false
            )
        }

        // Declared last inside the Box, so the spinner draws above the content, dialogs and
        // banner.
        if (state.isLoading) {
            Box(modifier = Modifier.fillMaxSize()) {
                LoadingIndicator(
                    modifier = Modifier
                        .size(Dimensions.loadingIndicatorSize)
                        .align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * Shown when the store reports no notifications and is not loading; every callback here reports
 * the click to the view model before running the caller's navigation.
 */
@Composable
fun EmptyNotificationScreen(
    viewModel: NotificationsViewModel,
    screen: EventScreen,
    onBackPressed: () -> Unit,
    onNavigateNotificationPreference: () -> Unit,
    onNavigateHome: () -> Unit
) {
    Column(
        modifier = Modifier.background(Color.White)
    ) {
        NotificationHeader(
            pageTitle = stringResource(id = R.string.bottom_nav_item_notifications),
            onBackPressed = {
                viewModel.onBackClicked(screen)
                onBackPressed()
            },
            onNavigateNotificationPreference = {
                viewModel.onPreferencesClicked(screen)
                onNavigateNotificationPreference()
            }
        )
        // The empty image description means the icon carries no accessibility label.
        EmptyStateView(
            titleText = stringResource(R.string.bottom_nav_notifications_empty__title),
            bodyText = stringResource(R.string.bottom_nav_notifications_empty__body),
            iconId = R.drawable.ic_empty_view_logo, imageDescription = "",
            buttonText = stringResource(R.string.bottom_nav_notifications_empty__button_text),
            secondaryText = stringResource(R.string.bottom_nav_notifications_empty__button_go_home),
            onSecondaryClick = {
                viewModel.onNavigate(screen)
                onNavigateHome()
            })
    }
}

/**
 * Lays out the header and up to two sections in one vertically scrolling column; a section is
 * omitted entirely when its map is empty, so an empty group leaves no title behind.
 */
@Composable
fun NotificationContentScreen(
    onBackPressed: () -> Unit,
    onNavigateNotificationPreference: () -> Unit,
    newNotifications: Map<String, NotificationModel>,
    viewModel: NotificationsViewModel,
    screen: EventScreen,
    onHandleDeepLink: suspend (String) -> Unit,
    allNotifications: Map<String, NotificationModel>,
    showFilter: MutableState<Boolean>,
    acknowledgedNotifications: Map<String, NotificationModel>,
    showDetails: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState())
    ) {
        NotificationHeader(
            pageTitle = stringResource(id = R.string.bottom_nav_item_notifications),
            onBackPressed = onBackPressed,
            onNavigateNotificationPreference = onNavigateNotificationPreference
        )
        if (newNotifications.isNotEmpty()) {
            NotificationsSection(
                title = stringResource(id = R.string.bottom_nav_notifications__all),
                viewModel = viewModel,
                notifications = newNotifications,
                screen = screen,
                onHandleDeepLink = onHandleDeepLink
            ) {
                // The unacknowledged header also receives the complete map and the filter flag,
                // while the acknowledged header below gets neither the full map nor that flag and
                // drives the details dialog instead.
                NotificationsSectionHeader(
                    viewModel = viewModel,
                    screen = screen,
                    notifications = newNotifications,
                    allNotifications = allNotifications,
                    showDialog = showFilter
                )
            }
        }
        if (acknowledgedNotifications.isNotEmpty()) {
            NotificationsSection(
                title = stringResource(id = R.string.bottom_nav_notifications__acknowledged),
                viewModel = viewModel,
                notifications = acknowledgedNotifications,
                screen = screen,
                onHandleDeepLink = onHandleDeepLink
            ) {
                NotificationsSectionHeader(
                    viewModel = viewModel,
                    screen = screen,
                    notifications = acknowledgedNotifications,
                    showDialog = showDetails
                )
            }
        }
    }
}

/**
 * Draws a title row whose trailing slot is the caller's content, then one swipeable row per
 * notification.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NotificationsSection(
    title: String,
    viewModel: NotificationsViewModel,
    notifications: Map<String, NotificationModel>,
    screen: EventScreen,
    onHandleDeepLink: suspend (String) -> Unit,
    content: @Composable () -> Unit
) {
    Row(
        modifier = Modifier.padding(Dimensions.sectionPadding)
    ) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.Black,
            fontSize = Dimensions.sectionTitleTextSize,
            fontWeight = FontWeight.Bold,
        )
        // The weighted spacer takes the remaining width, pushing the trailing content to the row's
        // end.
        Spacer(modifier = Modifier.weight(1f))
        content()
    }
    // Only the id is passed down, so each row looks up its own data; map keys are ignored here.
    notifications.forEach { (_, notification) ->
        SwipeableNotification(
            viewModel = viewModel,
            notificationId = notification.id,
            screen = screen,
            onHandleDeepLink = onHandleDeepLink
        )
        // A gap of stroke width follows every row, including the last.
        Spacer(modifier = Modifier.height(Dimensions.strokeWidth))
    }
}

/**
 * Shares its name with the Material button; the inner call resolves to the Material overload
 * because it passes onClick and a content lambda, which this two-parameter signature cannot
 * accept.
 */
@Composable
fun OutlinedButton(text: String, onclick: () -> Unit) {
    OutlinedButton(
        onClick = onclick,
        shape = RoundedCornerShape(Dimensions.buttonCornerRadius),
        border = BorderStroke(Dimensions.strokeWidth, AppColors.buttonBorder),
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.Transparent)
    ) {
        Text(
            text = text,
            color = Color.Black,
            style = TextStyle(
                fontWeight = FontWeight.Medium,
                letterSpacing = Dimensions.buttonLetterSpacing
            )
        )
    }
}

/**
 * Runs once each time it enters composition, not on recompositions.
 */
@Composable
fun ScreenInitLaunchedEffect(
    viewModel: NotificationsViewModel,
    sourceScreen: EventScreen,
) {
    // Keyed on Unit, so a later change to sourceScreen or viewModel does not restart the effect.
    LaunchedEffect(Unit) {
        // Dispatched before any open action, so the viewed event always precedes the open event
        // for a launch with a notification id.
        viewModel.store.dispatch(ScreenViewedAction(sourceScreen))
        // Without a notification id in the launch arguments, only the viewed action is dispatched.
        viewModel.launchArgs.notificationId?.let { notificationId ->
            viewModel.store.dispatch(OpenNotificationAction(notificationId))
        }
    }
}
