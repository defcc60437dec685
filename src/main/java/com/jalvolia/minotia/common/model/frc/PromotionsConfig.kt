package com.jalvolia.minotia.common.model.frc

import androidx.annotation.Keep

/**
 * Remote settings of promotions: how many seconds pass before the promotions are refreshed.
 */
@Keep
data class PromotionsConfig(
    val refreshTimeoutInSeconds: Int = 0,
)
