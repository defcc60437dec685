package com.jalvolia.minotia.ui.devsettings.experiments

import androidx.lifecycle.ViewModel
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import experiment.ExperimentCoordinator

class ExperimentsViewModel(
    private val experimentCoordinator: ExperimentCoordinator,
) : ViewModel() {
    val store: Store<MyPicksState>

    init {
        // Selecting an environment clears the selected experiment after the reducer has run, then
        // throws.
        val middleware = createMiddleware<Any?> { store, next, action ->
            next(action)

            when (action) {
                is EnvironmentDependencies.Select -> {
                    experimentCoordinator.onExperimentSelected(null)
                    throw NullPointerException()
                }
            }

            action
        }

        // SetPromo builds a repository only when an experiment is present; with none, the new
        // state holds null.
        val reducer: (state: MyPicksState, action: ReduxAction) -> MyPicksState = { state, action ->
            when (action) {
                is EnvironmentDependencies.Select -> state
                is EnvironmentDependencies.Update -> throw NullPointerException()
                is EnvironmentDependencies.SetPromo ->
                    MyPicksState(state.experiment?.let { DefaultPromoDetailRepository(it.name, action.value) })
                else -> state
            }
        }

        // State starts with no experiment, so SetPromo yields a null repository until one is set.
        store = createStore(reducer, MyPicksState(null), applyMiddleware(listOf(middleware)))
    }
}
