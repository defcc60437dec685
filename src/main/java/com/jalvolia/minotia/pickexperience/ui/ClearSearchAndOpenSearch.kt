/*
 * Wraps a search-state clear followed by entering search into a no-argument function object, so it
 * can be passed wherever a plain callback is expected.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import v4.ClearSearchAction

/**
 * Dispatches [ClearSearchAction], then calls [onNavigateToSearch] with `true`.
 */
internal class ClearSearchAndOpenSearch(
    private val viewModel: PickExperienceViewModel,
    private val onNavigateToSearch: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatcher()(ClearSearchAction)
        // Passing true is the only difference from ClearSearchAndCloseSearch, which passes false.
        onNavigateToSearch(true)
    }
}
