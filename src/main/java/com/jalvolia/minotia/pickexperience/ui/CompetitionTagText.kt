/*
 * Renders one competition's label: the matchup text, an optional league abbreviation behind a thin
 * divider, and optionally a weather icon with the start time. CompetitionTagText checks the
 * matchup display type and hands off to either NonTeamSportCompText or TeamSportCompText, then
 * appends the league abbreviation and the weather/time row itself. The started state is computed
 * once and passed to the team layout and the weather/time row, where it dims colours and logos.
 * The team layout picks logo URLs, derives its padding from which logos appear, and gives
 * accessibility services a formatted matchup string in place of the visible name.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.R
import com.minotia.model.Competition
import com.jalvolia.minotia.common.model.MatchupDisplay
import com.jalvolia.minotia.common.model.MatchupDisplayType
import com.minotia.model.WeatherType
import com.jalvolia.minotia.common.util.prettyStartTime
import com.jalvolia.minotia.pickexperience.util.isNotNullOrEmpty
import kotlin.Triple
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts

@Composable
fun CompetitionTagText(
    competition: Competition,
    modifier: Modifier = Modifier,
    textColor: Color,
    includeWeatherAndStartTime: Boolean,
    includeTeamLogos: Boolean = true,
    competitionTextPadding: Dp? = null,
    competitionTextSize: TextUnit = AppDimens.defaultTextSize,
) {
    // True once the competition has started. It greys the team text, halves logo alpha and dims
    // the weather icon and start time. NonTeamSportCompText does not receive it, so single-player
    // names keep textColor after the start.
    val isDisabled = competition.hasStarted()
    // A null matchupDisplay is replaced by a default MatchupDisplay, so the type check and
    // showLeagueAbbrev below never need null handling.
    val matchupDisplay = competition.matchupDisplay ?: MatchupDisplay()
    Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
        if (matchupDisplay.matchupDisplayType() == MatchupDisplayType.SINGLE_PLAYER) {
            NonTeamSportCompText(competition, textColor)
        } else {
            TeamSportCompText(
                competition = competition,
                textColor = textColor,
                includeTeamLogos = includeTeamLogos,
                competitionTextPadding = competitionTextPadding,
                competitionTextSize = competitionTextSize,
                isDisabled = isDisabled,
            )
        }
        // Both conditions must hold: the display flag alone does not add an empty divider and
        // label when the competition has no abbreviation.
        if (matchupDisplay.showLeagueAbbrev && competition.leagueAbbreviation.isNotNullOrEmpty()) {
            Spacer(modifier = Modifier.width(AppDimens.smallSpacing))
            LeagueAbbreviationText(competition, competitionTextSize)
        }
    }
    // This spacer and the weather/time row are emitted outside the Row above, so the caller's
    // enclosing layout decides where they sit relative to the matchup.
    Spacer(modifier = Modifier.width(AppDimens.mediumSpacing))
    if (includeWeatherAndStartTime) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // The icon appears only when the weather map resolves to a drawable and weather.icon
            // is non-null. The icon value itself is never drawn; only its presence is checked.
            WeatherType.findImageResourceId(competition.weather.weatherMap)?.let { weatherMappedImage ->
                if (competition.weather.icon != null) {
                    Icon(
                        painter = painterResource(weatherMappedImage),
                        contentDescription = "Weather Image",
                        modifier =
                            Modifier
                                .size(AppDimens.iconSize)
                                .align(Alignment.CenterVertically),
                        tint = if (isDisabled) AppColors.disabledText else AppColors.subtleText,
                    )
                    // This gap exists only alongside the icon, so without weather the start time
                    // starts flush at the row's edge.
                    Spacer(modifier = Modifier.width(AppDimens.mediumSpacing))
                }
            }
            Text(
                text = prettyStartTime(competition.startTime),
                modifier = Modifier.align(Alignment.CenterVertically),
                style =
                    TextStyle(
                        color = if (isDisabled) AppColors.disabledText else AppColors.subtleText,
                        fontSize = AppDimens.smallTextSize,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFonts.primary,
                        textAlign = TextAlign.Right,
                        lineHeight = AppDimens.bodyLineHeight,
                    ),
            )
        }
    }
}

/**
 * Emits the divider, spacer and text without a container of its own, so they flow horizontally
 * inside the caller's Row (the matchup Row in CompetitionTagText).
 */
@Composable
fun LeagueAbbreviationText(
    competition: Competition,
    competitionTextSize: TextUnit,
) {
    // Thin vertical divider in front of the league abbreviation
    Box(
        modifier =
            Modifier
                .width(AppDimens.dividerWidth)
                .height(AppDimens.dividerHeight)
                .background(color = AppColors.divider),
    )
    Spacer(modifier = Modifier.width(AppDimens.smallSpacing))
    Text(
        text = competition.leagueAbbreviation,
        style =
            TextStyle(
                color = AppColors.subtleText,
                fontSize = competitionTextSize,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.primary,
                letterSpacing = AppDimens.letterSpacing,
                textAlign = TextAlign.Center,
                lineHeight = AppDimens.smallLineHeight,
            ),
    )
}

@Composable
fun NonTeamSportCompText(
    competition: Competition,
    textColor: Color,
) {
    Row {
        // weight(1f) gives the name all width left over after the suffix, so a long name is cut
        // with an ellipsis while the interval suffix stays fully visible.
        Text(
            text = competition.name,
            style =
                TextStyle(
                    color = textColor,
                    fontSize = AppDimens.defaultTextSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.primary,
                    lineHeight = AppDimens.bodyLineHeight,
                ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // The suffix appears only for a non-blank interval; for example, an abbreviation of "Q1"
        // renders as " (Q1)" after the name.
        if (competition.intervalAbbreviation.isNotBlank()) {
            Text(
                text = " (${competition.intervalAbbreviation})",
                style =
                    TextStyle(
                        color = textColor,
                        fontSize = AppDimens.defaultTextSize,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFonts.primary,
                        lineHeight = AppDimens.bodyLineHeight,
                    ),
                modifier = Modifier.wrapContentWidth(),
            )
        }
    }
}

@Composable
fun TeamSportCompText(
    competition: Competition,
    textColor: Color,
    includeTeamLogos: Boolean,
    competitionTextPadding: Dp?,
    competitionTextSize: TextUnit,
    isDisabled: Boolean,
) {
    // Dark-theme logos are preferred. When the first dark URL is empty, the first regular image
    // URL is used instead. The same rule applies to the home logo on the next line.
    val awayLogo = competition.awayTeam.darkImageUrls.getFirstString().ifEmpty { competition.awayTeam.imageUrls.getFirstString() }
    val homeLogo = competition.homeTeam.darkImageUrls.getFirstString().ifEmpty { competition.homeTeam.imageUrls.getFirstString() }
    // An explicit competitionTextPadding overrides both sides equally. Otherwise each side follows
    // its own logo: with logos enabled, a present away logo and a missing home logo give
    // mediumSpacing at the start and compactSpacing at the end.
    val startPadding =
        competitionTextPadding
            ?: if (includeTeamLogos && awayLogo.isNotNullOrEmpty()) AppDimens.mediumSpacing else AppDimens.smallSpacing
    val endPadding =
        competitionTextPadding
            ?: if (includeTeamLogos && homeLogo.isNotNullOrEmpty()) AppDimens.mediumSpacing else AppDimens.compactSpacing
    // Started competitions draw both logos at half opacity to match the disabled text colour.
    val logoAlpha = if (isDisabled) 0.5f else 1f
    // Home comes first only when homeTeamFirst is explicitly true; a null display or false puts
    // the away team first. The separator falls back to "@" when either the display or its
    // separator is null. These values feed only the accessibility string, not the visible text.
    val (firstCityAbbreviation: String, separator: String, secondCityAbbreviation: String) =
        if (competition.matchupDisplay?.homeTeamFirst == true) {
            Triple(
                competition.homeTeam.city,
                competition.matchupDisplay?.matchupSeparator ?: "@",
                competition.awayTeam.city,
            )
        } else {
            Triple(
                competition.awayTeam.city,
                competition.matchupDisplay?.matchupSeparator ?: "@",
                competition.homeTeam.city,
            )
        }
    // Used only as the accessibility state description on the name Text; it never appears on
    // screen.
    val compText = stringResource(R.string.pickex_matchup_slot_text_format, firstCityAbbreviation, separator, secondCityAbbreviation)
    Row {
        // The away logo sits before the name. Its request is built from the current context on
        // every recomposition, and the painter loads it asynchronously.
        if (includeTeamLogos && awayLogo.isNotNullOrEmpty()) {
            val model = ImageRequest.Builder(LocalContext.current).data(awayLogo).build()
            Image(
                painter = rememberAsyncImagePainter(model = model),
                contentDescription = "Logo Image",
                modifier =
                    Modifier
                        .size(AppDimens.iconSize)
                        .align(Alignment.CenterVertically),
                alpha = logoAlpha,
            )
        }
        // The visible text is competition.name, not the formatted city matchup. Once the
        // competition has started, the disabled colour overrides the caller's textColor.
        Text(
            text = competition.name,
            style =
                TextStyle(
                    color = if (isDisabled) AppColors.disabledText else textColor,
                    fontSize = competitionTextSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.primary,
                    lineHeight = AppDimens.bodyLineHeight,
                ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier =
                Modifier
                    .padding(start = startPadding, end = endPadding)
                    // Accessibility services get the formatted matchup instead of the raw name
                    .clearAndSetSemantics {
                        stateDescription = compText
                    }.weight(1f),
        )
        // The home logo sits after the name. Its null contentDescription leaves it undescribed,
        // whereas the away logo carries one.
        if (includeTeamLogos && homeLogo.isNotNullOrEmpty()) {
            val model = ImageRequest.Builder(LocalContext.current).data(homeLogo).build()
            Image(
                painter = rememberAsyncImagePainter(model = model),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(AppDimens.iconSize)
                        .align(Alignment.CenterVertically),
                alpha = logoAlpha,
            )
        }
    }
}
