/*
 * Dispatches ExitSearchAction to the view model's store, then calls the navigation callback with
 * false, in that order.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import picks.ExitSearchAction

internal class CloseSearchCallback(
    private val viewModel: PickExperienceViewModel,
    private val onNavigateToSearch: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch(ExitSearchAction)
        onNavigateToSearch.invoke(false)
    }
}
