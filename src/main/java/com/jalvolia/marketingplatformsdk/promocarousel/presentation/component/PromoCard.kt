package com.jalvolia.marketingplatformsdk.promocarousel.presentation.component

import action.PromoOptIn
import action.UserRedirect
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import coil.compose.AsyncImagePainter
import config.PromoCardColors
import config.PromoCardDefaults
import config.PromoCardSize
import java.net.URL
import model.PromoItem

/**
 * Color, icon and click callbacks are passed in by the caller; only the size has a default.
 */
@Composable
internal fun PromoCard(
    item: PromoItem,
    onOpenPromoDetails: (URL, String) -> Unit,
    onPromoOptIn: (PromoOptIn, String) -> Unit,
    onUserRedirect: (UserRedirect, String) -> Unit,
    modifier: Modifier = Modifier,
    size: PromoCardSize = PromoCardDefaults.defaultSize(),
    colors: PromoCardColors,
    tagIcon: Painter,
    onImageState: (AsyncImagePainter.State) -> Unit,
) {
    // Calling this composable throws NotImplementedError, so any screen that renders a card fails
    // when it is composed.
    TODO()
}
