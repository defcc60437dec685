/*
 * Animates a Color Animatable from its current value to Grey400 over 500 milliseconds, suspending
 * the caller until the animation ends.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import com.minotia.ui.theme.Colors.Grey400

/**
 * animates the color back to grey 400
 */
suspend fun Animatable<Color, AnimationVector4D>.animateColorGrey400ToGrey600b() {
    // Starting another animation on this Animatable cancels this one, and the cancelled call
    // throws CancellationException.
    animateTo(Grey400, animationSpec = tween(500))
}
