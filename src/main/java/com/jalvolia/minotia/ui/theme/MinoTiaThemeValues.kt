/*
 * Gives composables read-only access to the dimension tokens provided through LocalAppDimensions
 * at their point in the tree.
 */
package com.jalvolia.minotia.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** The values of the [MinoTiaTheme] in effect, read as `MinoTiaTheme.dimensions`. */
object MinoTiaTheme {
    val dimensions: EnvironmentDependencies
        @Composable
        @ReadOnlyComposable
        get() = LocalAppDimensions.current
}
