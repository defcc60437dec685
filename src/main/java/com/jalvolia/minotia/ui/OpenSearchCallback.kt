/*
 * Dispatches ExitSearchAction to the view model's store first, then calls the navigation callback
 * with true.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import picks.ExitSearchAction

internal class OpenSearchCallback(
    private val viewModel: PickExperienceViewModel,
    private val onNavigateToSearch: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch(ExitSearchAction)
        onNavigateToSearch(true)
    }
}
