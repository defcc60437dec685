package com.jalvolia.marketingplatformsdk.core.extension

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

/**
 * Reports after each layout whether the element has non-empty bounds, i.e. is inside the viewport.
 */
internal class OnEnterViewPortCallback(
    private val onViewInViewPortStateChange: (Boolean) -> Unit
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // Reports on every call, not only on changes, so the callback can receive the same value
        // several times in a row.
        val isElementVisible = !layoutCoordinates.boundsInWindow().isEmpty
        onViewInViewPortStateChange(isElementVisible)
    }
}
