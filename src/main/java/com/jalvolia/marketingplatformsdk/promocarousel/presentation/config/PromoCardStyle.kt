/*
 * Holds the carousel's visual settings: colours, card size and page dots, each with a default
 * factory. When pages outnumber dots, a page maps to a dot as currentPage * maxCrumbs / pageCount,
 * capped at the last dot; e.g. 12 pages on 5 dots put page 11 on dot 4 (55 / 12) and page 3 on dot
 * 1. With 4 pages, page 3 keeps dot 3. A pageCount of 0 never divides, because it takes the first
 * branch. The cap only matters when currentPage is not below pageCount.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.config

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalvolia.marketingplatformsdk.core.product.Product

/** The colours of the carousel's cards, placeholders and buttons. */
data class PromoCardColors(
    val tileShimmer: Color,
    val cardBackground: Color,
    val titleText: Color,
    val bodyText: Color,
    val buttonBackground: Color,
    val buttonText: Color,
    val tagBackground: Color,
) {
    companion object {
        /**
         * This is the only colour set; Product.colors returns it for every product.
         */
        fun default() = PromoCardColors(
            tileShimmer = Color(0xFF3A3F47),
            cardBackground = Color(0xFF1E2228),
            titleText = Color.White,
            bodyText = Color(0xFFB0B4BA),
            buttonBackground = Color(0xFF2F80ED),
            buttonText = Color.White,
            tagBackground = Color(0xFF27AE60),
        )
    }
}

/** The size of a card ("tile") and the gaps of the pager around it. */
data class PromoCardSize(val tile: Tile) {
    data class Tile(
        val width: Dp,
        val height: Dp,
        val spacing: Dp,
        val cornerRadius: Dp,
        val contentPadding: PaddingValues,
    )

    companion object {
        fun default() = PromoCardSize(
            Tile(
                width = 300.dp,
                height = 170.dp,
                spacing = 8.dp,
                cornerRadius = 8.dp,
                contentPadding = PaddingValues(horizontal = 16.dp),
            )
        )
    }
}

/**
 * The page dots under the carousel: at most [maxCrumbs] dots, the current page's in
 * [selectedColor].
 */
data class BreadCrumbs(
    val selectedColor: Color,
    val maxCrumbs: Int,
    val unselectedColor: Color,
    val isVisible: Boolean,
) {
    /**
     * The dot of [currentPage]: with more pages than dots, the pages are spread evenly over the
     * dots, so the last page lights the last dot.
     */
    fun calculateSelectedCrumb(pageCount: Int, currentPage: Int): Int =
        if (pageCount <= maxCrumbs) currentPage
        else (currentPage * maxCrumbs / pageCount).coerceAtMost(maxCrumbs - 1)
}

/**
 * Five dots, both shades taken from the product's title colour: the current dot is opaque and the
 * others use 40% alpha.
 */
fun defaultBreadCrumbs(product: Product = Product.DEFAULT) =
    BreadCrumbs(product.colors.titleText, 5, product.colors.titleText.copy(alpha = 0.4f), true)

/**
 * The carousel text uses a single font family, the platform default.
 */
object PromoFonts {
    val fontFamily: FontFamily = FontFamily.Default
}
