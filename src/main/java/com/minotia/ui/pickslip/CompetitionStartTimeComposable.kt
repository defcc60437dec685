/*
 * Renders a single-row banner telling when a competition starts. CompetitionStartTimeComposable
 * gets its time text from formatStartTime and its color from timeLeftColor. It then chooses which
 * pieces to draw from competitionTimeLeft. When that is null, it shows the label and the short
 * start date. When it is positive, it shows the label and a countdown or the date. Otherwise it
 * shows only the started text. CompetitionStartText builds the label from the term and an optional
 * suffix, and the aliased theme objects supply every color, size and font.
 */
package com.minotia.ui.pickslip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalvolia.minotia.common.util.DateFormatUtils
import com.minotia.R
import com.minotia.ui.theme.Fonts as AppFonts
import com.minotia.ui.theme.Dimens as DefaultPromoCountdown
import com.minotia.ui.theme.Colors as DefaultPromoDetailRepository
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@Composable
fun CompetitionStartTimeComposable(
    modifier: Modifier = Modifier,
    competitionStartTime: Long,
    competitionTimeLeft: Long?,
    competitionStartTermSuffix: String?,
    competitionTerm: String,
) {
    // showFullDate is passed as false, so the full-date branch is never reached from here; a null
    // time left yields null, which is drawn below as an empty string.
    val formattedTime = formatStartTime(
        competitionStartTime,
        competitionTimeLeft,
        stringResource(R.string.board_game_started_at, competitionTerm),
        false
    )
    val labelColor = DefaultPromoDetailRepository.primaryTextColor

    // For example, 45 minutes left is 2,700,000 ms, which lies inside the warning range, so the
    // time text gets warningColor.
    val competitionTimeColor = timeLeftColor(competitionTimeLeft, labelColor)

    Row(
        modifier = modifier
            .background(color = DefaultPromoDetailRepository.backgroundColor, shape = RectangleShape)
            .padding(
                horizontal = DefaultPromoCountdown.horizontalPadding,
                vertical = DefaultPromoCountdown.verticalPadding
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only a null time left draws anything in this block: the label plus the short start date,
        // because formatStartTime gives no text in that case.
        when {
            competitionTimeLeft == null -> {
                // A weight of 0.5 with fill false lets the label take at most half of the row's
                // width, leaving room for the date or time text beside it.
                CompetitionStartText(
                    competitionTerm = competitionTerm,
                    competitionStartTermSuffix = competitionStartTermSuffix,
                    modifier = Modifier.weight(0.5f, fill = false),
                )
                Text(
                    style = TextStyle(
                        color = labelColor,
                        fontSize = DefaultPromoCountdown.bodyTextSize,
                        fontWeight = FontWeight.W300,
                        fontFamily = AppFonts.primary,
                        textAlign = TextAlign.Start,
                        lineHeight = DefaultPromoCountdown.bodyLineHeight,
                    ),
                    text = DateFormatUtils.formatShortDate(Date(competitionStartTime)),
                )
            }
        }

        // Null is treated as 0, so this label is skipped both for the null case, which drew its
        // own label above, and once the start has passed, when only the started text appears.
        if ((competitionTimeLeft ?: 0L) > 0L) {
            CompetitionStartText(
                competitionTerm = competitionTerm,
                competitionStartTermSuffix = competitionStartTermSuffix,
                modifier = Modifier.weight(0.5f, fill = false),
            )
        }
        // This text is always placed; it is empty when the time left is null and shows
        // gameStartedString once the time left is zero or negative.
        Text(
            text = formattedTime ?: "",
            style = TextStyle(
                color = competitionTimeColor,
                fontSize = DefaultPromoCountdown.bodyTextSize,
                fontWeight = FontWeight.W500,
                fontFamily = AppFonts.primary,
                textAlign = TextAlign.Start,
                lineHeight = DefaultPromoCountdown.bodyLineHeight,
            ),
            modifier = Modifier.padding(start = DefaultPromoCountdown.timeStartPadding),
        )
    }
}

/**
 * Picks the countdown color: one color between 30 minutes and 2 hours left,
 * another below 30 minutes (also once started), otherwise [labelColor].
 */
fun timeLeftColor(
    competitionTimeLeft: Long?,
    labelColor: Color,
): Color = when {
    competitionTimeLeft == null -> labelColor
    // Both range ends are inclusive, so the range covers 1,800,001 to 7,200,000 ms. A value of
    // exactly 1,800,000 matches neither this branch nor the next, so it gets labelColor.
    competitionTimeLeft in 60_000 * 30 + 1..60_000 * 60 * 2 -> DefaultPromoDetailRepository.warningColor
    // Zero and negative values also land here, so a started competition shows urgentColor.
    competitionTimeLeft < 60_000 * 30 -> DefaultPromoDetailRepository.urgentColor
    else -> labelColor
}

/**
 * Returns null when no time left is known, the full start date when [showFullDate] is set,
 * the formatted start time when more than 6 hours remain, an HH:MM:SS countdown while
 * time remains, and [gameStartedString] once the competition has started.
 */
fun formatStartTime(
    competitionStartTime: Long,
    competitionTimeLeft: Long?,
    gameStartedString: String,
    showFullDate: Boolean,
) = when {
    // Null is checked first, so showFullDate has an effect only when a time left is known.
    competitionTimeLeft == null -> null
    showFullDate -> DateFormatUtils.formatFullDate(Date(competitionStartTime))
    // Six hours is 21,600,000 ms; at exactly that value the check fails and the countdown shows
    // 06:00:00.
    competitionTimeLeft > 60_000 * 60 * 6 -> DateFormatUtils.formatShortDate(Date(competitionStartTime))
    // Each field subtracts the larger unit's share, and leftover milliseconds are truncated. For
    // example, 3,723,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3,723 − 3,720 = 3 seconds, so
    // "01:02:03".
    competitionTimeLeft > 0 -> String.format(
        Locale.getDefault(), "%02d:%02d:%02d",
        TimeUnit.MILLISECONDS.toHours(competitionTimeLeft),
        TimeUnit.MILLISECONDS.toMinutes(competitionTimeLeft)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(competitionTimeLeft)),
        TimeUnit.MILLISECONDS.toSeconds(competitionTimeLeft)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(competitionTimeLeft))
    )
    else -> gameStartedString
}

@Composable
fun CompetitionStartText(
    competitionTerm: String,
    competitionStartTermSuffix: String?,
    modifier: Modifier,
) {
    // A blank term falls back to the in-progress string, while the started string built by the
    // caller still uses the raw term.
    val text = competitionTerm.ifBlank { stringResource(R.string.slip_board_in_progress) }
    // A suffix of "A" gives " (A) Starting: "; a null or blank suffix drops the parentheses.
    val txtToBoldSuffix: String = if (competitionStartTermSuffix.isNullOrBlank()) {
        " Starting: "
    } else {
        " ($competitionStartTermSuffix) Starting: "
    }

    Row(modifier = modifier) {
        // Only this text is weighted, so a long term shrinks and ends with an ellipsis on one line
        // while the suffix text keeps its full measured width.
        Text(
            modifier = Modifier.weight(1f, fill = false),
            style = TextStyle(
                color = DefaultPromoDetailRepository.secondaryTextColor,
                fontSize = DefaultPromoCountdown.bodyTextSize,
                fontWeight = FontWeight.W300,
                fontFamily = AppFonts.primary,
                textAlign = TextAlign.Start,
                lineHeight = DefaultPromoCountdown.bodyLineHeight,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            text = text,
        )
        Text(
            style = TextStyle(
                color = DefaultPromoDetailRepository.secondaryTextColor,
                fontSize = DefaultPromoCountdown.bodyTextSize,
                fontWeight = FontWeight.W300,
                fontFamily = AppFonts.primary,
                textAlign = TextAlign.Start,
                lineHeight = DefaultPromoCountdown.bodyLineHeight,
            ),
            maxLines = 1,
            text = txtToBoldSuffix,
        )
    }
}
