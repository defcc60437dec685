package com.jalvolia.minotia.promotions.ui

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalvolia.minotia.promotions.state.InlinePromoItem as InlinePromoData

/**
 * Composable function to display a list of promotions in a horizontal carousel.
 *
 * It handles snap fling behavior for a paginated scrolling experience.
 *
 * @param promoData The list of promotion data to display.
 * @param inlinePromoState The LazyListState for the inline promo carousel.
 */
@Composable
fun InlinePromoCarousel(
    promoData: List<InlinePromoData>,
    inlinePromoState: LazyListState,
) {

    // Top padding collapses to zero when the list is empty, so an empty carousel adds no vertical
    // gap above the content below it.
    LazyRow(
        contentPadding = PaddingValues(
            start = 16.dp,
            top = if (promoData.isEmpty()) 0.dp else 16.dp,
            end = 16.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        state = inlinePromoState,
        flingBehavior = rememberSnapFlingBehavior(lazyListState = inlinePromoState)
    ) {

        // A single card fills the full row width; with several, each card takes 90% so part of the
        // next card stays visible as a scroll hint.
        items(promoData) { itemData ->
            InlinePromo(
                itemData,
                modifier = Modifier.fillParentMaxWidth(
                    fraction = if (promoData.size == 1) 1.00f else 0.9f
                )
            )
        }
    }
}
