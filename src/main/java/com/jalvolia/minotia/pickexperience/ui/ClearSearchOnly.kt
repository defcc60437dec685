/*
 * Wraps a single store dispatch that clears search state into a no-argument function object, for
 * callers that need a plain callback.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import v4.ClearSearchAction

/**
 * Dispatches [ClearSearchAction] without calling any navigation callback.
 */
internal class ClearSearchOnly(
    private val viewModel: PickExperienceViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatcher()(ClearSearchAction)
    }
}
