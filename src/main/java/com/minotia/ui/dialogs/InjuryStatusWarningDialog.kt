/*
 * Shows a warning dialog about a player's status and lets the user remove the pick or dismiss the
 * warning. The body is a status sentence chosen by warning type, followed by a sentence in which
 * the link title is underlined and tagged, so a tap on it opens the given link through the
 * navigation callback. Every dialog action goes straight to a caller callback, and the composable
 * holds no state of its own.
 */
package com.minotia.ui.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.jalvolia.minotia.R
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

@Composable
fun InjuryStatusWarningDialog(
    sport: String,
    playerName: String,
    mprMessage: String,
    mprLinkTitle: String,
    mprLink: String,
    warningType: WarningType,
    onRemove: () -> Unit,
    onDismiss: () -> Unit,
    onClose: () -> Unit,
    onNavigateToWebView: (String) -> Unit
) {
    val statusMessage = when (warningType) {
        WarningType.STANDARD -> stringResource(R.string.sport_specific_injury_status_warning, playerName, mprMessage)
        WarningType.MLB_LINEUP -> stringResource(R.string.mlb_lineup_status_warning, playerName)
    }
    // A blank sport passes an empty string as the first format argument; otherwise the sport is
    // passed with a trailing space.
    val mprFullMessage = stringResource(R.string.view_min_play_requirements, if (sport.isBlank()) "" else "$sport ", mprLinkTitle)

    val mprLinkText = buildAnnotatedString {
        // Only the first match counts: for a message "View MLB Rules" and title "Rules", start is
        // 9 and the exclusive end is 14.
        val startIndex = mprFullMessage.indexOf(mprLinkTitle)
        val endIndex = startIndex + mprLinkTitle.length
        append(mprFullMessage)
        // The tag and annotation value only mark the span; the click handler checks that an
        // annotation exists and never reads its value.
        addStringAnnotation(tag = "URL", annotation = "rules_and_scoring_url", start = startIndex, end = endIndex)
        addStyle(style = SpanStyle(textDecoration = TextDecoration.Underline), start = startIndex, end = endIndex)
    }

    // Details is left empty because the body is drawn by the trailing content lambda.
    MinoTiaDialog(
        title = stringResource(R.string.out_status_dialog_title),
        details = "",
        buttonAction = onRemove,
        buttonText = stringResource(R.string.remove_pick_title),
        onDismiss = onDismiss,
        showCloseIcon = true,
        onCloseIconClick = onClose,
        cancelButtonText = stringResource(R.string.ok_go_it_title)
    ) {
        Column {
            Text(
                text = statusMessage,
                style = TextStyle(
                    color = Colors.NeutralBlack,
                    fontSize = Dimens.FontSizeBody,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.Primary,
                    lineHeight = Dimens.LineHeightBody
                )
            )
            Spacer(modifier = Modifier.height(Dimens.PaddingMedium))
            ClickableText(
                text = mprLinkText,
                style = TextStyle(
                    color = Colors.NeutralBlack,
                    fontSize = Dimens.FontSizeBody,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.Primary,
                    lineHeight = Dimens.LineHeightBody
                ),
                onClick = { offset ->
                    // Any annotation at the tapped offset means the link title was hit
                    mprLinkText.getStringAnnotations(start = offset, end = offset)
                        .firstOrNull()?.let {
                            // The annotation's value is ignored and the mprLink parameter is
                            // opened instead.
                            onNavigateToWebView(mprLink)
                        }
                }
            )
        }
    }
}
