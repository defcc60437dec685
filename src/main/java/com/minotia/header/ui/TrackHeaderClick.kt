/*
 * Logs a header icon click for the source screen through the view model's event tracker and
 * performs no navigation.
 */
package com.minotia.header.ui

import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel
import com.minotia.header.tracking.HeaderIconClicked as EnvironmentDependencies

internal class TrackHeaderClick(
        private val headerViewModel: MinoTiaHeaderViewModel,
        private val sourceScreen: EventScreen
) : () -> Unit {
    override fun invoke() {
        // EnvironmentDependencies here is the import alias for HeaderIconClicked, not an
        // environment type.
        headerViewModel.store.eventTracker().invoke(EnvironmentDependencies(sourceScreen))
    }
}
