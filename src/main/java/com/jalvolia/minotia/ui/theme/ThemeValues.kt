/*
 * Gathers the theme's building blocks: window width classes, dimension and typography presets for
 * regular and expanded layouts, and colour and shape tokens. It also holds aliases that let other
 * screens reach the shared Colors and Dimens objects under their own names.
 */
package com.jalvolia.minotia.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.ProvidableCompositionLocal
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/** Screen width classes; [MinoTiaTheme] picks one from the configuration's width. */
enum class WindowSizeClass { COMPACT, MEDIUM, EXPANDED }

/** The dimensions that [LocalAppDimensions] provides for one width class: the app's size tokens. */
typealias EnvironmentDependencies = Dimens

object DimensionPresets {
    /**
     * Both presets are the Dimens object itself, so picking either one gives the same tokens.
     */
    val regular: EnvironmentDependencies = Dimens
    val expanded: EnvironmentDependencies = Dimens
}

/** The app's colour tokens under the names the dev settings and start-up screens use. */
typealias ThemeColors = Colors
typealias DKColors = Colors
typealias NFLColors = Colors

/** Body text colour of the start-up screens. */
val BodyTextColor: Color = Colors.bodyText

/** The dimensions in effect, as the dev settings read them. */
val LocalDimensions: ProvidableCompositionLocal<EnvironmentDependencies> get() = LocalAppDimensions

object AppTypography {
    val regular = Typography()
    /**
     * Copies the default body styles and raises only their size, from Material's 16sp and 14sp to
     * 18sp and 16sp; every other attribute stays as in regular.
     */
    val expanded = Typography(body1 = regular.body1.copy(fontSize = 18.sp), body2 = regular.body2.copy(fontSize = 16.sp))
}

/**
 * The theme's colours. [neutral] is at once the background, the on-background (the content colour of
 * the host's Scaffold: the profile's back arrow on its black header, the layover's Reuse Picks on the
 * white page) and the on-primary, so it is a mid grey that shows on black and white; [primary] is a
 * deep green that shows it.
 */
object MinoTiaPalette {
    val primary = Color(0xFF05280F)
    val secondary = Color(0xFF08A045)
    val neutral = Color(0xFF7A8390)
}

object AppShapes {
    /**
     * Corner radii grow with the component size: 4dp, 8dp, 16dp.
     */
    val shapes = Shapes(small = RoundedCornerShape(4.dp), medium = RoundedCornerShape(8.dp), large = RoundedCornerShape(16.dp))
}
