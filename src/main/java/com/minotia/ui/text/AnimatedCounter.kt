/*
 * Renders a string as a row of characters where each changed character slides and fades from its
 * old value to its new one. AnimatedCounterComposable reverses the string, so each slot is counted
 * from the rightmost character, and passes each character to AnimatedText. AnimatedText keeps a
 * target character and drives a Transition<Char> from it. The Transition extension keeps a list of
 * characters in flight and one composable lambda per character. It stacks them in a Box so the
 * outgoing and incoming characters overlap while AnimatedVisibility runs the enter and exit
 * animations.
 */
package com.minotia.ui.text

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection

/**
 * The caller draws each character through content. isIncrease == true makes new characters rise
 * from below and old ones leave upward. False or null reverses both directions.
 */
@Composable
fun AnimatedCounterComposable(
    countString: String,
    durationMillis: Int,
    delayMillis: Int,
    modifier: Modifier = Modifier,
    isIncrease: Boolean? = null,
    content: @Composable (Char) -> Unit
) {

    // Holds the string from the last change. It is updated only by the LaunchedEffect below, so on
    // the first recomposition after a change it still holds the old value.
    var previousString by remember { mutableStateOf(countString) }
    // Positive when the string shrank, negative when it grew, and zero once the effect has caught
    // up.
    val initialTextSizeChange = previousString.length - countString.length
    var finalTextSizeChange by remember { mutableStateOf(initialTextSizeChange) }

    // Pad with spaces so a shrinking number keeps its old width while it animates
    val countStringAdjusted = if (finalTextSizeChange > 0 || initialTextSizeChange > 0) {
        // Example: "100" to "99" gives initialTextSizeChange 1, so "99 " is used. After the effect
        // runs, finalTextSizeChange stays 1, so the padding remains until a later change drops it
        // to 0 or below.
        countString.padEnd(countString.length + maxOf(initialTextSizeChange, finalTextSizeChange), ' ')
    } else {
        countString
    }

    // Reversing keeps the last character at index 0, so positional composition keeps the same slot
    // state for the same place value across changes.
    val countStringRev = countStringAdjusted.reversed()

    // Remember the new string and how much its length changed
    LaunchedEffect(countString) {
        if (countString != previousString) {
            // Stored so the padding survives the recomposition in which previousString catches up
            // and initialTextSizeChange becomes 0.
            finalTextSizeChange = previousString.length - countString.length
            previousString = countString
        }
    }

    val fadeAnimationSpec = tween<Float>(
        durationMillis = durationMillis,
        delayMillis = delayMillis,
        easing = LinearEasing,
    )
    val slideAnimatedSpec = tween<IntOffset>(
        durationMillis = durationMillis,
        delayMillis = delayMillis,
        easing = LinearEasing,
    )

    // Reversed characters in a right-to-left row read in their normal order
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Rtl
    ) {
        // animateContentSize with a default tween smooths the width change when characters are
        // added or removed.
        Row(
            modifier = modifier.animateContentSize(
                animationSpec = tween()
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Ltr
            ) {
                // The slot at the last index is the leftmost character on screen. When the string
                // grew, that slot is newly composed with textSizeIncreased set, so it animates in
                // from a blank.
                countStringRev.forEachIndexed { index, char ->
                    AnimatedText(
                        targetState = char,
                        enterTransition = slideInVertically(
                            animationSpec = slideAnimatedSpec,
                            initialOffsetY = {
                                if (isIncrease == true) it else -it
                            }
                        ).plus(
                            fadeIn(
                                animationSpec = fadeAnimationSpec
                            )
                        ),
                        exitTransition = slideOutVertically(
                            animationSpec = slideAnimatedSpec,
                            targetOffsetY = {
                                if (isIncrease == true) -it else it
                            }
                        ).plus(
                            fadeOut(
                                animationSpec = fadeAnimationSpec
                            )
                        ),
                        textSizeIncreased = index == countStringRev.lastIndex && initialTextSizeChange < 0
                    ) {
                        content(it)
                    }
                }

            }
        }
    }
}

/**
 * Turns a changing Char into transition updates. The LaunchedEffect applies each new value after
 * composition.
 */
@Composable
fun AnimatedText(
    targetState: Char,
    enterTransition: EnterTransition,
    exitTransition: ExitTransition,
    textSizeIncreased: Boolean = false,
    content: @Composable (Char) -> Unit
) {
    // This initial value counts only when the slot is first composed. Starting at a space makes
    // the transition run from a blank to the real character.
    var target by remember { mutableStateOf( if (textSizeIncreased) ' ' else targetState ) }

    LaunchedEffect(targetState) {
        target = targetState
    }

    val transition = updateTransition(
        targetState = target,
        label = "AnimatedCounter"
    )

    transition.AnimatedText(
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        content = { content(it) }
    )
}

/**
 * Animates between characters by keeping every character that is entering or leaving composed
 * until the transition settles.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun Transition<Char>.AnimatedText(
    enterTransition: EnterTransition,
    exitTransition: ExitTransition,
    content: @Composable androidx.compose.animation.AnimatedVisibilityScope.(Char) -> Unit
) {
    // Reset whenever a different Transition instance is supplied.
    val listToAnimate = remember(this) {
        mutableStateListOf(currentState)
    }
    val listOfAnimations = remember(this) { mutableMapOf<Char, @Composable () -> Unit>() }

    // True only when the first target is a space. It is cleared after the first composition of the
    // Box.
    var placeHolderVisibility by remember { mutableStateOf(targetState == ' ') }

    // Once the transition has settled, only the current character needs to stay composed.
    if (currentState == targetState) {
        if (listToAnimate.size != 1 || listToAnimate[0] != currentState) {
            listToAnimate.clear()
            listToAnimate.add(currentState)
        }
        if (listOfAnimations.size != 1 || listOfAnimations.containsKey(currentState)) {
            listOfAnimations.clear()
        }
    }

    // While animating, the new target joins the list so old and new characters render together.
    if (currentState != targetState) {
        val current = listToAnimate.indexOf(targetState)
        if (current != -1) {
            listToAnimate[current] = targetState
        } else {
            listToAnimate.add(targetState)
        }
    }

    // Rebuilds one lambda per listed character whenever the map lacks either end of the
    // transition.
    if (!(listOfAnimations.containsKey(targetState) && listOfAnimations.containsKey(currentState))) {
        listOfAnimations.clear()
        listToAnimate.forEach {
            listOfAnimations[it] = {
                val enter = remember { enterTransition }
                val targetVisState = segment.targetState == it
                val exit = remember(targetVisState) {
                    // The character being animated in never plays the exit, because exit is
                    // re-remembered when targetVisState changes.
                    if (it == segment.targetState) ExitTransition.None else exitTransition
                }

                AnimatedVisibility(
                    visible = { isVisible: Char ->
                        if (it == ' ' && targetState == ' ') {
                            // While the target is a space, a space entry follows
                            // placeHolderVisibility instead of matching characters. It starts
                            // visible, then exits after the first effect runs.
                            placeHolderVisibility
                        } else {
                            isVisible == it
                        }
                    },
                    modifier = Modifier.layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // Reports the child's own size and places it at the origin, so stacked
                        // entries overlap in the Box.
                        layout(placeable.width, placeable.height) {
                            placeable.place(0, 0)
                        }
                    },
                    enter = enter,
                    exit = exit,
                    content = {
                        content(it)
                    }
                )
            }
        }
    }

    Box(
        modifier = Modifier
    ) {
        // Runs once per composition of this Box and hides the starting placeholder space.
        LaunchedEffect(Unit) {
            placeHolderVisibility = false
        }

        listToAnimate.forEach {
            // The key ties each lambda's AnimatedVisibility state to its character, so removing or
            // adding entries does not move that state to another character.
            key(it) {
                listOfAnimations[it]?.invoke()
            }
        }
    }
}
