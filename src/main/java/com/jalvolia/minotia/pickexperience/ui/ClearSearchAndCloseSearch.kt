/*
 * Wraps a search-state clear followed by leaving search into a no-argument function object, so it
 * can be passed wherever a plain callback is expected.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import v4.ClearSearchAction

/**
 * Dispatches [ClearSearchAction], then calls [onNavigateToSearch] with `false`.
 */
internal class ClearSearchAndCloseSearch(
    private val viewModel: PickExperienceViewModel,
    private val onNavigateToSearch: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatcher()(ClearSearchAction)
        // Passing false is the only difference from ClearSearchAndOpenSearch, which passes true.
        onNavigateToSearch(false)
    }
}
