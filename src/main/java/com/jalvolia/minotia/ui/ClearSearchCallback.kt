/*
 * Leaves search mode by dispatching ExitSearchAction to the view model's store, without any
 * navigation.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import picks.ExitSearchAction

internal class ClearSearchCallback(
    private val viewModel: PickExperienceViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch(ExitSearchAction)
    }
}
