/*
 * Draws a small rounded tag whose look comes from a LineupCellTagType: its background brush and
 * corner radius, optional leading and trailing icons sharing one tint, a default label and a brush
 * that fills the label's glyphs. A caller may pass its own string resource to replace the type's
 * label, and a click callback. The label's brush is applied through the private textBrush
 * modifier, which paints the brush over the text after the text is drawn.
 */
package com.minotia.ui.tag

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts as MyPicksTextFamily

/**
 * A non-null content argument wins over lineupCellTagType.content, so content = null shows the
 * type's own label; a null onClick makes a tap do nothing.
 */
@Composable
public fun LineupCellTag(
    modifier: Modifier = Modifier,
    @StringRes content: Int? = null,
    onClick: (() -> Unit)? = null,
    lineupCellTagType: LineupCellTagType
) {

    // Only the REUSE type uses DiscountBadgeStartPadding for its horizontal inset, and every other
    // type uses LineupCellTagStart. The LineupCellTagEnd value sets both the vertical padding and
    // the gap between children, and the children are packed toward the end of the row.
    Row(
        modifier = modifier
            .wrapContentSize()
            .background(
                brush = lineupCellTagType.backGroundBrush,
                shape = RoundedCornerShape(lineupCellTagType.tagRadius)
            )
            .padding(
                horizontal = if (lineupCellTagType == LineupCellTagType.REUSE) Dimens.DiscountBadgeStartPadding
                else Dimens.LineupCellTagStart,
                vertical = Dimens.LineupCellTagEnd
            )
            .clickable { onClick?.invoke() },
        horizontalArrangement = Arrangement.spacedBy(Dimens.LineupCellTagEnd, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading icon appears only when the type supplies one. Its content description is
        // resolved only if a description resource is set, and otherwise stays null.
        if (lineupCellTagType.iconBeforeText != null) {
            Icon(
                painter = painterResource(id = lineupCellTagType.iconBeforeText),
                contentDescription = lineupCellTagType.iconBeforeTextDescription?.let { stringResource(id = it) },
                modifier = Modifier
                    .size(Dimens.IconSize)
                    .padding(Dimens.IconPadding),
                tint = lineupCellTagType.iconColor
            )
        }
        // No text colour is set here, because the visible fill is the type's textBrush painted
        // over the glyphs.
        Text(
            text = stringResource(id = content ?: lineupCellTagType.content),
            modifier = Modifier.textBrush(lineupCellTagType.textBrush),
            style = TextStyle(
                fontSize = Dimens.ParagraphsXXXS,
                fontWeight = FontWeight.SemiBold,
                fontFamily = MyPicksTextFamily.Brush,
                textAlign = TextAlign.Center,
                lineHeight = Dimens.ParagraphsXXXSLineHeight
            )
        )

        if (lineupCellTagType.iconAfterText != null) {
            Icon(
                painter = painterResource(id = lineupCellTagType.iconAfterText),
                contentDescription = lineupCellTagType.iconAfterTextDescription?.let { stringResource(id = it) },
                modifier = Modifier
                    .size(Dimens.IconSize)
                    .padding(Dimens.IconPadding),
                tint = lineupCellTagType.iconColor
            )
        }
    }
}

// The slightly translucent layer forces offscreen rendering, so the SrcAtop
// rect only paints over the already drawn text glyphs.
private fun Modifier.textBrush(brush: Brush): Modifier =
    this
        .graphicsLayer(alpha = 0.99f)
        .drawWithCache {
            onDrawWithContent {
                drawContent()
                // The text must be drawn before this rect, because SrcAtop keeps the rect only
                // where pixels already exist. Reversing the order would leave nothing for the
                // brush to land on.
                drawRect(brush = brush, blendMode = BlendMode.SrcAtop)
            }
        }
