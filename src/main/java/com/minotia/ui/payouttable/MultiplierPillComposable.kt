/*
 * Draws a rounded, fixed-height pill that wraps its content width and shows a payout multiplier,
 * with an optional fire icon before it and a dot always after it. isUserInTier sets the colours of
 * both the text and the dot, payoutAboveAverage only toggles the icon, and payoutMultiplier is
 * truncated to one decimal before it is placed into a string resource.
 */
package com.minotia.ui.payouttable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.jalvolia.minotia.R
import com.minotia.ui.shapes.DotShape
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import kotlin.math.floor

@Composable
fun MultiplierPill(
    isUserInTier: Boolean = false,
    payoutAboveAverage: Boolean = false,
    payoutMultiplier: Double = 0.0,
) {
    // Three cases apply. A user in the tier with a multiplier of exactly 0.0 gets textPrimary, a
    // user in the tier with any other value gets accent, and a user outside the tier gets
    // textSecondary whatever the multiplier.
    val textColor = if (isUserInTier) {
        if (payoutMultiplier == 0.0) Colors.textPrimary else Colors.accent
    } else {
        Colors.textSecondary
    }

    Box(
        modifier = Modifier
            .height(Dimens.pillHeight)
            .wrapContentWidth()
            .background(Colors.pillBackground, RoundedCornerShape(Dimens.pillCornerRadius)),
        contentAlignment = Alignment.Center
    ) {
        // spacedBy puts spacingSmall between the icon, text and dot, so when the icon is absent
        // only one gap remains.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxHeight()
                .padding(start = Dimens.spacingSmall, end = Dimens.spacingSmall),
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacingSmall, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {

            if (payoutAboveAverage) {
                Image(
                    painter = painterResource(id = R.drawable.ic_fire),
                    contentDescription = stringResource(R.string.accessibility_fire_icon),
                    modifier = Modifier
                        .size(Dimens.iconSize)
                )
            }
            // With maxLines 1 and Ellipsis, text wider than the parent allows is cut off with an
            // ellipsis. It does not wrap past the fixed pill height.
            Text(
                text = stringResource(R.string.contest_breakdown_multiplier_value).format(
                    // Truncated to one decimal; whole values are shown without a decimal part
                    (floor(payoutMultiplier * 10.0) / 10.0).let {
                        // For example, 2.37 becomes floor(23.7)/10 = 2.3 and prints as "2.3",
                        // while 3.0 prints as "3". floor rounds toward negative infinity, so -1.25
                        // becomes -1.3. "%.1f" uses the default locale, so the decimal separator
                        // may be a comma.
                        if (it == floor(it)) {
                            it.toInt().toString()
                        } else {
                            "%.1f".format(it)
                        }
                    }
                ),
                color = textColor,
                letterSpacing = Dimens.labelLetterSpacing,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontSize = Dimens.labelTextSize,
                    fontWeight = Dimens.labelFontWeight,
                    fontFamily = Fonts.primaryFamily,
                    lineHeight = Dimens.labelLineHeight
                ),
            )
            // The dot uses accent whenever the user is in the tier, even when the multiplier is
            // 0.0 and the text falls back to textPrimary.
            DotShape(
                size = Dimens.dotSize,
                color = if (isUserInTier) Colors.accent else Colors.textSecondary
            )

        }

    }
}
