/*
 * Draws one notification row in Compose, reading the notification from the view model's store by
 * id and watching a per-id click flag as lifecycle-aware state. A tap always dispatches a tracking
 * event, and dispatches a click action only when a user id is present. When the watched flag turns
 * true, an effect passes the deep link to the caller and then dispatches a reset action. A private
 * helper turns the sent date into a relative label such as "2 hours ago".
 */
package com.minotia.notifications.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.redux.select
import com.minotia.notifications.R
import com.minotia.notifications.model.NotificationStatus
import com.minotia.notifications.tracking.NotificationsEventAction
import com.minotia.notifications.tracking.NotificationsTrackingEvent
import com.minotia.notifications.redux.NotificationsAction
import com.minotia.ui.theme.Colors.AccentColor
import com.minotia.ui.theme.Fonts.AppFontFamily
import com.minotia.ui.theme.Colors.backgroundColor as BackgroundColor
import com.minotia.ui.theme.Dimens.bodyFontSize as BodyFontSize
import com.minotia.ui.theme.Dimens.IndicatorOffsetY
import com.minotia.ui.theme.Dimens.itemSpacing as ItemSpacing
import com.minotia.ui.theme.Dimens.labelFontSize as LabelFontSize
import com.minotia.ui.theme.Dimens.RowPadding
import com.minotia.ui.theme.Colors.secondaryTextColor as SecondaryTextColor
import com.minotia.ui.theme.Dimens.smallSpacing as SmallSpacing
import com.minotia.ui.theme.Dimens.titleFontSize as TitleFontSize
import com.minotia.notifications.viewmodel.NotificationsViewModel
import java.util.Date
import java.util.Locale

/**
 * Single row backed by a notification taken from the view model's store.
 *
 * Tap behavior:
 * - Dispatches a tracking event with [NotificationsEventAction.CLICK_NOTIFICATION]
 *   + notification metadata.
 * - When a user is available, dispatches [NotificationsAction.ClickNotificationAction].
 * - Once the notification is flagged as clicked in the state, invokes [onHandleDeepLink] with the
 *   notification's deep link and then dispatches [NotificationsAction.ResetDeepLinkHandledAction].
 */
@Composable
fun NotificationRow(
    viewModel: NotificationsViewModel,
    notificationId: String,
    screen: EventScreen = EventScreen.HOME,
    onHandleDeepLink: suspend (String) -> Unit,
) {
    // Read straight from the current state instead of being collected like the click flag below;
    // it is null when the id has no entry.
    val notification = viewModel.store.state.notificationsById[notificationId]
    // The scope is cancelled when the row leaves the composition, and it is the scope handed to
    // select for the click-flag selection.
    val scope = rememberCoroutineScope()
    // Nullable: a missing map entry yields null, which the effect below treats the same as false.
    val isClicked by viewModel.store.stateFlow
        .select(scope) { state -> state.isClicked[notificationId] }
        .collectAsStateWithLifecycle()

    // Handle deep link when isClicked becomes true
    LaunchedEffect(isClicked) {
        // The effect restarts whenever the flag's value changes, but only a true value acts; false
        // or null passes through.
        if (isClicked == true) {
            // Falls back to an empty string when the notification, its data or its link is
            // missing, so the handler can receive "".
            val deepLink = notification?.data?.dl.orEmpty()
            onHandleDeepLink(deepLink)
            // Runs only after the suspending handler returns; if the handler throws or the effect
            // is cancelled first, no reset is dispatched.
            viewModel.store.dispatch.invoke(NotificationsAction.ResetDeepLinkHandledAction)
        }
    }

    Row(
        modifier = Modifier
            .background(BackgroundColor)
            .fillMaxWidth()
            .padding(RowPadding)
            .clickable {
                // Sent on every tap, even without a user or a notification, in which case both
                // target fields are null.
                viewModel.store.dispatch.invoke(
                    NotificationsTrackingEvent(
                        action = NotificationsEventAction.CLICK_NOTIFICATION,
                        targetCategory = notification?.data?.league,
                        targetId = notification?.data?.dl,
                    )
                )
                // Without a user id, no click action is dispatched, so the click flag is never set by this
                // tap and the deep link is never opened from here.
                val userId = viewModel.userProvider.userId
                if (userId != null) {
                    // Passes the whole notificationsById map as it stands at tap time, together
                    // with the same empty-string fallback for the link.
                    viewModel.store.dispatch.invoke(
                        NotificationsAction.ClickNotificationAction(
                            userId,
                            notificationId,
                            notification?.data?.dl.orEmpty(),
                            viewModel.store.state.notificationsById,
                        )
                    )
                }
            },
    ) {
        // With no notification the row still draws its background and padding and stays clickable,
        // but shows no content.
        if (notification != null) {
            Box {
                // The dot appears only for New status, offset from the top-end corner of the icon
                // box.
                if (notification.status == NotificationStatus.New) {
                    Spacer(
                        modifier = Modifier
                            .offset(ItemSpacing, IndicatorOffsetY)
                            .width(SmallSpacing)
                            .height(SmallSpacing)
                            .background(color = AccentColor, shape = RoundedCornerShape(SmallSpacing))
                            .align(Alignment.TopEnd)
                    )
                }
                // If the image URL fails to load, the painter shows the pick6_filled drawable
                // instead.
                val streamIconImage = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(notification.data.imageUrl)
                        .error(R.drawable.pick6_filled)
                        .build()
                )
                // Color.Unspecified keeps the image's own colors instead of tinting it; clipping
                // comes before padding, so the rounded clip uses the outer bounds.
                Icon(
                    painter = streamIconImage,
                    contentDescription = notification.data.template,
                    modifier = Modifier
                        .clip(RoundedCornerShape(SmallSpacing))
                        .padding(top = 2.dp)
                        .size(40.dp)
                        .align(Alignment.TopCenter),
                    tint = Color.Unspecified,
                )
            }
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RowPadding)) {
                // Locale.ROOT makes uppercasing independent of the device language, so letters
                // such as "i" map the same everywhere.
                Text(
                    text = notification.data.league.uppercase(Locale.ROOT),
                    modifier = Modifier.fillMaxWidth(),
                    color = SecondaryTextColor,
                    fontSize = LabelFontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFontFamily,
                )
                Text(
                    text = notification.data.template,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = ItemSpacing),
                    color = Color.White,
                    fontSize = TitleFontSize,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = notification.data.body,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = SmallSpacing),
                    color = SecondaryTextColor,
                    fontSize = BodyFontSize,
                    fontFamily = AppFontFamily,
                )
                // The label is computed when the row composes; nothing here recomposes it as time
                // passes.
                Text(
                    text = toSmartTimeStamp(notification.sent).uppercase(Locale.ROOT),
                    modifier = Modifier.fillMaxWidth(),
                    color = SecondaryTextColor,
                    fontSize = LabelFontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFontFamily,
                )
            }
        }
    }
}

/**
 * Formats the distance between [date] and now using the largest matching unit,
 * e.g. "1 day ago", "3 hours ahead" or "just now".
 */
private fun toSmartTimeStamp(date: Date): String {
    // Positive for past dates and negative for future ones.
    val diff = System.currentTimeMillis() - date.time
    // A zero difference counts as not past, but it still ends at "just now" because no unit count
    // is above zero.
    val isPast = diff > 0L
    val absDiff = Math.abs(diff)
    // The units are listed largest first, so the first nonzero count picks the largest unit; a
    // year here is 360 days and a month 30 days.
    val units = arrayOf(
        31104000000L to "year",
        2592000000L to "month",
        604800000L to "week",
        86400000L to "day",
        3600000L to "hour",
        60000L to "minute",
        1000L to "second",
    )
    for ((millis, unit) in units) {
        // Integer division truncates: 5,400,000 ms gives 0 days but 1 hour, so the result is "1
        // hour ago" and 90 minutes reads as one hour.
        val count = absDiff / millis
        if (count > 0L) {
            val suffix = if (isPast) "ago" else "ahead"
            return if (count == 1L) "1 $unit $suffix" else "$count ${unit}s $suffix"
        }
    }
    // Reached only when the absolute difference is under 1000 ms, in either direction.
    return "just now"
}
