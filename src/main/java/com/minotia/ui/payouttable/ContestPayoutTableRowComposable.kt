/*
 * Draws one row of a contest payout table from a ContestTablePayingTier: three equally weighted
 * text cells for correct picks, share of entries and prize split, then a right-aligned payout
 * group holding MultiplierPill and, when hasBonusPayout is set, a gradient "+Credit" tag.
 * isUserInTier switches the text colour and adds a rounded border with extra vertical padding.
 * formatPercentage shortens the entries percentage before it is put into its string resource.
 */
package com.minotia.ui.payouttable

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.jalvolia.minotia.R
import com.minotia.model.ContestTablePayingTier
import com.minotia.ui.tag.lineupCellTag
import com.minotia.ui.util.PayoutRangeFormatter
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import kotlin.math.floor
import kotlin.math.round as rint

/**
 * columnWeight goes on each of the three data cells and payoutColumnWeight on the payout group;
 * with fill = true the width is split in proportion, so 1, 1, 1 and 0.6 give each data column
 * 1/3.6 of the row and the payout group 0.6/3.6. These must match the weights given to
 * ContestPayoutTableTitleRow or the headers drift off their columns.
 */
@Composable
fun ContestPayoutTableRow(
    tier: ContestTablePayingTier,
    columnWeight: Float,
    payoutColumnWeight: Float
) {
    val textColor = if (tier.isUserInTier) Colors.userTierText else Colors.defaultText

    // Only the user's tier gets a border and vertical padding, so that row is taller than the
    // others; the border comes before the padding in the chain, so it surrounds the padded
    // content.
    val rowModifier = if (tier.isUserInTier) {
        Modifier
            .border(Dimens.borderWidth, Colors.userTierBackground, RoundedCornerShape(Dimens.pillSpacing))
            .fillMaxWidth()
            .padding(horizontal = Dimens.rowPaddingStart, vertical = Dimens.rowPaddingEnd)
    } else {
        Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.rowPaddingStart)
    }

    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Built once per row and shared by the three data cells; the +Credit tag below uses its
        // own style.
        val cellTextStyle = TextStyle(
            fontSize = Dimens.cellFontSize,
            fontWeight = Dimens.cellFontWeight,
            fontFamily = Fonts.cellFontFamily,
            lineHeight = Dimens.cellLineHeight
        )

        Text(
            text = tier.correctPicksFormattedString,
            modifier = Modifier.weight(columnWeight, true),
            color = textColor,
            letterSpacing = Dimens.cellLetterSpacing,
            style = cellTextStyle
        )

        // formatPercentage shortens the value before the resource pattern wraps it, so 33.333 is
        // passed in as "33.3".
        Text(
            text = String.format(stringResource(R.string.contest_breakdown_percentage_value), formatPercentage(tier.entriesPercentageAtThisTier)),
            modifier = Modifier.weight(columnWeight, true),
            color = textColor,
            letterSpacing = Dimens.cellLetterSpacing,
            style = cellTextStyle
        )

        Text(
            text = String.format(stringResource(R.string.contest_breakdown_dollar_value), PayoutRangeFormatter.format(tier.prizeSplitForEnteredContests.toInt())),
            modifier = Modifier.weight(columnWeight, true),
            color = textColor,
            letterSpacing = Dimens.cellLetterSpacing,
            style = cellTextStyle
        )

        // Arrangement.End pushes the pill and optional tag to the right edge, under the
        // right-aligned PAYOUT header.
        Row(
            modifier = Modifier.weight(payoutColumnWeight, true),
            horizontalArrangement = Arrangement.End
        ) {
            MultiplierPill(tier.isUserInTier, tier.isPayoutAboveAverage, tier.payout)

            // The spacer is added even when no tag follows, so the pill then ends one pillSpacing
            // short of the edge.
            Spacer(modifier = Modifier.width(Dimens.pillSpacing))

            if (tier.hasBonusPayout) {
                // Fixed label kept to one line and ellipsised if the payout column is too narrow;
                // its font size reuses the cell line height.
                Text(
                    text = "+Credit",
                    modifier = lineupCellTag(
                        Brush.linearGradient(
                            colors = listOf(Colors.bonusStart, Colors.bonusEnd)
                        )
                    ).alignByBaseline(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = Dimens.cellLineHeight,
                        fontWeight = FontWeight.Normal,
                        fontFamily = Fonts.tagFontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = Dimens.tagLineHeight
                    )
                )
            }
        }
    }
}

// Rounds to one decimal place and drops the decimal part for whole numbers.
private fun formatPercentage(value: Double): String {
    // kotlin.math.round sends ties to the even integer: 12.34 gives 123.4, rounds to 123, so 12.3;
    // 0.25 gives 2.5, rounds to 2, so 0.2.
    val rounded = rint(value * 10) / 10
    // A whole result, such as 7.96 becoming 8.0, prints as "8"; otherwise one decimal is written
    // using the default locale, so the separator may be a comma.
    return if (rounded == floor(rounded)) {
        rounded.toInt().toString()
    } else {
        "%.1f".format(rounded)
    }
}
