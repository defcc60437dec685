package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Despite the name, this is the end value of the fade, 0.4 meaning 40% opacity.
 */
private const val ViewModelAlphaStart = 0.4f

/**
 * fades the alpha down to 40% when the pick becomes unavailable
 */
suspend fun Animatable<Float, AnimationVector1D>.animateAlpha100To40() {
    // Starts from the current alpha, so an interrupted fade resumes from its partial value over a
    // fresh 500 ms.
    animateTo(
        ViewModelAlphaStart,
        animationSpec = tween(500)
    )
}
