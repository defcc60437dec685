/*
 * Pairs each winner banner kind with a border colour, a drawable resource id for its image and a
 * background colour for its text.
 */
package com.minotia.ui.banners

import androidx.compose.ui.graphics.Color
import com.minotia.ui.R
import com.minotia.ui.theme.Colors as AppColors

enum class WinnerBannerType(
    val borderColor: Color,
    val bannerImage: Int,
    val bannerTextBackgroundColor: Color
) {
    MULTIPLIER(AppColors.multiplierBorder, R.drawable.ic_multiplier_banner, AppColors.multiplierBackground),
    BONUS(AppColors.bonusBorder, R.drawable.ic_bonus_banner, AppColors.bonusBackground)
}
