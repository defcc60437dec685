/*
 * Animates a Color Animatable back to the theme's grey700, imported under the alias Grey700, over
 * 500 milliseconds.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import com.minotia.ui.theme.Colors.grey700 as Grey700

/**
 * animates the color back to grey 700
 */
suspend fun Animatable<Color, AnimationVector4D>.animateColorGrey700ToGrey600b() {
    // The animation starts from the current value, so a half-finished fade still ends on Grey700.
    animateTo(Grey700, animationSpec = tween(500))
}
