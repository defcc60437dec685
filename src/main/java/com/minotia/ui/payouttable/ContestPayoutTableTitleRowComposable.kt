/*
 * Draws the header row of the contest payout table: four fixed labels, CORRECT, ENTRIES, SPLIT and
 * PAYOUT, using the same column weights, text style and horizontal padding as
 * ContestPayoutTableRow, so each label sits over its column. All labels take the user-tier text
 * colour, and only PAYOUT is right-aligned, matching the payout group that data rows push to the
 * end.
 */
package com.minotia.ui.payouttable

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/**
 * The defaults give each of the first three columns 1/3.6 of the width and PAYOUT 0.6/3.6; callers
 * passing other weights must pass the same ones to every ContestPayoutTableRow.
 */
@Composable
fun ContestPayoutTableTitleRow(
    columnWeight: Float = 1f,
    payoutColumnWeight: Float = 0.6f
) {
    val titleTextStyle = TextStyle(
        fontSize = Dimens.cellFontSize,
        fontWeight = Dimens.cellFontWeight,
        fontFamily = Fonts.cellFontFamily,
        lineHeight = Dimens.cellLineHeight
    )

    Row(
        modifier = Modifier
            .padding(horizontal = Dimens.rowPaddingStart)
    ) {
        Text(
            text = "CORRECT",
            modifier = Modifier.weight(columnWeight, true),
            color = Colors.userTierText,
            letterSpacing = Dimens.cellLetterSpacing,
            style = titleTextStyle
        )

        Text(
            text = "ENTRIES",
            modifier = Modifier.weight(columnWeight, true),
            color = Colors.userTierText,
            letterSpacing = Dimens.cellLetterSpacing,
            style = titleTextStyle
        )

        Text(
            text = "SPLIT",
            modifier = Modifier.weight(columnWeight, true),
            color = Colors.userTierText,
            letterSpacing = Dimens.cellLetterSpacing,
            style = titleTextStyle
        )

        // Only this label is limited: it keeps to one line and ellipsises when the narrower payout
        // column cannot fit it.
        Text(
            text = "PAYOUT",
            modifier = Modifier.weight(payoutColumnWeight, true),
            color = Colors.userTierText,
            letterSpacing = Dimens.cellLetterSpacing,
            textAlign = TextAlign.Right,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = titleTextStyle
        )
    }
}
