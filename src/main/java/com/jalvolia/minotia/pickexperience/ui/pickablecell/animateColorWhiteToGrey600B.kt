/*
 * Animates a Color Animatable to White over 500 milliseconds, suspending until it finishes or is
 * cancelled.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import com.minotia.ui.theme.Colors.White

/**
 * animates the color back to white
 */
suspend fun Animatable<Color, AnimationVector4D>.animateColorWhiteToGrey600b() {
    // On normal completion the Animatable holds White, so code after this call sees the final
    // color.
    animateTo(White, animationSpec = tween(500))
}
