/*
 * Shows the competition details for a pickable as two rows emitted straight into the caller's
 * layout. The first row holds the competition name and, optionally, a divider and league
 * abbreviation. The second holds the start time, with a lock icon when the start time is locked.
 * Everything comes from the next competition of the pickable's first entity. When isPaused is
 * true, the name and time colours switch to the paused colour.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.minotia.model.SportLeagueType
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.util.DateFormatUtils
import com.jalvolia.minotia.R
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import com.minotia.ui.theme.Colors as PicksixColors

@Composable
fun PickableCompetitionInformation(pickable: Pickable, isPaused: Boolean, showCompetitionInfo: Boolean = true, sportId: Int){
    // Only the first pickable entity is consulted; any other entities do not affect what is shown.
    val competition = pickable.firstPickableEntity.nextCompetition
    
    // Allowed sports show the competition name as plain text. Other sports get a matchup string
    // built from the competition, using a bold span style whose own colour applies over the Text
    // colour in the styled ranges.
    val competitionNameText = if (SportLeagueType.Companion.isSportAllowed(sportId)) {
        AnnotatedString(competition.competitionSummary.name)
    } else {
        getMatchUpStringWithSplitTeamAbbreviationsV2(
                style = SpanStyle(color = if(isPaused) PicksixColors.pausedContent else PicksixColors.primaryTextOnDark, fontWeight = FontWeight.Bold),
                competition
            )
    }
    
    val competitionSummary = competition.competitionSummary
    // This one colour drives both the lock icon tint and the start time text, so paused cells grey
    // both together.
    val timeStatusColor = if(isPaused){ PicksixColors.pausedContent }else{
        competitionSummary.timeStatusColor.getColor()
    }
    
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(top = Dimens.paddingSmall, bottom = Dimens.paddingSmall)
    ) {
        // When showCompetitionInfo is false, this Row is still emitted with its padding but has no
        // children.
        if (showCompetitionInfo) {
            // With weight(1f, fill = false), the name takes only the width it needs but can
            // shrink. A long name is then cut to one ellipsized line instead of pushing the
            // abbreviation out of the row.
            Text(
                text = competitionNameText,
                color = if (isPaused) PicksixColors.pausedContent else PicksixColors.primaryTextOnLight,
                fontSize = Dimens.textUnitSmall,
                fontWeight = FontWeight.Normal,
                fontFamily = Fonts.primaryFamily,
                letterSpacing = Dimens.letterSpacingSmall,
                lineHeight = Dimens.textUnitMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f, fill = false)
            )
            // The abbreviation shows only when matchupDisplay exists with showLeagueAbbrev set to
            // true and the abbreviation is neither null nor empty. After that check it is passed
            // as non-null text.
            if (competitionSummary.matchupDisplay?.showLeagueAbbrev == true && !competitionSummary.leagueAbbreviation.isNullOrEmpty()){
                Spacer(
                    modifier = Modifier.width(Dimens.paddingSmall)
                )
                // This thin box, set between two small spacers, acts as a vertical divider between
                // the name and the abbreviation.
                Box(
                    modifier = Modifier
                        .width(Dimens.dividerWidth)
                        .height(Dimens.dividerHeight)
                        .background(color = PicksixColors.buttonsActive, shape = RectangleShape)
                )
                Spacer(
                    modifier = Modifier.width(Dimens.paddingSmall)
                )
        
                // Unlike the name, this text keeps primaryTextOnLight even when paused.
                Text(
                    text = competitionSummary.leagueAbbreviation,
                    style = TextStyle(
                        color = PicksixColors.primaryTextOnLight,
                        fontSize = Dimens.textUnitSmall,
                        fontWeight = FontWeight.Normal,
                        fontFamily = Fonts.primaryFamily,
                        letterSpacing = Dimens.letterSpacingSmall,
                        textAlign = TextAlign.Center,
                        lineHeight = Dimens.textUnitMedium
                    )
                )
            }
        }
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(
            top = Dimens.paddingSmall, bottom = Dimens.paddingSmall
        )
    ) {
        // The lock icon is added only for a locked start time. Its trailing spacer sits inside the
        // same branch, so an unlocked time starts flush with the row's edge.
        if (competitionSummary.isStartTimeLocked){
            Icon(
                painter = painterResource(R.drawable.ic_lock),
                contentDescription = stringResource(R.string.pick_cell_lock_icon_cd),
                modifier = Modifier.size(Dimens.iconSizeSmall),
                tint = timeStatusColor,
                )
            Spacer(modifier = Modifier.width(Dimens.paddingXSmall))
        }
        
        // The raw start time is formatted by DateFormatUtils and takes the time status colour, or
        // the paused colour when paused.
        Text(
            text = DateFormatUtils.formatStartTime(competition.competitionSummary.startTime),
            color = timeStatusColor,
            fontSize = Dimens.textUnitSmall,
            fontWeight = FontWeight.Normal,
            fontFamily = Fonts.primaryFamily,
            letterSpacing = Dimens.letterSpacingSmall,
            lineHeight = Dimens.textUnitMedium,
            modifier = Modifier.wrapContentHeight()
        )
    }
}
