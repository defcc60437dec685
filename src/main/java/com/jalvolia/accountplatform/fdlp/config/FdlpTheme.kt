package com.jalvolia.accountplatform.fdlp.config

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Marked stable so Compose can skip recomposing callers when the same theme instance is passed
 * again.
 */
@Stable
interface FdlpTheme {
    /**
     * The top padding of the brand logo.
     */
    val logoTopPadding: Dp

    /**
     * The color of the primary button.
     */
    val primaryButtonColor: Color
        /**
         * Read through the composable getter, so the default follows the current MaterialTheme
         * color scheme.
         */
        @Composable
        get() = MaterialTheme.colorScheme.primary
}
