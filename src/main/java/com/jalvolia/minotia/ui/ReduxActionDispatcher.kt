/*
 * Wraps the view model's store as a (ReduxAction) -> Unit function, forwarding each action to
 * dispatch unchanged.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.ReduxAction

internal class ReduxActionDispatcher(
    private val viewModel: PickExperienceViewModel
) : (ReduxAction) -> Unit {
    override fun invoke(action: ReduxAction) {
        viewModel.store.dispatch(action)
    }
}
