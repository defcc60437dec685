/*
 * Builds Arena-styled Material snackbars: a base composable places an optional leading icon and
 * the message on the left and an optional action button on the right, on a rounded card. The
 * card's shadow comes from a Modifier extension that draws a transparent rounded rectangle with a
 * shadow layer on its platform paint, so only the shadow shows. The success and warning variants
 * only pass fixed icon lambdas into the base composable. A top-level vertical gradient brush is
 * also defined.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.minotia.ui.theme.Colors as ArenaColor
import com.minotia.ui.theme.Dimens as ArenaDimension
import com.minotia.ui.theme.Fonts as ArenaFont

/**
 * Snackbar component in the Arena Design System
 * @param modifier modifier applied to the snackbar
 * @param snackBarData data for the message, action label and action itself
 * @param leadingIcon optional content shown before the message
 **/
@Composable
fun SnackbarComposable(
    modifier: Modifier = Modifier,
    snackBarData: SnackbarData,
    leadingIcon: (@Composable () -> Unit)? = null,
) {
    // The corner radius is used for the card shape, the shadow blur and the shadow corners, so
    // changing it changes all three together.
    val cornerRadius: Dp = ArenaDimension.cornerRadius
    val shape = RoundedCornerShape(cornerRadius)
    val outerPadding: Dp = ArenaDimension.outerPadding
    // One color fills the card and tints its shadow.
    val backgroundColor = ArenaColor.OnColor
    val shadowOffsetY: Dp = ArenaDimension.shadowOffset

    // Elevation is zero so Material's own shadow does not add to the drawn one. Padding comes
    // before advancedShadow, so the shadow rectangle fits the padded-in card and the padding
    // leaves room for the blur.
    Snackbar(
        modifier = modifier
            .padding(outerPadding)
            .advancedShadow(
                color = backgroundColor,
                alpha = 0.4f,
                shadowBlurRadius = cornerRadius,
                offsetX = 0.dp,
                offsetY = shadowOffsetY,
                cornersRadius = cornerRadius,
            )
            .fillMaxWidth(),
        shape = shape,
        backgroundColor = backgroundColor,
        elevation = 0.dp,
    ) {
        // SpaceBetween pushes the message group to the start and the action button to the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f, fill = false) gives the message group only the width it needs, up to what
            // the button leaves free, so a long message wraps instead of pushing the button out.
            Row(
                modifier = Modifier
                    .padding(start = ArenaDimension.startPadding)
                    .weight(1f, fill = false),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With a null leadingIcon nothing is drawn, and the text follows the start padding
                // directly.
                leadingIcon?.invoke()
                Text(
                    text = snackBarData.message,
                    modifier = Modifier
                        .padding(
                            start = ArenaDimension.textStartPadding,
                            top = ArenaDimension.textVerticalPadding,
                            bottom = ArenaDimension.textVerticalPadding,
                        ),
                    style = TextStyle(
                        color = ArenaColor.OnInverse,
                        fontSize = ArenaDimension.bodyFontSize,
                        fontWeight = FontWeight.W400,
                        fontFamily = ArenaFont.Barlow,
                        lineHeight = ArenaDimension.bodyLineHeight,
                    )
                )
            }
            // The button is composed only when there is an action label.
            if (snackBarData.actionLabel != null) {
                TextButton(
                    onClick = { snackBarData.performAction() },
                ) {
                    // actionLabel is read again through the SnackbarData interface, which the
                    // compiler cannot smart-cast, so the elvis supplies the non-null String that
                    // Text requires.
                    Text(
                        text = snackBarData.actionLabel ?: "",
                        color = ArenaColor.OnInverse,
                        style = TextStyle(
                            color = ArenaColor.OnInverse,
                            fontSize = ArenaDimension.bodyFontSize,
                            fontWeight = FontWeight.W600,
                            fontFamily = ArenaFont.Barlow,
                            lineHeight = ArenaDimension.bodyLineHeight,
                        )
                    )
                }
            }
        }
    }
}

/**
 * Draws a rounded-rectangle shadow behind the content using the platform paint's shadow layer.
 **/
fun Modifier.advancedShadow(
    color: Color,
    alpha: Float,
    shadowBlurRadius: Dp,
    offsetX: Dp,
    offsetY: Dp,
    cornersRadius: Dp,
): Modifier = drawBehind {
    // The alpha replaces the color's own alpha; 0.4f gives a shadow at 40% opacity.
    val shadowColor = color.copy(alpha = alpha).toArgb()
    // The fill is fully transparent, so the rectangle itself stays invisible and only its shadow
    // layer is painted.
    val transparentColor = color.copy(alpha = 0f).toArgb()
    drawIntoCanvas {
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.color = transparentColor
        // setShadowLayer takes blur radius, x offset and y offset in pixels, so each Dp is
        // converted with the current density on every draw.
        frameworkPaint.setShadowLayer(
            shadowBlurRadius.toPx(),
            offsetX.toPx(),
            offsetY.toPx(),
            shadowColor
        )
        // The rectangle spans the whole drawn size from the origin and uses the same radius on x
        // and y for each corner.
        it.drawRoundRect(
            0f,
            0f,
            size.width,
            size.height,
            cornersRadius.toPx(),
            cornersRadius.toPx(),
            paint
        )
    }
}

/**
 * SuccessSnackbar: A snackbar for success messages, with a success icon before the text message.
 * @param modifier modifier applied to the snackbar
 * @param snackBarData data for the message, action label and action itself
 **/
@Composable
fun SuccessSnackbar(
    modifier: Modifier = Modifier,
    snackBarData: SnackbarData,
) {
    // This is the base snackbar with the check icon as its leading content.
    SnackbarComposable(modifier, snackBarData, leadingIcon = snackbarCheckIconLambda)
}

/**
 * WarningSnackbar: A snackbar for cautionary or warning messages, with a warning icon before the text message.
 * @param modifier modifier applied to the snackbar
 * @param snackBarData data for the message, action label and action itself
 **/
@Composable
fun WarningSnackbar(
    modifier: Modifier = Modifier,
    snackBarData: SnackbarData,
) {
    // This is the base snackbar with the warning icon as its leading content.
    SnackbarComposable(modifier, snackBarData, leadingIcon = snackbarWarningIconLambda)
}

/**
 * The gradient runs between the two listed colors from y 0; with no end given it extends to the
 * bottom of whatever area it fills.
 */
val gradientBrush = Brush.verticalGradient(
    colors = listOf(
        Color(0xFFF6950B),
        Color(0xFFF3601B)),
    startY = 0f)
