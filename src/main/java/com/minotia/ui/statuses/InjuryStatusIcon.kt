/*
 * Turns three kinds of status data (pickable-entity, player and game) into the shared
 * text-and-icon PlayerStatusIcon badge. Each entry point passes the status text, the icons that
 * iconForType() gives for its iconType, and its dark-theme background and font colour strings
 * parsed by parseColor. Only the pickable-entity variant can replace those colours with fixed
 * theme greys.
 */
package com.minotia.ui.statuses

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvolia.minotia.common.model.pickable.PickableEntityStatus
import com.minotia.model.GameStatus
import com.minotia.model.PlayerStatus
import com.minotia.ui.util.parseColor
import com.minotia.ui.theme.Colors as AppColors

/**
 * Shows a pickable entity's status as a badge. When greyAllLabels is true, both parsed colours are
 * ignored and the badge uses O2Grey200 behind O2Grey600 text, while the text and icons stay the
 * same.
 */
@Composable
fun InjuryStatusIconForPickableEntity(
    status: PickableEntityStatus,
    modifier: Modifier = Modifier,
    greyAllLabels: Boolean = false
) {
    PlayerStatusIcon(
        modifier = modifier,
        textToDisplay = status.text,
        iconsToDisplay = status.iconType.iconForType(),
        bgColor = if (greyAllLabels) AppColors.O2Grey200 else status.backgroundColorDark.parseColor(),
        fontColor = if (greyAllLabels) AppColors.O2Grey600 else status.fontColorDark.parseColor()
    )
}

/** A player's own status (injury, lineup, DNP) as a [PlayerStatusIcon] in its dark-theme colours. */
@Composable
fun InjuryStatusIcon(status: PlayerStatus, modifier: Modifier = Modifier) {
    PlayerStatusIcon(
        modifier = modifier,
        textToDisplay = status.text,
        iconsToDisplay = status.iconType.iconForType(),
        bgColor = status.backgroundColorDark.parseColor(),
        fontColor = status.fontColorDark.parseColor(),
    )
}

/** The next game's status (suspended, postponed, cancelled) as a [PlayerStatusIcon] in its dark-theme colours. */
@Composable
fun InjuryStatusIcon(status: GameStatus, modifier: Modifier = Modifier) {
    PlayerStatusIcon(
        modifier = modifier,
        textToDisplay = status.text,
        iconsToDisplay = status.iconType.iconForType(),
        bgColor = status.backgroundColorDark.parseColor(),
        fontColor = status.fontColorDark.parseColor(),
    )
}
