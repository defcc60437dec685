package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import com.minotia.ui.theme.Dimens as Dimensions
import com.minotia.ui.theme.Colors as Palette

/**
 * Composable for a static progress bar.
 *
 * @param progress fraction of the width of the progress bar filled by the foreground.
 * @param height height of the progress bar.
 * @param backgroundColor color of the background of the progress bar.
 * @param modifier modifier applied to the progress bar.
 * @param foregroundColor color of the foreground of the progress bar, used when [foregroundBrush] is null.
 * @param foregroundBrush Brush value for the foreground of the progress bar. Defaults to null.
 * @param clipShape Shape value for the shape of the progress bar. Use [RectangleShape] if a squared progress bar is desired.
 */
@Composable
public fun StaticProgressBarComposable(
    progress: Float,
    height: Dp,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    foregroundColor: Color = Palette.progressForeground,
    foregroundBrush: Brush? = null,
    clipShape: Shape = RoundedCornerShape(Dimensions.progressCornerRadius),
) {
    // The outer box clips first, so the background is drawn inside the clip shape. The caller's
    // modifier is applied here only.
    Box(
        modifier = modifier
            .clip(shape = clipShape)
            .height(height)
            .fillMaxWidth()
            .background(color = backgroundColor),
    ) {
        // The foreground uses the same clip, so its trailing end is rounded too. A brush takes
        // precedence over the foreground color. The width is a fraction of the outer width; for
        // example, 0.25 on a 200dp bar fills 50dp.
        Box(
            modifier = Modifier
                .clip(shape = clipShape)
                .background(brush = foregroundBrush ?: SolidColor(foregroundColor))
                .fillMaxHeight()
                .fillMaxWidth(progress),
        )
    }
}
