/*
 * Shows a league row: the logo, then a schedule text whose colour depends on the time left before
 * the first competition, then optional tournament and round labels. The time left is worked out
 * from competitionTimeLeft minus the app time that the view model's environment publishes. The
 * result feeds both the shared start-time composable and the colour choice. The divider and round
 * label only appear when a tournament label is given.
 */
package com.jalvolia.minotia.mypicks.ui.lineup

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
import androidx.lifecycle.compose.ExperimentalLifecycleComposeApi
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.minotia.model.League
import com.minotia.model.SportLeagueType
import com.minotia.ui.pickslip.CompetitionStartTimeComposable
import tokens.ColorTokens
import tokens.DimenTokens
import tokens.FontTokens

/**
 * Renders a League's logo next to the start time of its first competition,
 * followed by the optional tournament and round texts.
 * @param league the Sports League for which to show this.
 * @param startTime text for start time of first competition.
 */
@OptIn(ExperimentalLifecycleComposeApi::class)
@Composable
internal fun LeagueTimeComposable(
    modifier: Modifier = Modifier,
    viewModel: MyPicksViewModel,
    league: League,
    startTime: String,
    competitionStartTime: Long,
    competitionTimeLeft: Long?,
    tournamentText: String? = null,
    roundText: String? = null,
) {
    // The app time is only collected when competitionTimeLeft is non-null, and only while the
    // lifecycle is at least RESUMED. Until the first value arrives, now is 0, so timeLeft equals
    // competitionTimeLeft.
    val timeLeft = competitionTimeLeft?.let {
        val now by viewModel
            .environment.appTime
            .collectAsStateWithLifecycle(
                initialValue = 0L,
                minActiveState = Lifecycle.State.RESUMED,
            )
        it - now
    }
    // Its result is compared with the live label further down. When it is null, the plain
    // startTime string is shown instead.
    val scheduleTimeText = CompetitionStartTimeComposable(
        startTimeMills = competitionStartTime,
        timeLeftMills = timeLeft,
        liveText = stringResource(id = R.string.live_label),
    )
    // Time left in milliseconds: 30 minutes to 2 hours, under 30 minutes, already started.
    val scheduleColor = when {
        // A null timeLeft means no countdown is known, so the neutral secondary colour is used.
        timeLeft == null -> ColorTokens.color_text_secondary
        // For example, 3_600_000 (one hour) gives warning, 900_000 (fifteen minutes) gives error,
        // and -5_000 gives success. Values above 7_200_000 fall through to else.
        timeLeft in 1_800_001..7_200_000 -> ColorTokens.color_on_surface_warning
        timeLeft in 1 until 1_800_000 -> ColorTokens.color_on_surface_error
        timeLeft < 0L -> ColorTokens.color_on_surface_success
        else -> ColorTokens.color_text_secondary
    }

    // The logo and the text group are kept apart by space_x12.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(DimenTokens.space_x12),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The logo is loaded from logoAssetUrl. The icon of the league's sport type is passed as
        // defaultRes.
        AsyncSvg(
            url = league.logoAssetUrl,
            modifier = Modifier.size(DimenTokens.space_x24),
            defaultRes = painterResource(id = SportLeagueType.findById(league.leagueId).iconId),
        )
        // A weight with fill lets this group take all the width the logo leaves.
        Row(
            modifier = Modifier.weight(1f, fill = true),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Within six hours of the start the first word of the start time is shown as well.
            if (
                scheduleTimeText != stringResource(id = R.string.live_label)
                && timeLeft != null && timeLeft <= 21_600_000L
            ) {
                // If startTime has no space, substringBefore returns the whole string. For "Today
                // 19:30" it returns "Today". A negative timeLeft also passes the six-hour check,
                // so after the start this word shows unless the schedule text is the live label.
                Text(
                    text = startTime.substringBefore(" "),
                    modifier = Modifier.padding(end = DimenTokens.space_x2),
                    style = TextStyle(
                        color = ColorTokens.color_text_secondary,
                        fontSize = DimenTokens.font_size_default,
                        fontWeight = FontWeight(FontWeight.Bold.weight),
                        fontFamily = FontTokens.font_family_default,
                        lineHeight = DimenTokens.line_height_default,
                    ),
                )
            }
            // The colour comes from scheduleColor, so the time text is the only element that
            // changes colour with the countdown.
            Text(
                text = scheduleTimeText ?: startTime,
                style = TextStyle(
                    color = scheduleColor,
                    fontSize = DimenTokens.font_size_default,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontTokens.font_family_default,
                    textAlign = TextAlign.Center,
                    lineHeight = DimenTokens.line_height_default,
                ),
            )
            if (tournamentText != null) {
                // This thin bar separates the time from the tournament label. It is aligned by
                // baseline within the row.
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = DimenTokens.space_x12)
                        .width(DimenTokens.divider_width)
                        .height(DimenTokens.divider_height)
                        .background(ColorTokens.color_divider)
                        .alignByBaseline()
                )
                // With fill = false, this label is measured after the unweighted round text. It
                // only gets the leftover width, so a long tournament name is cut with an ellipsis
                // on one line and the round text stays whole.
                Text(
                    text = tournamentText,
                    modifier = Modifier.weight(1f, fill = false),
                    style = TextStyle(
                        color = ColorTokens.color_text_secondary,
                        fontSize = DimenTokens.font_size_default,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontTokens.font_family_default,
                        textAlign = TextAlign.Start,
                        lineHeight = DimenTokens.line_height_default,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The round label sits inside the tournament check, so a roundText without a
                // tournamentText is never shown.
                if (roundText != null) {
                    Text(
                        text = roundText,
                        modifier = Modifier.padding(end = DimenTokens.round_text_padding_end),
                        style = TextStyle(
                            color = ColorTokens.color_text_secondary,
                            fontSize = DimenTokens.font_size_default,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontTokens.font_family_default,
                            textAlign = TextAlign.Start,
                            lineHeight = DimenTokens.line_height_default,
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
