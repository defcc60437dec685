/*
 * Draws one multiplier value as a rounded cell holding a lightning icon and the value text, with
 * an optional "or more" caption below. The cell type picks the background and text gradients and
 * the background alpha. Text size feeds back into state: the measured width of the value text sets
 * how wide the LINE_THROUGH bar is drawn, so the bar follows the text after its first layout.
 */
@file:JvmName("MultiplierCellComposableKt")

package com.minotia.ui.payoutsummary

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts

@Composable
fun MultiplierCellComposable(
    modifier: Modifier = Modifier,
    multiplier: String,
    type: MultiplierCellType,
    showOrMore: Boolean = false
) {
    // Each list holds two colours for a horizontal gradient. Types that need a flat colour repeat
    // one colour, so the gradient draws as a solid fill.
    val backgroundColors = when (type) {
        MultiplierCellType.NORMAL -> listOf(AppColors.accentGradientStart, AppColors.accentGradientEnd)
        MultiplierCellType.NEW -> listOf(AppColors.highlightGradientStart, AppColors.highlightGradientEnd)
        MultiplierCellType.DISABLE, MultiplierCellType.LINE_THROUGH -> listOf(AppColors.neutral, AppColors.neutral)
    }
    // NORMAL draws a faint 20% tint of the accent gradient. NEW draws the highlight gradient fully
    // opaque, which is why its text switches to neutral. DISABLE and LINE_THROUGH draw an almost
    // transparent 4% neutral.
    val backgroundAlpha = when (type) {
        MultiplierCellType.NORMAL -> 0.2f
        MultiplierCellType.NEW -> 1.0f
        MultiplierCellType.DISABLE, MultiplierCellType.LINE_THROUGH -> 0.04f
    }
    val textColors = when (type) {
        MultiplierCellType.NORMAL -> listOf(AppColors.accentGradientStart, AppColors.accentGradientEnd)
        MultiplierCellType.NEW -> listOf(AppColors.neutral, AppColors.neutral)
        MultiplierCellType.DISABLE, MultiplierCellType.LINE_THROUGH -> listOf(AppColors.disabledText, AppColors.disabledText)
    }
    // One text brush paints the bar, the icon tint, the value text and the caption, so all of them
    // share the type's colours.
    val backgroundBrush = Brush.horizontalGradient(backgroundColors)
    val textBrush = Brush.horizontalGradient(textColors)

    // Until the value text is first measured, the bar uses the default width. Writing this state
    // afterwards recomposes the Spacer at the new width.
    var lineThroughWidth by remember { mutableStateOf(AppDimens.lineThroughDefaultWidth) }
    var tooltipWidth by remember { mutableStateOf(0) }

    Box(modifier = modifier.onSizeChanged { tooltipWidth = it.width }) {
        // The Box stacks its children in order, so the Column paints over this bar. The
        // LINE_THROUGH background is only 4% opaque, so the bar still shows through it, centred
        // across the cell.
        if (type == MultiplierCellType.LINE_THROUGH) {
            Spacer(
                modifier = Modifier
                    .background(brush = textBrush)
                    .height(AppDimens.lineThroughHeight)
                    .width(lineThroughWidth)
                    .align(Alignment.Center)
            )
        }
        // The background and its corner shape come before the padding, so the padding sits inside
        // the coloured area. defaultMinSize keeps short values from producing a cell narrower than
        // the minimum width.
        Column(
            modifier = Modifier
                .background(
                    brush = backgroundBrush,
                    shape = RoundedCornerShape(AppDimens.multiplierCornerRadius),
                    alpha = backgroundAlpha
                )
                .defaultMinSize(minWidth = AppDimens.multiplierMinWidth)
                .wrapContentSize()
                .padding(horizontal = AppDimens.multiplierPadding, vertical = AppDimens.multiplierPadding),
            verticalArrangement = Arrangement.spacedBy(AppDimens.multiplierColumnSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppDimens.multiplierRowSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The density is read here, during composition, because the onSizeChanged callback
                // below is not composable and cannot read LocalDensity itself.
                val localDensity = LocalDensity.current
                Icon(
                    painter = painterResource(2131231077),
                    contentDescription = "Lightning",
                    modifier = Modifier
                        .size(AppDimens.lightningIconSize)
                        // Offscreen layer so the SrcAtop gradient only tints the icon's pixels
                        .graphicsLayer(alpha = 0.99f)
                        .drawWithCache {
                            // The icon is drawn first, then the gradient rectangle is drawn over
                            // it with SrcAtop. SrcAtop keeps the gradient only where the icon
                            // already has pixels, which recolours the icon in the text gradient.
                            onDrawWithContent {
                                drawContent()
                                drawRect(brush = textBrush, blendMode = BlendMode.SrcAtop)
                            }
                        }
                )
                Text(
                    text = multiplier,
                    modifier = Modifier.onSizeChanged {
                        // The width is reported in pixels and converted to dp before the extra
                        // width is added. For example, text 60 px wide at density 2 becomes 30 dp,
                        // and the bar is 30 dp plus lineThroughExtraWidth.
                        lineThroughWidth = with(localDensity) { it.width.toDp() } + AppDimens.lineThroughExtraWidth
                    },
                    style = TextStyle(
                        brush = textBrush,
                        fontSize = AppDimens.multiplierTextSize,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = AppFonts.primary,
                        lineHeight = AppDimens.multiplierLineHeight
                    )
                )
            }
            // The caption is skipped for struck-through cells even when showOrMore is true. It is
            // also placed outside the Row, so it does not change the measured text width that
            // drives the bar.
            if (showOrMore && type != MultiplierCellType.LINE_THROUGH) {
                Text(
                    text = stringResource(2131886846),
                    style = TextStyle(
                        brush = textBrush,
                        fontSize = AppDimens.orMoreTextSize,
                        fontWeight = FontWeight.Medium,
                        fontStyle = FontStyle.Italic,
                        fontFamily = AppFonts.primary,
                        lineHeight = AppDimens.multiplierLineHeight
                    )
                )
            }
        }
    }
}
