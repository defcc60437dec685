/*
 * Draws a one-line Compose label for a competition, with an optional second row showing weather,
 * start time and game status. CompetitionTagText uses the home team's name to choose the layout.
 * An empty name gives NonTeamSportCompText. Any other name gives TeamSportCompText. When
 * includeWeatherAndStartTime is true, it then adds the status row. The team layout puts the away
 * and home logos on either side of the name. Coil loads both logos asynchronously. For
 * accessibility, the name is replaced by a string resource formatted with the away and home
 * cities.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

import com.jalvolia.minotia.R
import com.minotia.model.Competition
import com.minotia.model.GameStatusType
import com.minotia.model.WeatherType
import com.minotia.ui.util.getComputedStartDateTime

import theme.AppColors
import theme.AppFonts
import theme.Dimens

/**
 * The name composable, a Spacer and the status Row are emitted as siblings with no wrapping
 * container, so the caller's layout decides how they are arranged.
 */
@Composable
fun CompetitionTagText(
    competition: Competition,
    modifier: Modifier = Modifier,
    textColor: Color,
    includeWeatherAndStartTime: Boolean,
    includeTeamLogos: Boolean = true,
    competitionTextPadding: Dp = 8.dp,
    competitionTextSize: TextUnit = 12.sp,
) {
    // The test is isEmpty, not isBlank, so a name made only of spaces still takes the team layout.
    if (competition.homeTeam.name.isEmpty()) {
        // This branch gets a fresh Modifier, and none of the logo, padding or text-size parameters
        // are passed on, so the caller's modifier and styling options do not reach the non-team
        // layout.
        NonTeamSportCompText(
            modifier = Modifier,
            competition = competition,
            textColor = textColor,
        )
    } else {
        TeamSportCompText(
            modifier = modifier,
            competition = competition,
            textColor = textColor,
            includeTeamLogos = includeTeamLogos,
            competitionTextPadding = competitionTextPadding,
            competitionTextSize = competitionTextSize,
        )
    }

    // This spacer is emitted even when the status row below is skipped.
    Spacer(modifier = Modifier.width(8.dp))
    if (includeWeatherAndStartTime) {
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            val gameStatus = competition.gameStatus
            // The weather icon and start time appear only when isGameScheduled returns false,
            // while the status text further down appears in both cases.
            if (!GameStatusType.isGameScheduled(gameStatus)) {
                val weatherTypeValue = WeatherType.fromNumber(competition.weather.weatherMap)
                // fromNumber yields a drawable resource id or null. The icon is drawn only when a
                // mapping exists and weather.icon is non-null. The image itself comes from the
                // mapped resource, not from weather.icon.
                weatherTypeValue?.let { iconRes ->
                    if (competition.weather.icon != null) {
                        Icon(
                            painter = painterResource(iconRes),
                            contentDescription = "Weather Image",
                            tint = AppColors.textSecondary,
                            modifier = Modifier
                                .size(Dimens.iconSize)
                                .align(Alignment.CenterVertically),
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }

                Text(
                    text = competition.startTime.getComputedStartDateTime(),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = TextStyle(
                        color = AppColors.textSecondary,
                        fontSize = Dimens.smallTextSize,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.fontFamily,
                        textAlign = TextAlign.Right,
                        lineHeight = Dimens.smallLineHeight,
                    ),
                )

                // This gap separates the start time from the status text, so it is added only when
                // a status will follow.
                if (gameStatus != null) {
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }

            // Inside run, text and gameStatusFontColor are members of gameStatus. A null text
            // renders as an empty string. parseColor throws IllegalArgumentException for a string
            // it cannot parse, for example one without a leading '#'. A valid value such as
            // "#FF0000" renders red, and a null color falls back to textSecondary.
            gameStatus?.run {
                Text(
                    text = (text ?: "").uppercase(),
                    color = gameStatusFontColor?.let { Color(android.graphics.Color.parseColor(it)) }
                        ?: AppColors.textSecondary,
                    fontSize = Dimens.smallTextSize,
                    lineHeight = Dimens.smallLineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    letterSpacing = 0.5.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.fontFamily,
                )
            }
        }
    }
}

/**
 * The name has weight(1f, fill = false), so it shrinks and ellipsizes first. The abbreviation uses
 * wrapContentWidth and keeps its full width at the end of the row.
 */
@Composable
fun NonTeamSportCompText(
    modifier: Modifier,
    competition: Competition,
    textColor: Color,
) {
    Row(
        modifier = modifier,
    ) {
        Text(
            text = competition.name,
            modifier = Modifier.weight(1f, fill = false),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = textColor,
            fontSize = 12.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFonts.fontFamily,
        )
        if (competition.intervalAbbreviation.isNotBlank()) {
            Text(
                text = " (${competition.intervalAbbreviation})",
                modifier = Modifier.wrapContentWidth(),
                color = textColor,
                fontSize = 12.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFonts.fontFamily,
            )
        }
    }
}

/**
 * The row is laid out away logo, name, home logo, with the name between two icon-sized images.
 */
@Composable
fun TeamSportCompText(
    modifier: Modifier,
    competition: Competition,
    textColor: Color,
    includeTeamLogos: Boolean,
    competitionTextPadding: Dp,
    competitionTextSize: TextUnit,
) {
    // This is resolved on every composition but used only as the name's accessibility state
    // description.
    val competitionNameString = stringResource(
        R.string.team_vs_team_string,
        competition.awayTeam.city,
        competition.homeTeam.city,
    )
    Row(
        modifier = modifier,
    ) {
        if (includeTeamLogos) {
            // Dark-theme URLs are preferred, and the regular URLs are used only when
            // getFirstString returns an empty string.
            val imageUrl = competition.awayTeam.darkImageUrls.getFirstString().ifEmpty {
                competition.awayTeam.imageUrls.getFirstString()
            }
            val imageUrlEncoded = imageUrl
            // The painter is remembered per request, and the fallback drawable is shown if the
            // load fails.
            val painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(imageUrlEncoded)
                    .error(R.drawable.pick_six_logo_header)
                    .build(),
            )
            Image(
                painter = painter,
                contentDescription = "Logo Image",
                modifier = Modifier
                    .size(Dimens.iconSize)
                    .align(Alignment.CenterVertically),
            )
        }
        Text(
            text = competition.name,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = textColor,
            fontSize = competitionTextSize,
            lineHeight = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFonts.fontFamily,
            modifier = Modifier
                .padding(start = competitionTextPadding, end = competitionTextPadding)
                .clearAndSetSemantics {
                    // clearAndSetSemantics drops the Text's own semantics, so screen readers
                    // announce the city string instead of competition.name.
                    stateDescription = competitionNameString
                }
                .weight(1f, fill = false),
        )
        if (includeTeamLogos) {
            val imageUrl = competition.homeTeam.darkImageUrls.getFirstString().ifEmpty {
                competition.homeTeam.imageUrls.getFirstString()
            }
            val imageUrlEncoded = imageUrl
            val painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(imageUrlEncoded)
                    .error(R.drawable.pick_six_logo_header)
                    .build(),
            )
            // The home logo has a null contentDescription, so accessibility services skip it,
            // unlike the away logo.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(Dimens.iconSize)
                    .align(Alignment.CenterVertically),
            )
        }
    }
}
