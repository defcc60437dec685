/*
 * Builds a placeholder card with no inputs: a shimmering bar on top, then a two-column grid of six
 * SelectionSummarySearchablePickableCard items. The outer Box sets the card background and shape.
 * Inside, one padded column spaces the header row from the grid. Every size and colour comes from
 * the theme objects, apart from the grid's 12dp horizontal spacing, its column count and its item
 * count.
 */
package com.jalvolia.minotia.mypicks.ui.lineup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.jalvolia.libraries.arenacomponentcompose.VerticalGrid
import com.jalvolia.libraries.arenacomponentcompose.shimmer
import com.jalvolia.minotia.mypicks.ui.SelectionSummarySearchablePickableCard

import theme.ThemeColors
import theme.ThemeDimens

/**
 * Takes no parameters, so each call draws the same layout.
 */
@Composable
internal fun MyPicksSearchableLineupCardComposable() {
    // Only the top corners are rounded, so the card's bottom edge stays square and can sit flush
    // against whatever is below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                ThemeColors.cardBackground,
                RoundedCornerShape(
                    topStart = ThemeDimens.cardCornerRadius,
                    topEnd = ThemeDimens.cardCornerRadius
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        Column {
            // spacedBy inserts contentSpacing between the header row and the grid, but not above
            // or below them.
            Column(
                modifier = Modifier.padding(ThemeDimens.cardPadding),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.contentSpacing)
            ) {
                // The row has only one child, so SpaceBetween puts the bar at the start.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // clip comes before background, so the grey fill is drawn inside the clip; a
                    // corner radius equal to the height gives the bar pill-shaped ends.
                    Spacer(
                        modifier = Modifier
                            .width(ThemeDimens.placeholderWidth)
                            .height(ThemeDimens.placeholderHeight)
                            .clip(RoundedCornerShape(ThemeDimens.placeholderHeight))
                            .background(ThemeColors.backgroundTertiary)
                            .shimmer(ThemeDimens.placeholderWidth)
                    )
                }
                // clip is applied before padding, so the rounded clip covers the padded area as
                // well as the cards.
                VerticalGrid(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clip(RoundedCornerShape(ThemeDimens.cardCornerRadius))
                        .padding(
                            start = ThemeDimens.contentSpacing,
                            top = ThemeDimens.gridTopPadding,
                            end = ThemeDimens.contentSpacing,
                            bottom = ThemeDimens.contentSpacing
                        ),
                    horizontalSpacing = 12.dp,
                    numberOfColumns = 2
                ) {
                    // Six items in two columns give three rows.
                    repeat(6) {
                        SelectionSummarySearchablePickableCard()
                    }
                }
            }
        }
    }
}
