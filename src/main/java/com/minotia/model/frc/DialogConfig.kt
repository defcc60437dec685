package com.minotia.model.frc

import androidx.annotation.Keep

/**
 * Config class just to host configurations for supported dialogs throughout
 * the app.
 */
@Keep
data class DialogConfig(
    val injuryStatusMessagingConfig: InjuryStatusMessagingConfig = InjuryStatusMessagingConfig(),
    val remainingPlayMessagingConfig: RemainingPlayMessagingConfig = RemainingPlayMessagingConfig()
)
