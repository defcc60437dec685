/*
 * Renders one notification as a swipeable row: swiping from end to start deletes it, and swiping
 * from start to end marks it read. The background lambda records the drag progress into a
 * remembered fraction. When the drag is released, the DismissState callback reads that fraction to
 * decide whether to dispatch a tracking event and then a delete or acknowledge action to the view
 * model's store. The dismiss state itself never settles as dismissed, so the row springs back and
 * the store update is what changes the list.
 */
package com.minotia.notifications.ui

import com.minotia.notifications.redux.DeleteNotificationAction as DeleteNotification
import com.minotia.notifications.redux.MarkNotificationAcknowledgedAction as MarkNotificationRead
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.redux.dispatcher
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.minotia.notifications.R
import com.minotia.notifications.model.NotificationStatus
import com.minotia.notifications.tracking.NotificationsEventAction
import com.minotia.notifications.tracking.NotificationsTrackingEvent
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Colors as ThemeColors
import com.minotia.notifications.viewmodel.NotificationsViewModel

/**
 * Draws nothing when the id is missing from the store's notifications map. Otherwise it wraps
 * NotificationRow for the same id and passes screen and onHandleDeepLink straight through.
 */
@ExperimentalMaterialApi
@Composable
fun SwipeableNotification(
    viewModel: NotificationsViewModel,
    notificationId: String,
    screen: EventScreen = EventScreen.HOME,
    onHandleDeepLink: suspend (uri: String) -> Unit
) {
    // The background writes the latest drag fraction here and confirmStateChange reads it.
    // Remembering it keeps the value across the recompositions a drag causes.
    val currentFraction = remember { mutableStateOf(0f) }

    // Looked up again on every recomposition, so a notification removed from the store yields null
    // here.
    val notification = viewModel.store
        .state
        .notifications[notificationId]

    // The confirm callback is created once per id, so it reads the notification through this
    // holder to get the latest value rather than the one from the first composition.
    val latestNotification = rememberUpdatedState(notification)

    // DismissState is remembered per notification id, so the drag state survives recompositions
    // mid-gesture; currentFraction is remembered alongside it.
    val notificationState = remember(notificationId) { DismissState(
        initialValue = DismissValue.Default,
        confirmStateChange = { dismissValue ->
            val notification = latestNotification.value
            when (dismissValue) {
                DismissValue.DismissedToStart -> {
                    // Swipe was from right to left (end to start)
                    val swipeFinished = currentFraction.value >= 0.5f && currentFraction.value < 1.0f
                    // Only a release between half and just under full progress counts. For
                    // example, 0.6 dispatches, 0.3 does nothing, and exactly 1.0 is also skipped
                    // because the upper bound is exclusive.
                    if (swipeFinished) {
                        viewModel.apply {
                            // The tracking event goes out before the delete action. Its category
                            // and id use safe calls because the notification may be null when the
                            // callback runs.
                            store.dispatcher(
                                NotificationsTrackingEvent(
                                    action = NotificationsEventAction.SWIPE_DELETE,
                                    targetCategory = notification?.data?.league,
                                    targetId = notification?.id,
                                )
                            )
                            // The notifications map is read from the store at dispatch time and
                            // passed with the user's id as a string.
                            store.dispatcher(DeleteNotification(
                                userId = user.id().toString(),
                                notificationId = notificationId,
                                notifications = store.state.notifications
                            ))
                        }
                    }
                }
                DismissValue.DismissedToEnd -> {
                    // Swipe was from left to right (start to end)
                    val swipeFinished = currentFraction.value >= 0.5f && currentFraction.value < 1.0f
                    if (swipeFinished) {
                        viewModel.apply {
                            store.dispatcher(
                                NotificationsTrackingEvent(
                                    action = NotificationsEventAction.SWIPE_MARK_READ,
                                    targetCategory = notification?.data?.league,
                                    targetId = notification?.id,
                                )
                            )
                            // Mirrors the delete branch: a mark-read tracking event is dispatched
                            // first, then the acknowledge action for this id.
                            store.dispatcher(MarkNotificationRead(
                                userId = user.id().toString(),
                                notificationId = notificationId,
                                notifications = store.state.notifications
                            ))
                        }
                    }
                }
                else -> { }
            }

            // The state never moves to dismissed; the dispatched actions update the list instead
            false
        }
    ) }

    // The early return comes after the state is built so DismissState is remembered on every call,
    // whether or not the notification exists; a missing id draws nothing.
    if (notification == null) return

    // Recomputed from the status on each composition. An Acknowledged notification gets only
    // EndToStart, so a start-to-end drag is not offered; any other status allows both directions.
    val directions =
        if (notification.status == NotificationStatus.Acknowledged)
            // Already read notifications can only be swiped to delete
            setOf(DismissDirection.EndToStart)
        else
            setOf(DismissDirection.StartToEnd, DismissDirection.EndToStart)

    // With a zero threshold, the row itself does not filter short drags. Whether a release counts
    // is left to the fraction check in confirmStateChange.
    SwipeToDismiss(
        state = notificationState,
        directions = directions,
        dismissThresholds = { FractionalThreshold(0f) },

        background = {
            val backgroundColor = when (notificationState.dismissDirection) {
                // The start-to-end side takes the theme's Negative color for unacknowledged
                // notifications and dark gray otherwise.
                DismissDirection.StartToEnd ->
                    if (notification.status == NotificationStatus.Acknowledged)
                        Color.DarkGray
                    else
                        ThemeColors.Negative
                DismissDirection.EndToStart -> ThemeColors.Positive
                // A null direction means no drag is under way, so nothing shows behind the row.
                null -> Color.Transparent
            }

            Box(
                Modifier
                    .background(backgroundColor)
                    .fillMaxSize()
            ) {
                // Written while the background composes from the state's progress, so the value
                // read at release is the fraction last drawn.
                currentFraction.value = notificationState.progress.fraction

                when (notificationState.dismissDirection) {
                    DismissDirection.StartToEnd -> {
                        // No mark-read icon is drawn for acknowledged notifications, matching the
                        // directions set that leaves out this swipe for them.
                        if (notification.status != NotificationStatus.Acknowledged) {
                            Icon(
                                ImageVector.vectorResource(R.drawable.ic_mark_read),
                                contentDescription = stringResource(R.string.mark_as_read_swipe),
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .padding(Dimens.IconSize)
                                    .size(Dimens.IconSize),
                                tint = Color.White
                            )
                        }
                    }
                    DismissDirection.EndToStart -> {
                        // The trash icon sits at the end edge, the side that the end-to-start
                        // swipe uncovers.
                        Icon(
                            ImageVector.vectorResource(R.drawable.ic_trash),
                            contentDescription = stringResource(R.string.mark_as_deleted_swipe),
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(Dimens.IconSize)
                                .size(Dimens.IconSize),
                            tint = Color.White
                        )
                    }
                    else -> { }
                }
            }
        }
    ) {
        // Receives the id rather than the notification found above.
        NotificationRow(
            viewModel = viewModel,
            notificationId = notificationId,
            screen = screen,
            onHandleDeepLink = onHandleDeepLink
        )
    }
}
