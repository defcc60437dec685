/*
 * Passes each ReduxAction it receives straight to the pick-experience store's dispatch, with no
 * filtering or mapping.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.ReduxAction

internal class DispatchReduxActionHandler(private val viewModel: PickExperienceViewModel) : (ReduxAction) -> Unit {
    override fun invoke(action: ReduxAction) {
        viewModel.store.dispatch.invoke(action)
    }
}
