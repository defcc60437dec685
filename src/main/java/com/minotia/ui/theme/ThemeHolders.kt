/*
 * Gathers the theme token objects into grouping objects and defines one text style and the
 * promotion button sizes. The holders add no values of their own: each property points at an
 * existing object.
 */
package com.minotia.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The token objects under one roof, as My Picks and the marketing buttons read them. */
object AppTheme {
    /**
     * Fully qualified so that the type and the value mean the theme objects, not these properties
     * of the same name.
     */
    val Colors: com.minotia.ui.theme.Colors = com.minotia.ui.theme.Colors
    val Dimens: com.minotia.ui.theme.Dimens = com.minotia.ui.theme.Dimens
    /**
     * Typography and typography differ only in case: the first gives Fonts and the second gives
     * text styles.
     */
    val Typography: Fonts = Fonts
    val typography: AppTextStyles = AppTextStyles
}

/** Ready-made text styles built from [Fonts] and [Dimens]. */
object AppTextStyles {
    val bodyM: TextStyle = TextStyle(
        fontFamily = Fonts.fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = Dimens.fontSize,
        lineHeight = Dimens.lineHeight,
        color = Colors.textPrimary,
    )
}

/** The token objects grouped by kind, as the search and stat components read them. */
object FoundationTheme {
    /**
     * spacing, sizes and borders are all the same Dimens object.
     */
    val colors: Colors = Colors
    val spacing: Dimens = Dimens
    val sizes: Dimens = Dimens
    val borders: Dimens = Dimens
}

/** Sizes of a promotion button. */
data class PromoButtonDimensions(
    val cornerRadius: Dp,
    val minHeight: Dp,
    val height: Dp,
    val textHorizontalPadding: Dp,
    val textVerticalPadding: Dp,
    val fontSize: TextUnit,
)

/** Style of a promotion button. */
data class PromoButtonStyle(val dimensions: PromoButtonDimensions)

/** The promotion button styles. */
object PromoButtonStyles {
    /**
     * Builds a new instance on each call, and because these are data classes, the results compare
     * equal by value.
     */
    fun defaultStyle(): PromoButtonStyle = PromoButtonStyle(
        PromoButtonDimensions(
            cornerRadius = 4.dp,
            minHeight = 40.dp,
            height = 40.dp,
            textHorizontalPadding = 16.dp,
            textVerticalPadding = 8.dp,
            fontSize = 14.sp,
        ),
    )
}
