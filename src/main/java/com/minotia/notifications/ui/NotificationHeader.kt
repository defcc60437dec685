/*
 * Draws the top bar of the notification screen as one full-width row: a back button, the page
 * title and a settings button, in white over the header background. The title takes all width the
 * two fixed-size buttons leave, so the buttons sit at the row's edges. Each button only calls the
 * callback passed in, and the composable keeps no state of its own.
 */
package com.minotia.notifications.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.minotia.notifications.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimensions

/**
 * Composable that represents the header of the Notification screen.
 * It includes a back button, a title, and a settings button.
 *
 * @param pageTitle The title of the page.
 * @param onBackPressed The callback to be invoked when the back button is pressed.
 * @param onNavigateNotificationPreference The callback to be invoked when the settings button is pressed.
 */
@Composable
fun NotificationHeader(
    pageTitle: String,
    onBackPressed: () -> Unit,
    onNavigateNotificationPreference: () -> Unit
) {

    // The background comes before the padding, so the header colour also fills the padded area
    // around the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.headerBackground, RectangleShape)
            .padding(AppDimensions.headerPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed size keeps the back button's width the same whatever the title length, so the
        // title's share of the row changes only with the screen width.
        IconButton(
            onClick = { onBackPressed() },
            modifier = Modifier.size(AppDimensions.iconButtonSize)
        ) {
            // The content description comes from a string resource, so screen readers announce the
            // button in the device language.
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = stringResource(id = R.string.content_description_back),
                tint = Color.White
            )
        }

        // weight(1f, true) makes the title fill the space between the buttons. The centred text is
        // therefore centred within that space, not within the whole row.
        androidx.compose.material.Text(
            text = pageTitle,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            fontSize = AppDimensions.titleFontSize,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f, true),
        )
        IconButton(
            onClick = { onNavigateNotificationPreference() },
            modifier = Modifier.size(AppDimensions.iconButtonSize)
        ) {
            // This icon is drawn from a drawable resource through painterResource, unlike the back
            // arrow, which comes from the Material icon set.
            Icon(
                painter = painterResource(id = R.drawable.ic_action_settings),
                contentDescription = stringResource(id = R.string.settings_content_description_notification_preference),
                tint = Color.White
            )
        }
    }
}
