/*
 * Defines each lineup cell tag's fixed look as enum constructor values. Radius, icon colour and
 * icons have defaults, so each entry lists only what differs. Each icon's description resource is
 * set alongside its drawable.
 */
package com.minotia.ui.tag

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.minotia.ui.R
import com.minotia.ui.theme.Colors

/**
 * The tags of a lineup cell: the default text, background, text colour, corner radius and the
 * optional icons before and after the text of each.
 */
enum class LineupCellTagType(
    @StringRes val content: Int,
    val backGroundBrush: Brush,
    val textBrush: Brush,
    val tagRadius: Dp = 4.dp,
    val iconColor: Color = Colors.textPrimary,
    @DrawableRes val iconBeforeText: Int? = null,
    @StringRes val iconBeforeTextDescription: Int? = null,
    @DrawableRes val iconAfterText: Int? = null,
    @StringRes val iconAfterTextDescription: Int? = null,
) {
    /**
     * Uses every default: 4 dp corners, the textPrimary icon colour and no icons.
     */
    PRIZING(
        R.string.lineup_cell_tag_prizing,
        SolidColor(Colors.prizeBackground),
        SolidColor(Colors.prizeText),
    ),
    /**
     * The icon's description reuses the tag's own text resource.
     */
    REUSE(
        R.string.lineup_cell_tag_reuse,
        SolidColor(Colors.surface),
        SolidColor(Colors.textPrimary),
        iconBeforeText = R.drawable.ic_arrows_counter_clockwise,
        iconBeforeTextDescription = R.string.lineup_cell_tag_reuse,
    ),
    /**
     * Shows a warning icon after the text, described by the shared info string.
     */
    BONUS_PENDING(
        R.string.lineup_cell_tag_bonus_pending,
        SolidColor(Colors.bonusBackground),
        SolidColor(Colors.textPrimary),
        iconAfterText = R.drawable.ic_warning,
        iconAfterTextDescription = R.string.lineup_cell_tag_info,
    ),
    /**
     * Shares BONUS_PENDING's trailing warning icon and info description but differs in text and
     * background.
     */
    MULTIPLIER_PAYOUT_PENDING(
        R.string.lineup_cell_tag_multiplier_payout_pending,
        SolidColor(Colors.multiplierBackground),
        SolidColor(Colors.textPrimary),
        iconAfterText = R.drawable.ic_warning,
        iconAfterTextDescription = R.string.lineup_cell_tag_info,
    ),
    /**
     * Shows a check icon before the text, described by the tag's own text.
     */
    MULTIPLIER_PAYOUT_RECEIVED(
        R.string.lineup_cell_tag_multiplier_payout_received,
        SolidColor(Colors.multiplierBackground),
        SolidColor(Colors.textPrimary),
        iconBeforeText = R.drawable.check_circle,
        iconBeforeTextDescription = R.string.lineup_cell_tag_multiplier_payout_received,
    ),
    /**
     * Has the same text and background as MULTIPLIER_PAYOUT_PENDING but no icon.
     */
    MULTIPLIER_PAYOUT_DIALOG(
        R.string.lineup_cell_tag_multiplier_payout_pending,
        SolidColor(Colors.multiplierBackground),
        SolidColor(Colors.textPrimary),
    ),
    /**
     * Has the same text and background as BONUS_PENDING, again without the icon.
     */
    CONTEST_BONUS_DIALOG(
        R.string.lineup_cell_tag_bonus_pending,
        SolidColor(Colors.bonusBackground),
        SolidColor(Colors.textPrimary),
    ),
}
