/*
 * Wraps clickable in composed so each use remembers its own interaction source, and passes no
 * indication, so taps show no ripple.
 */
package com.jalvolia.minotia.pickexperience.ui.picktracker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** A click without the ripple, as the pick tracker's button takes taps. */
internal fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
    composed {
        // Remembered, so recomposition keeps the same source.
        val interactionSource = remember { MutableInteractionSource() }
        clickable(interactionSource = interactionSource, indication = null) { onClick() }
    }
