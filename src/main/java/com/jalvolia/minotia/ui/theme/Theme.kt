/*
 * Picks a window size class from the current screen width, maps it to dimension and typography
 * presets, and supplies all three through composition locals around a MaterialTheme with a fixed
 * light color scheme. Descendants read the values through LocalAppDimensions, LocalAppTypography
 * and LocalAppWindowSizeClass, and outside the theme those locals fall back to the regular presets
 * and MEDIUM.
 */
package com.jalvolia.minotia.ui.theme

import androidx.compose.material.lightColors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import com.jalvolia.minotia.ui.theme.WindowSizeClass

/**
 * Static composition locals don't track individual reads, so providing a different value
 * recomposes the whole provided content.
 */
val LocalAppDimensions: ProvidableCompositionLocal<EnvironmentDependencies> = staticCompositionLocalOf { DimensionPresets.regular }
val LocalAppTypography: ProvidableCompositionLocal<Typography> = staticCompositionLocalOf { AppTypography.regular }
/**
 * This default applies only outside MinoTiaTheme, which always provides its own size class.
 */
val LocalAppWindowSizeClass =
    staticCompositionLocalOf<WindowSizeClass> {
        WindowSizeClass.MEDIUM
    }

/**
 * Colors not passed here keep the lightColors defaults.
 */
val MinoTiaColors =
    lightColors(
        primary = MinoTiaPalette.primary,
        primaryVariant = MinoTiaPalette.secondary,
        secondary = MinoTiaPalette.secondary,
        background = MinoTiaPalette.neutral,
        onPrimary = MinoTiaPalette.neutral,
        onSecondary = MinoTiaPalette.neutral,
        onBackground = MinoTiaPalette.neutral,
    )

@Composable
fun MinoTiaTheme(content: @Composable () -> Unit) {
    // Reading the configuration here makes the theme recompose when the screen width changes, such
    // as on rotation.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    // Both thresholds are 480dp, so MEDIUM is never selected here
    val sizeClass = when {
        // With both limits at 480, a 400dp width gives COMPACT and a 480dp width fails both strict
        // checks, giving EXPANDED.
        screenWidthDp < WindowSizeClass_COMPACT_THRESHOLD -> WindowSizeClass.COMPACT
        screenWidthDp < WindowSizeClass_MEDIUM_THRESHOLD -> WindowSizeClass.MEDIUM
        else -> WindowSizeClass.EXPANDED
    }

    val appDimensions: EnvironmentDependencies
    val appTypography: Typography

    // COMPACT and MEDIUM share the regular presets; only EXPANDED switches to the expanded
    // dimensions and typography.
    when (sizeClass) {
        WindowSizeClass.COMPACT -> {
            appDimensions = DimensionPresets.regular
            appTypography = AppTypography.regular
        }
        WindowSizeClass.MEDIUM -> {
            appDimensions = DimensionPresets.regular
            appTypography = AppTypography.regular
        }
        WindowSizeClass.EXPANDED -> {
            appDimensions = DimensionPresets.expanded
            appTypography = AppTypography.expanded
        }
    }

    // The size class is provided alongside the presets so descendants can branch on it directly.
    CompositionLocalProvider(
        LocalAppDimensions provides appDimensions,
        LocalAppTypography provides appTypography,
        LocalAppWindowSizeClass provides sizeClass
    ) {
        // The same typography goes to MaterialTheme and LocalAppTypography, so both sources agree.
        MaterialTheme(
            colors = MinoTiaColors,
            typography = appTypography,
            shapes = AppShapes.shapes,
            content = content
        )
    }
}

/**
 * Widths are in dp and compared with a strict less-than.
 */
private const val WindowSizeClass_COMPACT_THRESHOLD = 480
private const val WindowSizeClass_MEDIUM_THRESHOLD = 480
