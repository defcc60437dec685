/*
 * Provides two independent Compose helpers: a debug modifier that outlines an element according to
 * how often it recomposed recently, and a wrapper that drops clicks arriving too soon after the
 * previous one. The modifier keeps a plain remembered counter that is bumped on every composition,
 * plus a state snapshot that catches up with it three seconds after the last change. Drawing
 * compares the two, so the border shows only while recompositions are recent.
 */
package com.jalvolia.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * Draws a border over the element whose color and width show how often it was composed
 * during the last three seconds.
 */
val recomposeModifier: Modifier = Modifier.composed {
    // A plain array rather than state, so bumping it during composition does not itself schedule
    // another recomposition, while remember keeps the count across recompositions.
    val totalCompositions = remember { arrayOf(0L) }
    totalCompositions[0] += 1L
    val totalCompositionsAtLastTimeout = remember { mutableStateOf(0L) }
    // Keyed on the count, so each new composition cancels the pending delay and restarts it; the
    // snapshot only catches up after three quiet seconds, making the delta zero.
    LaunchedEffect(totalCompositions[0]) {
        delay(3000L)
        totalCompositionsAtLastTimeout.value = totalCompositions[0]
    }
    Modifier.drawWithCache {
        onDrawWithContent {
            drawContent()
            // Reading the state value here makes the draw pass rerun when the snapshot changes,
            // which clears the border once the delta drops to zero.
            val compositionDelta = totalCompositions[0] - totalCompositionsAtLastTimeout.value
            if (compositionDelta > 0 && size.minDimension > 0) {
                val (color, radius) = when {
                    compositionDelta == 1L -> Pair(Color.Blue, 1f)
                    compositionDelta == 2L -> Pair(Color.Green, 2.dp.toPx())
                    else -> {
                        // For example, a delta of 3 gives scale 0.02, close to yellow; a delta of
                        // 101 or more clamps to 1, fully red.
                        val scale = min(1f, (compositionDelta - 1).toFloat() / 100f)
                        Pair(
                            lerp(Color.Yellow.copy(alpha = 0.8f), Color.Red.copy(alpha = 0.5f), scale),
                            compositionDelta.toInt().dp.toPx()
                        )
                    }
                }
                // Insets the stroke by half its width so the whole stroke stays inside the
                // element's bounds.
                val topLeft = Offset(x = radius / 2, y = radius / 2)
                val size = Size(width = this.size.width - radius, height = this.size.height - radius)
                // A stroke wider than half the smaller side would overlap itself, so the area is
                // filled instead; for example, 100x40 px with a 25 px radius fills.
                val tooLarge = radius * 2 > this.size.minDimension
                drawRect(
                    brush = SolidColor(color),
                    topLeft = if (tooLarge) Offset.Zero else topLeft,
                    size = if (tooLarge) this.size else size,
                    style = if (tooLarge) Fill else Stroke(width = radius)
                )
            }
        }
    }
}

/**
 * Returns a click handler that ignores clicks coming within [debouncePeriodMillis] of the previous click.
 */
@Composable
fun wrapInDebounce(onClick: () -> Unit, debouncePeriodMillis: Long = 300): () -> Unit {
    // Starts at 0, so the first click passes whenever the current time is at least the period.
    var lastClickTime by remember { mutableStateOf(0L) }
    // Rebuilt when onClick or the period changes, while lastClickTime survives because it is
    // remembered separately.
    val wrappedOnClick = remember(debouncePeriodMillis, onClick) {
        {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= debouncePeriodMillis) {
                onClick()
            }
            // Updated even for ignored clicks, so clicks that keep coming less than the period
            // apart are all dropped after the first.
            lastClickTime = currentTime
        }
    }
    return wrappedOnClick
}
