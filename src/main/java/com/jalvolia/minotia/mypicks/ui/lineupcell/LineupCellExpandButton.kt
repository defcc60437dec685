/*
 * Draws the header row of a lineup cell: a full-width strip with a caption-styled label at the
 * start and a 16dp chevron at the end. The caller passes the expanded flag in on each
 * recomposition. The row keeps no state and attaches no click handler, so toggling happens outside
 * this composable.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalvolia.minotia.R
import com.minotia.ui.theme.Dimens as PickSizing
import com.minotia.ui.theme.Colors as PicksSixColors
import com.minotia.ui.theme.Fonts as PicksSixFonts

/**
 * Renders the expand/collapse row of a lineup cell.
 * The chevron icon flips direction based on the expanded state.
 */
@Composable
fun LineupCellExpandButton(expanded: Boolean) {
    // Background comes before padding in the chain, so the spacingXS inset sits inside the colored
    // area, and SpaceBetween pushes the two children to opposite edges.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .background(PicksSixColors.backgroundPrimary, RectangleShape)
            .padding(PickSizing.spacingXS),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label is the same in both states; only the chevron below reflects the expanded flag.
        Text(
            text = stringResource(R.string.mypicks_view_entry_record),
            style = TextStyle(
                color = PicksSixColors.textHeading,
                fontSize = PickSizing.captionFontSize,
                fontWeight = FontWeight.Normal,
                fontFamily = PicksSixFonts.primary,
                letterSpacing = PickSizing.captionLetterSpacing,
                lineHeight = PickSizing.captionLineHeight,
            ),
        )
        // For example, expanded = true draws chevron_up and expanded = false draws chevron_down.
        Icon(
            painter = if (expanded) {
                painterResource(R.drawable.chevron_up)
            } else {
                painterResource(R.drawable.chevron_down)
            },
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            tint = PicksSixColors.textPrimary,
        )
    }
}
