package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import com.minotia.ui.theme.Colors.Grey600

/**
 * animates the color from grey 400 to grey 600 when the pick becomes unavailable
 */
suspend fun Animatable<Color, AnimationVector4D>.animateColorGrey400ToGrey600() {
    // Same 500 ms tween as the other unavailable animations, so colors and alpha finish together
    // when run side by side.
    animateTo(Grey600, animationSpec = tween(500))
}
