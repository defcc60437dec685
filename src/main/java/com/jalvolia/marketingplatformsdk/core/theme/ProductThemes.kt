/*
 * Defines three brand themes and an MPTheme composable that applies one of them. MPTheme takes the
 * brand theme from brandThemeState when that holds a value, else from appTheme. It picks the dark
 * or light color set, publishes it through LocalColors, and passes its Material colors, the
 * default shapes and the given typography to MaterialTheme. Because the default argument reads a
 * Compose state, setting brandThemeState later recomposes callers that rely on that default.
 */
package com.jalvolia.marketingplatformsdk.core.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.jalvolia.app.theme.BrandColors
import com.jalvolia.app.theme.BrandShapes
import com.jalvolia.app.theme.BrandTheme
import com.jalvolia.app.theme.BrandTypographies
import com.jalvolia.app.theme.BrandTypography
import com.jalvolia.app.theme.EmptyBrandColors
import com.jalvolia.app.theme.appTheme

/**
 * Both the dark and light slots get a new instance of the same colors class, so each theme uses
 * one color class whatever darkTheme is.
 */
val primaryBrandTheme = BrandTheme(
    darkColors = PrimaryBrandColors(),
    lightColors = PrimaryBrandColors(),
)

val secondaryBrandTheme = BrandTheme(
    darkColors = SecondaryBrandColors(),
    lightColors = SecondaryBrandColors(),
)

val tertiaryBrandTheme = BrandTheme(
    darkColors = TertiaryBrandColors(),
    lightColors = TertiaryBrandColors(),
)

/**
 * A static local: changing the provided value recomposes the whole provided subtree. Readers with
 * no MPTheme above them get EmptyBrandColors.
 */
val LocalColors = staticCompositionLocalOf<BrandColors> { EmptyBrandColors() }
/**
 * Null means no override is set, and MPTheme then falls back to appTheme.
 */
val brandThemeState = mutableStateOf<BrandTheme?>(null)

@Composable
fun MPTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    brandTheme: BrandTheme = brandThemeState.value ?: appTheme,
    typography: BrandTypography = BrandTypographies.defaultTypography,
    content: @Composable () -> Unit
) {
    // For example, darkTheme true with secondaryBrandTheme selects its darkColors.
    val colors = if (darkTheme) brandTheme.darkColors else brandTheme.lightColors

    // The brand colors and the Material color scheme come from the same set, so content reading
    // LocalColors or MaterialTheme sees matching colors.
    CompositionLocalProvider(LocalColors provides colors) {
        MaterialTheme(
            colorScheme = colors.materialColors,
            shapes = BrandShapes.defaultShapes,
            typography = typography.materialTypography,
            content = content
        )
    }
}
