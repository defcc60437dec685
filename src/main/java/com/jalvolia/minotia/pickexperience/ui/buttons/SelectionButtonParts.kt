/*
 * Holds small drawing helpers shared by the selection buttons: a style enum, a rounded shape,
 * extensions that expose an ActiveSelection's flags, and the multiplier text. The text takes its
 * colour from an Animatable that the caller drives. The change animation therefore lives with the
 * caller, and this composable only reads its current value.
 */
package com.jalvolia.minotia.pickexperience.ui.buttons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.common.model.pusher.ActiveSelection
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/** Where a selection button is drawn: the lobby's cell or the pick slip. */
enum class SelectionButtonStyle { PICK_EXPERIENCE, PICK_SLIP }

/** Shapes of the multiplier treatments on the selection buttons. */
object ButtonShapes {
    /**
     * The corners are rounded by the theme's small spacing.
     */
    val BigShape = RoundedCornerShape(Dimens.spacingSmall)
}

/** Whether the selection's multiplier row is shown. */
fun ActiveSelection.showMultiplier(): Boolean = showMultiplier

/** Whether the selection's lightning icon is shown. */
fun ActiveSelection.showLightningIcon(): Boolean = showLightningIcon

/**
 * The multiplier of a selection button in [animatedColor], which the change treatment animates;
 * [showNormal] (a promotional boost's original multiplier) draws it plainly in the base colour.
 */
@Composable
internal fun MultiplierText(
    formattedStandingsMultiplier: String,
    multiplierTreatment: TargetValueChange,
    animatedColor: Animatable<Color, AnimationVector4D>,
    showNormal: Boolean,
) {
    // Reading animatedColor.value makes the text follow the animation frame by frame. When
    // showNormal is set, the value is not read and the base colour is used.
    Text(
        text = when (multiplierTreatment) {
            // A rise or a fall appends an up or down arrow after a space, so "2.5x" becomes "2.5x
            // ↑". Any other change shows the multiplier alone.
            TargetValueChange.INCREASE -> "$formattedStandingsMultiplier \u2191"
            TargetValueChange.DECREASE -> "$formattedStandingsMultiplier \u2193"
            else -> formattedStandingsMultiplier
        },
        color = if (showNormal) Colors.base else animatedColor.value,
        fontSize = Dimens.bodyFontSize,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Fonts.primary,
        maxLines = 1,
    )
}
