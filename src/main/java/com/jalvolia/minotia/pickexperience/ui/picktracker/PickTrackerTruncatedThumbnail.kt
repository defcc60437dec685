/*
 * Draws circular pick-tracker thumbnails in Compose: a dashed-outline placeholder that holds
 * either a tinted icon or gradient text, and a gray filled circle that shows a count of items left
 * out. Both composables size themselves to CardSize and share the same elevation, font size,
 * weight, family and line height, so they match when placed side by side. The dashed variant
 * stacks two same-sized boxes: a shadowed, clipped circle that takes the caller's modifier, and
 * above it a box that draws the dashed ring and holds the content. The file-level dashedStroke is
 * built once and reused on every draw.
 */
package com.jalvolia.minotia.pickexperience.ui.picktracker

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.jalvolia.minotia.R
import com.minotia.ui.util.conditional
import com.minotia.ui.theme.Dimens.CardSize
import com.minotia.ui.theme.Colors.DashedBorderColor
import com.minotia.ui.theme.Colors.DkBlue30
import com.minotia.ui.theme.Colors.DkBlue70
import com.minotia.ui.theme.Dimens.Dp20
import com.minotia.ui.theme.Dimens.Dp8
import com.minotia.ui.theme.Colors.Gray20
import com.minotia.ui.theme.Fonts.HelveticaNeueFontFamily
import com.minotia.ui.theme.Colors.textPrimary as TextPrimary
import com.minotia.ui.theme.Dimens.textStartPadding as TextStartPadding
import com.minotia.ui.theme.Dimens.TextXXSmall
import com.minotia.ui.theme.Colors.ThumbnailBorderColor
import com.minotia.ui.theme.Dimens.thumbnailBorderWidth as ThumbnailBorderWidth
import com.minotia.ui.theme.Dimens.thumbnailElevation as ThumbnailElevation
import com.minotia.ui.theme.Colors.white as White

// Define a stroke with a dash effect.
val dashedStroke = Stroke(width = 3f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 6f), 0f))

/**
 * Circular thumbnail with a dashed outline that shows either an icon or gradient-colored text
 */
@Composable
fun PickTrackerDashedThumbnail(
    icon: Int? = null,
    text: String? = null,
    modifier: Modifier,
    leftAlignment: Boolean = false
) {
    // Remembered so the same gradient brush is kept across recompositions instead of being rebuilt
    // each time.
    val background = remember {
        // Runs top to bottom from DkBlue70 to DkBlue30 over the bounds of the text it paints.
        Brush.verticalGradient(
            colors = listOf(
                DkBlue70,
                DkBlue30
            )
        )
    }
    // Built again on every recomposition; passing the brush here paints the glyphs with the
    // gradient rather than a flat color.
    val localTextStyle = TextStyle(
        brush = background,
        fontSize = TextXXSmall,
        fontWeight = FontWeight.W500,
        lineHeight = Dp8,
        fontFamily = HelveticaNeueFontFamily,
        textAlign = if (leftAlignment) TextAlign.Start else TextAlign.Center
    )
    // Children of a Box stack in order, so the dashed ring and content draw on top of the shadowed
    // circle.
    Box {
        // Shadowed circle underneath the dashed outline
        Box(
            modifier = Modifier
                .size(CardSize)
                .shadow(elevation = ThumbnailElevation, shape = CircleShape)
                .clip(CircleShape)
                .then(modifier)
        )
        // Same CardSize as the box beneath, so the ring lines up exactly with the shadowed circle.
        Box(
            modifier = Modifier
                .size(CardSize)
                .drawBehind {
                    // With no radius or center given, the circle is centered in the box with half
                    // its smaller side as radius; the stroke draws 3-pixel dashes, 8 on and 6 off.
                    drawCircle(
                        color = DashedBorderColor,
                        style = dashedStroke
                    )
                },
            contentAlignment = if (leftAlignment) Alignment.CenterStart else Alignment.Center
        ) {
            // The icon wins when both icon and text are set; when both are null, only the dashed
            // ring and the shadow show.
            if (icon != null) {
                // Tinted white at a fixed 20dp; the content description is always the same string
                // resource, whatever icon is passed.
                Image(
                    modifier = Modifier.size(Dp20),
                    painter = painterResource(id = icon),
                    contentDescription = stringResource(id = R.string.plus_sign),
                    contentScale = ContentScale.FillBounds,
                    colorFilter = ColorFilter.tint(White)
                )
            } else if (text != null) {
                // Left-aligned text keeps some padding from the start edge
                Text(
                    modifier = Modifier.conditional(leftAlignment, { padding(start = TextStartPadding) }, null),
                    text = text,
                    style = localTextStyle
                )
            }
        }
    }
}

/**
 * Circle that shows how many items were cut from a list, using the see_x_more string with
 * numTruncated filled in.
 */
@Composable
fun PickTrackerTruncatedThumbnail(numTruncated: Int) {
    // Shadow comes first, then the gray fill, then the border on top; all three use CircleShape,
    // so no clip is needed to keep them round.
    Box(
        modifier = Modifier
            .size(CardSize)
            .shadow(elevation = ThumbnailElevation, shape = CircleShape)
            .background(Gray20, shape = CircleShape)
            .border(ThumbnailBorderWidth, ThumbnailBorderColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // Uses a plain TextPrimary color rather than the gradient brush of the dashed variant, and
        // is always centered.
        Text(
            text = stringResource(R.string.see_x_more, numTruncated),
            style = TextStyle(
                fontSize = TextXXSmall,
                fontWeight = FontWeight.W500,
                fontFamily = HelveticaNeueFontFamily,
                color = TextPrimary,
                textAlign = TextAlign.Center,
                lineHeight = Dp8
            ),
        )
    }
}
