/*
 * Draws a contest payout table as a vertical stack: a title row, one row per paying tier, an
 * optional row for entries below the paying tiers, a divider bar and a total row. The column
 * ratios are worked out once from the tier list and handed to every row, so all rows receive the
 * same pair of values. A second composable shows a bordered card with a chart icon, a title and a
 * subtitle taken from its messaging object.
 */
package com.minotia.ui.payouttable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.jalvolia.minotia.R
import com.minotia.model.ContestTableDetails
import com.minotia.model.ContestTablePayingTier
import com.minotia.model.frc.ContestPayoutTablePhaseOneMessaging
import com.minotia.ui.shapes.RoundedBarShape
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

@Composable
fun ContestPayoutTable(contestTableDetails: ContestTableDetails = ContestTableDetails()) {
    // Tables with a bonus payout give the payout column more room
    val hasBonus = contestTableDetails.contestTablePayoutTiers.any { it.hasBonusPayout }
    // A single bonus tier anywhere in the list switches the whole table: with a bonus the pair is
    // 0.415 and 0.60, otherwise it is 0.800 and 0.500.
    val columnRatio = if (hasBonus) 0.415f else 0.800f
    val payoutColumnRatio = if (hasBonus) 0.60f else 0.500f
    // The tier list is used as given, with no filtering, and its rows appear in list order.
    val validTiers = contestTableDetails.contestTablePayoutTiers

    ConstraintLayout(
        Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
    ) {
        // The column spaces every child, the divider included, by itemSpacing and adds cardPadding
        // above and below the whole table.
        Column(
            Modifier
                .fillMaxWidth(1f)
                .wrapContentHeight()
                .padding(vertical = Dimens.cardPadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            ContestPayoutTableTitleRow(columnRatio, payoutColumnRatio)
            // With an empty tier list, only the title row, the optional non-winning row, the
            // divider and the total row remain.
            validTiers.forEach { contestPayoutStructure ->
                ContestPayoutTableRow(contestPayoutStructure, columnRatio, payoutColumnRatio)
            }

            // Row for entries below the paying tiers; it is the user's row when no paying tier is
            if (contestTableDetails.nonWinningCorrectPicksFormattedString.isNotBlank()) {
                // This row is skipped when the formatted string is blank, so a blank or
                // whitespace-only value hides it entirely.
                val nonWinningIdentifier = contestTableDetails.nonWinningCorrectPicksFormattedString
                val nonWinningEntryPercentage = contestTableDetails.nonWinningEntryPercentage
                ContestPayoutTableRow(
                    ContestTablePayingTier(
                        0,
                        nonWinningIdentifier,
                        nonWinningEntryPercentage,
                        0.0,
                        0.0,
                        validTiers.find { it.isUserInTier } == null,
                        false,
                        false,
                    ),
                    columnRatio,
                    payoutColumnRatio,
                )
            }

            // The divider is a bar borderWidth tall with rounded ends. It is inset by itemSpacing
            // on both sides and separates the tier rows from the total row.
            Box(
                modifier = Modifier
                    .padding(Dimens.itemSpacing, 0.dp, Dimens.itemSpacing, 0.dp)
                    .fillMaxWidth()
                    .height(Dimens.borderWidth)
                    .background(Colors.divider, RoundedBarShape(Dimens.dividerCornerRadius)),
            )

            // The total row gets the whole details object rather than a single tier.
            ContestPayoutTableTotalRow(columnRatio, payoutColumnRatio, contestTableDetails)
        }
    }
}

/**
 * Bordered card with a chart icon, a title and a subtitle.
 */
@Composable
fun ContestPayoutTablePhaseOneState(
    contestPayoutTablePhaseOneMessaging: ContestPayoutTablePhaseOneMessaging = ContestPayoutTablePhaseOneMessaging(),
) {
    // The border is applied before the padding, so it sits at the card's outer edge. Only
    // horizontal padding is set here, so the card's vertical spacing comes from the paddings on
    // the icon and the two texts.
    Column(
        Modifier
            .border(Dimens.borderWidth, Colors.border, RoundedCornerShape(Dimens.cardPadding))
            .fillMaxWidth()
            .padding(start = Dimens.contentPadding, end = Dimens.contentPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,

    ) {
        // The icon's top padding of contentPadding forms the card's top margin, and its content
        // description is read from a string resource for accessibility.
        Image(
            painter = painterResource(id = R.drawable.ic_chartbar),
            contentDescription = stringResource(R.string.accessbility_bar_chart_icon),
            modifier = Modifier
                .padding(0.dp, Dimens.contentPadding, 0.dp, Dimens.itemSpacing),
        )
        Text(
            text = contestPayoutTablePhaseOneMessaging.title,
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, Dimens.titleBottomPadding),
            color = Colors.titleText,
            letterSpacing = Dimens.textLetterSpacing,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontWeight = Dimens.titleFontWeight,
                fontSize = Dimens.titleFontSize,
                fontFamily = Fonts.primary,
                lineHeight = Dimens.titleLineHeight,
            ),
        )
        // The subtitle reserves at least two lines even for short text, and its bottom padding of
        // contentPadding closes the card.
        Text(
            text = contestPayoutTablePhaseOneMessaging.subTitle,
            modifier = Modifier
                .padding(Dimens.cardPadding, 0.dp, Dimens.cardPadding, Dimens.contentPadding),
            color = Colors.subtitleText,
            letterSpacing = Dimens.textLetterSpacing,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontWeight = Dimens.subtitleFontWeight,
                fontSize = Dimens.subtitleFontSize,
                fontFamily = Fonts.primary,
                lineHeight = Dimens.subtitleLineHeight,
            ),
            minLines = 2,
        )
    }
}
