package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import com.minotia.ui.theme.Colors.Grey600

/**
 * animates the color from grey 700 to grey 600 when the pick becomes unavailable
 */
suspend fun Animatable<Color, AnimationVector4D>.animateColorGrey700ToGrey600() {
    // Target and duration match the other two grey 600 animations; only the expected starting
    // color differs.
    animateTo(Grey600, animationSpec = tween(500))
}
