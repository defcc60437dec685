/*
 * Collects small pieces of a pickable cell: a live dot, a rounded shape helper, status labels, the
 * pitcher line and the promo icon. Status labels take their colours from the back end's strings
 * through ColorUtils.parse. In the unavailable state, fixed theme greys replace both of those
 * colours. The pitcher row reads a colour Animatable that the caller drives, so it follows
 * whatever animation the caller runs.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.jalvolia.minotia.R
import com.jalvolia.minotia.common.model.pickable.PickableEntityStatus
import com.jalvolia.minotia.common.model.promotionalpickable.PromotionalPickConfiguration
import com.jalvolia.minotia.pickexperience.util.ColorUtils
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/** The dot before a live competition's time status; it pulses while [isPulsing]. */
@Composable
fun LiveIndicator(modifier: Modifier, size: Dp, color: Color, isPulsing: Boolean) {
    // While pulsing, the alpha goes from 1 to 0.3 over 800 ms and back again, endlessly, for as
    // long as this branch stays in composition.
    val alpha = if (isPulsing) {
        rememberInfiniteTransition(label = "live").animateFloat(
            initialValue = 1f,
            targetValue = 0.3f,
            animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
            label = "liveAlpha",
        ).value
    } else {
        // When not pulsing, the dot is fully opaque. Because the transition lives inside the if,
        // it leaves composition on false and starts again from full alpha when pulsing resumes.
        1f
    }
    // Alpha comes first in the chain, so the size and the coloured circle both fade together.
    Box(modifier.alpha(alpha).size(size).background(color, CircleShape))
}

/** A shape whose two ends are rounded by [radius]. */
fun RoundedEndsShape(radius: Dp): Shape = RoundedCornerShape(radius)

/** A competition status (e.g. an injury) as a small label in its own colours, greyed when unavailable. */
@Composable
fun PickableEntityStatusIcon(status: PickableEntityStatus, isPickUnavailable: Boolean) {
    // Passes the unavailable flag on as the dark treatment.
    CompetitionStatusCell(status, Modifier, isPickUnavailable)
}

/** A competition status label; [isDark] draws it in the unavailable grey. */
@Composable
fun CompetitionStatusCell(status: PickableEntityStatus, modifier: Modifier = Modifier, isDark: Boolean = false) {
    // A status without text draws nothing at all, not even its background.
    val text = status.text ?: return
    // The background is applied before the padding, so the coloured pill covers the horizontal
    // padding around the text.
    Text(
        text = text,
        modifier = modifier
            .background(
                if (isDark) Colors.statusBackground else ColorUtils.parse(status.backgroundColorDark),
                RoundedCornerShape(Dimens.spacingSmall),
            )
            .padding(horizontal = Dimens.spacingSmall),
        color = if (isDark) Colors.unavailableGrey else ColorUtils.parse(status.fontColorDark),
        fontSize = Dimens.bodyFontSize,
        fontFamily = Fonts.primary,
        maxLines = 1,
    )
}

/** The MLB pitcher attribute: its description, the pitcher's name and the parenthesised part. */
@Composable
internal fun PitcherAttributeRow(pitcherAttribute: Triple<String, String, String>, color: Animatable<Color, AnimationVector4D>) {
    Row {
        // trim drops the trailing space when the third part is empty: ("SP", "J. Smith", "") gives
        // "SP: J. Smith".
        Text(
            text = "${pitcherAttribute.first}: ${pitcherAttribute.second} ${pitcherAttribute.third}".trim(),
            color = color.value,
            fontSize = Dimens.bodyFontSize,
            fontFamily = Fonts.primary,
            maxLines = 1,
        )
    }
}

/** The icon of a promotional pick's button. */
@Composable
internal fun PromoIcon(promotionalPickConfiguration: PromotionalPickConfiguration?, isPickUnavailable: Boolean) {
    // The icon is tinted grey when the pick is unavailable and white otherwise. With a null
    // content description, accessibility services treat it as decorative.
    Icon(
        painter = painterResource(R.drawable.promo),
        contentDescription = null,
        tint = if (isPickUnavailable) Colors.unavailableGrey else Colors.white,
    )
}
