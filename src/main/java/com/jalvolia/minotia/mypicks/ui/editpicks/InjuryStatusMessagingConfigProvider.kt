/*
 * Reads the injury status messaging config from the view model's environment dialog config at each
 * call, not once at construction.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

private class InjuryStatusMessagingConfigProvider(
    private val viewModel: PickExperienceViewModel
) : () -> Any? {
    // Null when no dialog config is available.
    override fun invoke(): Any? = viewModel.environment.dialogConfig()?.injuryStatusMessagingConfig
}
