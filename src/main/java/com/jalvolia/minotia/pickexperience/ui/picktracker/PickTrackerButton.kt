/*
 * Draws a fixed-size button with rounded corners in the accent color. It shows one row holding an
 * optional untinted icon and a bold label, and, when showOrMore is true, a second italic line of
 * text below that row. It keeps no state: the click handler, icon resource, label and flag passed
 * in decide everything it draws on each recomposition.
 */
package com.jalvolia.minotia.pickexperience.ui.picktracker

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts

/**
 * When onClick is null, taps still land on the box but invoke nothing. When buttonIcon is null, no
 * icon is drawn and the label sits alone.
 */
@Composable
fun PickTrackerButton(
    onClick: (() -> Unit)? = null,
    @DrawableRes buttonIcon: Int? = null,
    buttonText: String,
    showOrMore: Boolean,
) {
        // The rounded accent background is set before width and height, and contentAlignment
        // centers the Column inside the fixed-size box.
        Box(
            modifier = Modifier
                .noRippleClickable { onClick?.invoke() }
                .background(AppColors.accent, RoundedCornerShape(AppDimens.smallSpacing))
                .width(AppDimens.buttonWidth)
                .height(AppDimens.buttonHeight),
            contentAlignment = Alignment.Center
        ) {
            Column {
                // spacedBy puts iconSpacing only between children that exist, so a label without
                // an icon gets no leading gap. CenterHorizontally keeps the icon and label
                // centered as a pair.
                Row(
                    modifier = Modifier.background(AppColors.accent),
                    horizontalArrangement = Arrangement.spacedBy(AppDimens.iconSpacing, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The content description comes from a fixed string resource, whichever icon
                    // is passed. Color.Unspecified keeps the drawable's own colors.
                    buttonIcon?.let {
                        Icon(
                            painter = painterResource(id = buttonIcon),
                            contentDescription = stringResource(2131886144),
                            tint = Color.Unspecified // Ensures the image is not tinted
                        )
                    }
                    Text(
                        text = buttonText,
                        style = TextStyle(
                            color = AppColors.onAccent,
                            fontSize = AppDimens.buttonTextSize,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFonts.heading,
                            textAlign = TextAlign.Center,
                            lineHeight = AppDimens.buttonLineHeight
                        )
                    )
                }
                // The Column has no horizontal alignment of its own, so this line centers itself.
                // Its text comes from a fixed resource rather than an argument, and its lineHeight
                // reuses buttonTextSize.
                if (showOrMore) {
                    Text(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        text = stringResource(2131886680),
                        style = TextStyle(
                            color = AppColors.onAccent,
                            fontSize = AppDimens.smallTextSize,
                            fontWeight = FontWeight.Normal,
                            fontStyle = FontStyle.Italic,
                            fontFamily = AppFonts.body,
                            textAlign = TextAlign.Center,
                            lineHeight = AppDimens.buttonTextSize
                        )
                    )
                }
            }
    }
}
