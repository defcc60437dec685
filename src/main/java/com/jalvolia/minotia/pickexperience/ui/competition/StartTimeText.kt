/*
 * Formats a competition's start as a weekday and a 12-hour time in the device locale. A fixed
 * label replaces the time when the competition is flagged as both starting soon and delayed.
 */
package com.jalvolia.minotia.pickexperience.ui.competition

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.minotia.model.SportLeague
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A competition's start time ("Sun 1:05 PM") in [color]. A starting-soon competition whose start
 * has already passed (the feed lags behind) shows "Starting soon" instead of a time in the past.
 */
@Composable
fun StartTimeText(
    startTime: Date,
    league: SportLeague?,
    isStartingSoon: Boolean,
    isStartTimeHavingApiDelay: Boolean,
    color: Color,
) {
    // The formatter is remembered, so it is built once for this composition rather than on every
    // recomposition. It uses the device's default time zone.
    val format = remember { SimpleDateFormat("EEE h:mm a", Locale.getDefault()) }
    // Both flags must be true. Starting soon alone still shows the time, such as "Sun 1:05 PM".
    Text(
        text = if (isStartingSoon && isStartTimeHavingApiDelay) "Starting soon" else format.format(startTime),
        color = color,
        fontSize = Dimens.bodyFontSize,
        fontFamily = Fonts.primary,
        letterSpacing = Dimens.letterSpacingNarrow,
        lineHeight = Dimens.lineHeightSmall,
        maxLines = 1,
    )
}
