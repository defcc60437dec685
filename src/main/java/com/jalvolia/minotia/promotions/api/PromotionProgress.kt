package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

/**
 * Promotion Progress Object
 *
 * @param progressBarLabel The label to display on the progress bar.
 * @param progressBarPercentage The progress bar percentage.
 */
@Keep
data class PromotionProgress(
    val progressBarPercentage: Int = 0,
    val progressBarLabel:String = ""
)
