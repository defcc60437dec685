/*
 * Records a search click, then navigates to search; the Boolean passed in is ignored and false is
 * always forwarded.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.tracking.SearchClickEvent
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

internal class SearchToggleClick(
    private val viewModel: PickExperienceViewModel,
    private val onNavigateToSearch: (Boolean) -> Unit,
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        viewModel.store.dispatch().invoke(SearchClickEvent)
        onNavigateToSearch(false)
    }
}
