/*
 * Forwards each ReduxAction to the view model's store: dispatch() is called anew for every action
 * to get the dispatching function, which is then applied.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.ReduxAction

private class ReduxActionDispatcher(
    private val viewModel: PickExperienceViewModel
) : (ReduxAction) -> Unit {
    override fun invoke(action: ReduxAction) = viewModel.store.dispatch()(action)
}
