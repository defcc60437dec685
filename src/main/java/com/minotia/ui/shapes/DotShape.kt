/*
 * Draws small round status markers. DotShape renders either a fixed void icon image or a canvas
 * circle that is solid or outlined. PickStatusDot maps each StatStatus to one DotShape call with a
 * theme colour and fill style, and every branch uses the theme's small spacing as the dot size.
 * Outlined variants convert a theme border width from dp to pixels with the current density before
 * passing it, because the canvas stroke is measured in pixels.
 */
package com.minotia.ui.shapes

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.minotia.model.StatStatus
import com.minotia.R
import com.minotia.ui.theme.FoundationTheme

/**
 * Draws an empty circle, or a circle filled with a color.
 * This can optionally have a [Painter] replace the [color].
 *
 */
@Composable
fun DotShape(
    modifier: Modifier = Modifier,
    size: Dp,
    color: Color,
    fill: Boolean = true,
    strokeWidth: Float = 0f,
    isVoid: Boolean = false,
) {
    // isVoid is checked first and wins over fill, so a void dot is always the icon and never a
    // circle.
    if (isVoid) {
        val voidShapeIcon = painterResource(R.drawable.ic_void_shape)
        // FillBounds stretches the icon to fill the square of the given size, ignoring its own
        // aspect ratio.
        Image(
            painter = voidShapeIcon,
            contentDescription = stringResource(id = R.string.dk_cd_cancelled_stat_icon),
            modifier = Modifier.size(size),
            contentScale = ContentScale.FillBounds
        )
    } else {
        val canvasModifier = modifier
            .size(size)

        Canvas(
            modifier = canvasModifier,
        ) {
            // A filled circle uses drawCircle's default radius, half the canvas's smaller side,
            // centred. For an outline, a stroke is drawn centred on the radius. With a 24px canvas
            // and a 4px stroke, the radius is (24 - 4) / 2 = 10, so the stroke spans 8 to 12 and
            // its outer edge just meets the bounds.
            if (fill) {
                drawCircle(
                    color = color,
                )
            } else {
                // Keep the stroke inside the drawing bounds
                drawCircle(
                    color = color,
                    radius = (drawContext.size.minDimension - strokeWidth) / 2,
                    style = Stroke(strokeWidth),
                )
            }
        }
    }
}

/**
 * Chooses the dot style for one StatStatus, with a branch for every status value. All sizes are
 * the same, so the statuses differ only by colour, solid versus ring, or the void icon.
 */
@Composable
fun PickStatusDot(
    modifier: Modifier,
    pickStatus: StatStatus,
) {
    when (pickStatus) {
        StatStatus.CORRECT -> {
            DotShape(
                modifier = modifier,
                size = FoundationTheme.spacing.small,
                color = FoundationTheme.colors.stateSuccess,
            )
        }
        // Uses the same success colour as CORRECT but as a ring, so only the fill tells a current
        // state from a settled one.
        StatStatus.CURRENTLY_CORRECT -> {
            DotShape(
                modifier = modifier,
                color = FoundationTheme.colors.stateSuccess,
                size = FoundationTheme.spacing.small,
                fill = false,
                strokeWidth = with(LocalDensity.current) { FoundationTheme.borders.thicker.toPx() }
            )
        }
        StatStatus.WRONG -> {
            DotShape(
                modifier = modifier,
                size = FoundationTheme.spacing.small,
                color = FoundationTheme.colors.stateError,
            )
        }
        // Mirrors CURRENTLY_CORRECT: a ring in the error colour, where WRONG uses a solid dot.
        StatStatus.CURRENTLY_WRONG -> {
            DotShape(
                modifier = modifier,
                color = FoundationTheme.colors.stateError,
                size = FoundationTheme.spacing.small,
                fill = false,
                strokeWidth = with(LocalDensity.current) { FoundationTheme.borders.thicker.toPx() }
            )
        }
        // Pending shows as a ring in its own pending colour, with the same thicker border as the
        // other rings.
        StatStatus.PENDING -> {
            DotShape(
                modifier = modifier,
                color = FoundationTheme.colors.statePending,
                size = FoundationTheme.spacing.small,
                fill = false,
                strokeWidth = with(LocalDensity.current) { FoundationTheme.borders.thicker.toPx() }
            )
        }
        // This ring uses backgroundPrimary rather than a state colour.
        StatStatus.NOT_YET_PLAYED -> {
            DotShape(
                modifier = modifier,
                color = FoundationTheme.colors.backgroundPrimary,
                size = FoundationTheme.spacing.small,
                fill = false,
                strokeWidth = with(LocalDensity.current) { FoundationTheme.borders.thicker.toPx() }
            )
        }
        // Setting isVoid makes DotShape draw the void icon image instead of a circle.
        StatStatus.VOID -> {
            DotShape(
                modifier = modifier,
                size = FoundationTheme.spacing.small,
                color = FoundationTheme.colors.foregroundQuaternary,
                fill = false,
                strokeWidth = with(LocalDensity.current) { FoundationTheme.borders.thick.toPx() },
                isVoid = true,
            )
        }
        // A ring in foregroundQuaternary with the thicker border, the same colour passed for VOID.
        StatStatus.NOT_YET_STARTED -> {
            DotShape(
                modifier = modifier,
                color = FoundationTheme.colors.foregroundQuaternary,
                size = FoundationTheme.spacing.small,
                fill = false,
                strokeWidth = with(LocalDensity.current) { FoundationTheme.borders.thicker.toPx() }
            )
        }
    }
}
