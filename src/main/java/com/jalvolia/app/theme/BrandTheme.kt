/*
 * Holds the brand theming types. BrandColors wraps a Material ColorScheme, by default a dark
 * scheme built from the shared Colors tokens, and EmptyBrandColors swaps in Material's untouched
 * dark scheme. BrandTheme pairs dark and light colours, and its secondary constructor uses one set
 * for both.
 */
package com.jalvolia.app.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import com.minotia.ui.theme.Colors

/** The Material colours of one brand; [materialColors] is what MaterialTheme receives. */
open class BrandColors(
    open val materialColors: ColorScheme = darkColorScheme(
        primary = Colors.primary,
        secondary = Colors.secondary,
        background = Colors.background,
        surface = Colors.surface,
        error = Colors.error,
        onPrimary = Colors.textPrimary,
        onBackground = Colors.textPrimary,
        onSurface = Colors.textPrimary,
    ),
)

/** Colours read outside any brand theme: Material's plain dark scheme. */
class EmptyBrandColors : BrandColors(darkColorScheme())

/** Settings of the app's own theme. */
class AppThemeConfig

/** A brand's colours for dark and light mode. */
class BrandTheme(val darkColors: BrandColors, val lightColors: BrandColors) {
    /** The app's theme: the same [colors] in dark and light mode. */
    constructor(config: AppThemeConfig, colors: BrandColors) : this(colors, colors)
}

/** A brand's text styles as Material typography. */
class BrandTypography(val materialTypography: Typography = Typography())

/** The brand typographies. */
object BrandTypographies {
    /**
     * Material 3's default Typography, unmodified.
     */
    val defaultTypography: BrandTypography = BrandTypography()
}

/** The brand shapes. */
object BrandShapes {
    /**
     * Material 3's default Shapes, unmodified.
     */
    val defaultShapes: Shapes = Shapes()
}
