/*
 * Draws one static error-card placeholder. It is a box at the tile height and corner radius from
 * PromoCardSize, filled with the plain tileShimmer color rather than a brush.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardColors
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardSize

@Composable
internal fun PromoErrorCardSkeleton(
    colors: PromoCardColors,
    modifier: Modifier = Modifier,
    size: PromoCardSize = PromoCardSize.default()
) {
    // Unlike the loading tiles, the width is not fixed to the tile width, so the modifier and
    // parent decide it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(size.tile.height)
            .clip(RoundedCornerShape(size.tile.cornerRadius))
            .background(color = colors.tileShimmer)
    )
}
