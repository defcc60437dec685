/*
 * Draws a placeholder carousel while promo data loads. It is a horizontal pager of rounded tiles
 * painted with the brush that ShimmerEffect passes in from the tileShimmer color. Tile size,
 * padding and spacing all come from PromoCardSize.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.jalvolia.marketingplatformsdk.core.component.ShimmerEffect
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardColors
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardSize

/**
 * pageCount only shapes the default pagerState, so a caller-supplied state brings its own page
 * count. With the defaults, 10 pages are laid out, and a pageCount of 0 becomes 1.
 */
@Composable
fun PromoCarouselLoadingSkeleton(
    modifier: Modifier = Modifier,
    promoCardColors: PromoCardColors,
    pageCount: Int = 10,
    // The pager always shows at least one placeholder page
    pagerState: PagerState = rememberPagerState { if (pageCount == 0) 1 else pageCount },
    promoCardSize: PromoCardSize = PromoCardSize.default(),
    isBreadCrumbsEnabled: Boolean,
) {
    ShimmerEffect(promoCardColors.tileShimmer) { brush ->
        Column(modifier = modifier.fillMaxWidth()) {
            // Scrolling is disabled, so the placeholder cannot be swiped, and every page renders
            // the same tile whatever its index.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = promoCardSize.tile.contentPadding,
                // Each page spans the card width plus the gap to the next card
                pageSize = PageSize.Fixed(promoCardSize.tile.width + promoCardSize.tile.spacing),
                userScrollEnabled = false
            ) { _ ->
                Box(
                    modifier = Modifier
                        .width(promoCardSize.tile.width)
                        .height(promoCardSize.tile.height)
                        .clip(RoundedCornerShape(promoCardSize.tile.cornerRadius))
                        .background(brush = brush)
                )
            }
            // Adds 6dp below the pager only when breadcrumbs are enabled.
            if(isBreadCrumbsEnabled) {
                    Spacer(modifier = Modifier.height(6.dp))
            }
        }
    }
}
