/*
 * Shows the carousel's error state: a skeleton card with an error message centred over it, in a
 * full-width box padded by the tile's content padding.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardColors
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardSize

/**
 * The size defaults to PromoCardSize.default(), as PromoCard's does, so the skeleton matches a
 * real card unless the caller passes another size. The message is drawn after the skeleton, so it
 * sits on top of it.
 */
@Composable
internal fun PromoCarouselError(
    promoCardColors: PromoCardColors,
    modifier: Modifier = Modifier,
    promoCardSize: PromoCardSize = PromoCardSize.default()
) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .fillMaxWidth(1f)
            .padding(promoCardSize.tile.contentPadding)
    ) {
        PromoErrorCardSkeleton(
            colors = promoCardColors,
            size = promoCardSize
        )
        PromoCarouselErrorMessage()
    }
}
