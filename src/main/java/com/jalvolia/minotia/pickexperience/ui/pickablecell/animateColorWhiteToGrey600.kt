package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import com.minotia.ui.theme.Colors.Grey600

/**
 * animates the color to grey 600 when the pick becomes unavailable
 */
suspend fun Animatable<Color, AnimationVector4D>.animateColorWhiteToGrey600() {
    // Tweens from whatever color the Animatable holds now, so the start need not be white;
    // suspends for 500 ms unless cancelled by a newer animateTo.
    animateTo(Grey600, animationSpec = tween(500))
}
