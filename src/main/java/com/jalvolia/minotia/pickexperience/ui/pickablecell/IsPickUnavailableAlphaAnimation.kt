/*
 * Suspends while animating the given Animatable to 1f with a 500 ms tween, returning once it
 * finishes or is cancelled.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun isPickUnavailableAlphaAnimation(
    animateAlpha100To40: Animatable<Float, AnimationVector1D>
) {
    animateAlpha100To40.animateTo(1f, tween(durationMillis = 500))
}
