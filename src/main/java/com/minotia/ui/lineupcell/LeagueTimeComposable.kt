/*
 * Draws one row with a league logo, a start time or live countdown, and optional tournament and
 * round labels. When showCountDown is set, it collects a shared ticker of current times only while
 * the lifecycle is resumed, subtracts each tick from competitionStartTime, and passes the
 * remaining milliseconds to formatStartTime with a loading string and the late-entry flag. The
 * remaining time picks the text color and decides whether the first word of startTime is shown
 * before the countdown. Without a countdown, the remaining time stays null, the text uses the
 * primary color, and startTime is shown whenever formatStartTime returns null.
 */
package com.minotia.ui.lineupcell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.minotia.model.League
import com.minotia.model.SportLeagueType
import com.minotia.R
import com.minotia.ui.pickslip.formatStartTime
import kotlinx.coroutines.flow.SharedFlow
import kotlin.time.Duration.Companion.hours
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

@Composable
fun LeagueTimeComposable(
    modifier: Modifier = Modifier,
    tickerSharedFlow: SharedFlow<Long>,
    league: League,
    startTime: String,
    competitionStartTime: Long,
    showCountDown: Boolean = false,
    isLateEntryEligible: Boolean,
    tournamentText: String? = null,
    roundText: String? = null
) {

    // The initial ticker value is 0L, so before the first tick the remaining time equals
    // competitionStartTime itself, which is normally far above every threshold below.
    val countDownTime = if (showCountDown) {
        val tickerCurrentTime by tickerSharedFlow.collectAsStateWithLifecycle(
            0L,
            minActiveState = Lifecycle.State.RESUMED
        )
        // The color ranges below read this difference as milliseconds, so ticker values must share
        // the unit of competitionStartTime.
        competitionStartTime - tickerCurrentTime
    } else {
        null
    }

    // The result may be null, in which case the main Text below falls back to startTime.
    val text = formatStartTime(
        competitionStartTime,
        if (showCountDown) countDownTime else null,
        stringResource(R.string.empty_state_loading),
        isLateEntryEligible
    )

    // Color of the countdown text by the time left until the start
    val countDownColor = when (countDownTime) {
        // 30 * 60 * 1000 is 1,800,000 ms. For example, 45 minutes left (2,700,000) falls in
        // 1,800,001..7,200,000 and gets the warning color, and 10 minutes (600,000) gets the
        // urgent color. Any negative value means the start has passed. Exactly 0, and anything
        // above 7,200,000 (two hours), reach else and use the primary color.
        null -> Colors.textPrimary
        in (30 * 60 * 1000 + 1)..(120 * 60 * 1000) -> Colors.countdownWarning
        in 1 until 30 * 60 * 1000 -> Colors.countdownUrgent
        in Long.MIN_VALUE..-1 -> Colors.countdownStarted
        else -> Colors.textPrimary
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)
    ) {
        // Loads the logo from logoAssetUrl; if loading fails, it shows the local sport icon looked
        // up by leagueId.
        AsyncImage(
            modifier = Modifier
                .size(Dimens.leagueLogoSize),
            model = league.logoAssetUrl,
            contentDescription = "Icon league logo",
            error = painterResource(
                SportLeagueType.findById(league.leagueId).iconId
            ),
        )
        // weight(1f) gives this inner row all the width left after the logo and the spacing.
        Row(
            modifier = Modifier.weight(1f)
        ) {
            // True only with a live countdown, a text other than the loading string (a null text
            // also passes), and 21,600,000 ms (six hours) or less remaining, which includes
            // negative values.
            val isBeforeGameWindowPeriod = countDownTime != null &&
                    text != stringResource(R.string.empty_state_loading) &&
                    countDownTime <= 6.hours.inWholeMilliseconds
            if (isBeforeGameWindowPeriod) {
                // substringBefore keeps what precedes the first space, or the whole startTime if
                // it has no space. For example, "Sun 7:00PM" gives "Sun".
                Text(
                    modifier = Modifier.padding(end = Dimens.startTimeEndPadding),
                    text = startTime.substringBefore(" "),
                    style = TextStyle(
                        color = Colors.textPrimary,
                        fontSize = Dimens.textSize,
                        fontWeight = FontWeight(FontWeight.SemiBold.weight),
                        fontFamily = Fonts.textFontFamily,
                        lineHeight = Dimens.textLineHeight
                    )
                )
            }
            // Always shown, colored by the remaining-time bands above.
            Text(
                text = text ?: startTime,
                style = TextStyle(
                    color = countDownColor,
                    fontSize = Dimens.textSize,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = Fonts.textFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = Dimens.textLineHeight
                ),
            )
            // show row when tournament text is available
            if (tournamentText != null) {
                // Vertical separator before the tournament text
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = Dimens.itemSpacing)
                        .width(Dimens.dividerWidth)
                        .height(Dimens.dividerHeight)
                        .background(Colors.divider)
                        .align(Alignment.CenterVertically)
                )
                // weight with fill = false lets a long tournament name shrink and ellipsize, while
                // a short one keeps its natural width.
                Text(
                    modifier = Modifier.weight(1f, fill = false),
                    text = tournamentText,
                    style = TextStyle(
                        color = Colors.textPrimary,
                        fontSize = Dimens.textSize,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = Fonts.textFontFamily,
                        textAlign = TextAlign.Start,
                        lineHeight = Dimens.textLineHeight
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // A round text appears only when there is a tournament text; with a null
                // tournamentText, a roundText is ignored.
                if (roundText != null) {
                    // This Text has no weight, so the Row measures it before the weighted
                    // tournament text, and the round keeps its full width while the tournament
                    // name gives way.
                    Text(
                        modifier = Modifier.padding(end = Dimens.roundTextEndPadding),
                        text = roundText,
                        style = TextStyle(
                            color = Colors.textPrimary,
                            fontSize = Dimens.textSize,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = Fonts.textFontFamily,
                            textAlign = TextAlign.Start,
                            lineHeight = Dimens.textLineHeight
                        ),
                        maxLines = 1
                    )
                }
            }
        }
    }

}
