/*
 * Forwards each ReduxAction it receives, unchanged, to the view model's store dispatch function,
 * so callers can send actions without holding the view model.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.ReduxAction
import kotlin.jvm.internal.Lambda

internal class ViewModelDispatcher(
    private val viewModel: PickExperienceViewModel,
) : Lambda<Unit>(1), (ReduxAction) -> Unit {
    override fun invoke(it: ReduxAction) {
        viewModel.store.dispatch.invoke(it)
    }
}
