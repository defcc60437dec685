/*
 * Check that reports whether the out-players config has V2 endpoints enabled.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

internal class V2EndpointsEnabledCheck(
    private val pickExperienceViewModel: PickExperienceViewModel,
) : () -> Boolean {
    /**
     * The config is read from the view model's environment on every call, so a changed flag is
     * seen by the next check.
     */
    override fun invoke() =
        pickExperienceViewModel.environment.outPlayersConfig().areV2EndpointsEnabled
}
