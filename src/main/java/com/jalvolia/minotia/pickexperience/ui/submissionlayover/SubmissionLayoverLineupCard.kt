/*
 * Renders a card that summarises a lineup, with a league/time header, a two-column-argument grid
 * of its pickables and a picks-and-prizes footer. Data flows one way from the lineup, market
 * categories and entry fee into child composables. The click and selection callbacks passed down
 * are all empty. The ticker flow and the countdown options go straight through to the header.
 */
package com.jalvolia.minotia.pickexperience.ui.submissionlayover

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import com.jalvolia.libraries.arenacomponentcompose.VerticalGrid
import com.jalvolia.minotia.common.model.lineup.UserLineupV2 as Lineup
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.minotia.ui.lineupcell.PicksAndPrizesComposable
import com.minotia.ui.lineupcell.SelectionSummaryPickableCard
import com.minotia.ui.lineupcell.leagueTimeComposable
import com.minotia.ui.statuses.getEventIcons
import kotlinx.coroutines.flow.x_2
import theme.ColorPalette
import theme.Spacing

/**
 * Only lineup and tickerSharedFlow are required. With the other defaults, every category lookup
 * falls back, fees are passed as 0.0, and the header gets no countdown and empty starting terms.
 */
@Composable
fun SubmissionLayoverLineupCard(
    lineup: Lineup,
    marketCategories: List<MarketCategory> = emptyList(),
    entryFee: Double = 0.0,
    tickerSharedFlow: x_2<Long>,
    showCountDown: Boolean = false,
    startingTerm: String = "",
    startingTermSuffix: String = ""
) {
    // End padding applied to the league/time row
    val spacer = remember { mutableStateOf(Spacing.semantic1) }
    // The background and the border use the same rounded shape, so the corners of the fill and the
    // outline line up. The border is drawn over the filled background.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(ColorPalette.cardBackground, RoundedCornerShape(Spacing.cardInset))
            .border(Spacing.borderWidth, ColorPalette.cardBorder, RoundedCornerShape(Spacing.cardInset)),
        contentAlignment = Alignment.Center
    ) {
        Column {
            Column(
                modifier = Modifier.padding(Spacing.cardInset),
                verticalArrangement = Arrangement.spacedBy(Spacing.itemSpacing),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weight gives the header all of the row's width. Because spacer.value is
                    // read during composition, a write to that state would recompose the header
                    // with the new end padding.
                    leagueTimeComposable(
                        Modifier.weight(1.0f, fill = true).padding(end = spacer.value),
                        tickerSharedFlow,
                        lineup.league,
                        lineup.sport,
                        lineup.startTime,
                        showCountDown,
                        false,
                        startingTerm,
                        startingTermSuffix,
                    )
                }
                // Clip comes before padding, so the rounded corners clip the padded bounds and the
                // padding sits inside the clipped area.
                VerticalGrid(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .clip(RoundedCornerShape(Spacing.gridCornerRadius))
                        .padding(top = Spacing.semantic4, bottom = Spacing.itemSpacing),
                    2,
                    12,
                    12,
                ) {
                    // Each pickable gets one card, in lineup order. An empty list leaves the grid
                    // with no children.
                    for (pickable in lineup.pickables) {
                        // The lookup takes the first category whose id matches, so duplicate ids
                        // resolve to the earlier entry. For example, with categories [5, 7, 7] and
                        // a pickable id of 7, the entry at index 1 is used. Selection is fixed to
                        // false, and both callbacks ignore their input.
                        SelectionSummaryPickableCard(
                            pickable = pickable,
                            // Falls back to an empty category when none matches the pickable
                            getMarketCategory = {
                                marketCategories.firstOrNull { it.marketCategoryId == pickable.marketCategoryId }
                                    ?: MarketCategory()
                            },
                            isSelected = false,
                            eventIcons = getEventIcons(pickable.activeInGameIcon),
                            onClick = { },
                            onSelection = { _: Int, _: String -> },
                        )
                    }
                }
                // The entry fee is passed as totalFees, and showPrizeList is always true here, so
                // the footer is asked to list prizes on every card.
                PicksAndPrizesComposable(
                    lineup = lineup,
                    totalFees = entryFee,
                    label = stringResource(2131886464),
                    showPrizeList = true,
                    onClick = { },
                )
            }
        }
    }
}
