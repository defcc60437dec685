/*
 * Fetches the injury status messaging config from the view model environment's dialog config,
 * returning null when the dialog config or its messaging config is missing.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.frc.InjuryStatusMessagingConfig

internal class InjuryStatusMessagingProvider(
    private val viewModel: PickExperienceViewModel
) : () -> InjuryStatusMessagingConfig? {
    override fun invoke(): InjuryStatusMessagingConfig? {
        return viewModel.environment.dialogConfig?.injuryStatusMessagingConfig
    }
}
