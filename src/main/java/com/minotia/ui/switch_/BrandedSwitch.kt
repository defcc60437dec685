/*
 * Draws two stateless toggle switches on a Canvas: a track, gradient-filled when checked and flat
 * otherwise, with a circular thumb drawn on top. Each switch animates the thumb's horizontal
 * center in pixels toward a target chosen from `checked`. A tap only calls `onCheckedChange`, so
 * the caller must flip its own state and pass the new `checked` back in. The sizes come from the
 * private dp constants at the end of the file.
 */
package com.minotia.ui.switch_

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import com.minotia.ui.theme.Colors.PsBgSurface
import com.minotia.ui.theme.Colors.PsBgSurfaceAlt
import com.minotia.ui.theme.Colors.PsGradientEnd
import com.minotia.ui.theme.Colors.PsGradientStart
import com.minotia.ui.theme.Colors.PsTextPrimary
import com.minotia.ui.theme.Colors.PsTextSecondary
import com.minotia.ui.theme.Colors.PsThumbChecked

/**
 * Branded toggle switch, 40dp wide and 24dp tall
 * with a 20dp circular thumb. Gradient track when on, flat track when off.
 */
@Composable
fun BrandedSwitch(
    checked: Boolean,
    onCheckedChange: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With a 24dp height and 2dp padding this gives a 10dp radius, so the thumb center rests at
    // 12dp when off and at 40 − 10 − 2 = 28dp when on.
    val thumbRadius = (SwitchHeight / 2f) - ThumbPadding

    // Thumb center x, in pixels
    val position by animateFloatAsState(
        targetValue = if (checked) with(LocalDensity.current) { (SwitchWidth - thumbRadius - ThumbPadding).toPx() }
        else with(LocalDensity.current) { (ThumbPadding + thumbRadius).toPx() },
    )

    // The Canvas is sized to exactly 40×24dp, and the draw code reads that size back through
    // `size`.
    Canvas(
        modifier = modifier
            .size(width = SwitchWidth, height = SwitchHeight)
            .pointerInput(onCheckedChange) {
                // Keying `pointerInput` on the callback restarts the detector when a new lambda
                // arrives, so a tap never calls an outdated one.
                detectTapGestures { onCheckedChange() }
            }
    ) {
        // Track
        if (checked) {
            // The track is drawn first so the thumb drawn afterwards sits on top of it.
            drawRoundRect(
                brush = Brush.horizontalGradient(
                    colors = listOf(PsGradientStart, PsGradientEnd)
                ),
                cornerRadius = CornerRadius(TrackCornerRadius.toPx(), TrackCornerRadius.toPx()),
            )
        } else {
            // When unchecked the track is a single flat color with the same corner radius as the
            // gradient track.
            drawRoundRect(
                color = PsBgSurface,
                cornerRadius = CornerRadius(TrackCornerRadius.toPx(), TrackCornerRadius.toPx()),
            )
        }

        // Thumb
        drawCircle(
            color = PsTextPrimary,
            radius = thumbRadius.toPx(),
            center = Offset(position, size.height / 2),
        )
    }
}

/**
 * Smaller variant of [BrandedSwitch].
 */
@Composable
fun BrandedSwitchSecondary(
    checked: Boolean,
    onCheckedChange: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Thumb center x, in pixels
    val position by animateFloatAsState(
        targetValue = if (checked) with(LocalDensity.current) { (3 * SecondarySwitchWidth / 4).toPx() }
        else with(LocalDensity.current) { (SecondarySwitchWidth / 4 + 0.5.dp).toPx() },
    )

    // The thumb is vertically centered on the 14dp height.
    Canvas(
        modifier = modifier
            .size(width = SecondarySwitchWidth, height = SecondarySwitchHeight)
            .pointerInput(onCheckedChange) { detectTapGestures { onCheckedChange() } }
    ) {
        // The track colors match the primary switch except the off color.
        if (checked) {
            drawRoundRect(
                brush = Brush.horizontalGradient(
                    colors = listOf(PsGradientStart, PsGradientEnd)
                ),
                cornerRadius = CornerRadius(TrackCornerRadius.toPx(), TrackCornerRadius.toPx()),
            )
        } else {
            // PsBgSurfaceAlt sets this variant's off track apart from the primary one.
            drawRoundRect(
                color = PsBgSurfaceAlt,
                cornerRadius = CornerRadius(TrackCornerRadius.toPx(), TrackCornerRadius.toPx()),
            )
        }

        // Radius 10dp gives a 20dp diameter, taller than the 14dp track, and the color also
        // changes with `checked`.
        drawCircle(
            color = if (checked) PsThumbChecked else PsTextSecondary,
            radius = SecondaryThumbRadius.toPx(),
            center = Offset(position, size.height / 2),
        )
    }
}

// -- Dimension constants (dp) --
private val SwitchWidth = 40.dp
/**
 * Half of this height, minus ThumbPadding, sets the primary thumb radius.
 */
private val SwitchHeight = 24.dp
/**
 * This is the gap between the thumb and the track ends in the primary switch.
 */
private val ThumbPadding = 2.dp
/**
 * Both variants share this radius, which exceeds half of either track height.
 */
private val TrackCornerRadius = 16.dp

/**
 * The thumb center lands at a quarter of this width plus 0.5dp (9dp) or at three quarters
 * (25.5dp).
 */
private val SecondarySwitchWidth = 34.dp
/**
 * Only the Canvas size and the thumb's vertical center depend on this height.
 */
private val SecondarySwitchHeight = 14.dp
/**
 * This fixed radius, unlike the primary switch's, is not derived from the height.
 */
private val SecondaryThumbRadius = 10.dp
