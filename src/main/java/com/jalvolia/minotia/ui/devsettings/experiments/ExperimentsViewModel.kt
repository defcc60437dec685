package com.jalvolia.minotia.ui.devsettings.experiments

import androidx.lifecycle.ViewModel
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import com.jalvolia.minotia.experiments.ExperimentCoordinator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ExperimentsViewModel @Inject constructor(
    private val experimentCoordinator: ExperimentCoordinator,
) : ViewModel() {
    val store: Store<ExperimentsState>

    init {
        // Looking an experiment up reads its value once the reducer has run; saving keeps the
        // edited value as the experiment's override.
        val middleware = createMiddleware<ExperimentsState> { store, next, action ->
            next(action)

            when (action) {
                is ExperimentsAction.GetExperiment -> store.dispatch(
                    ExperimentsAction.SetExperiment(Experiment(action.key, experimentCoordinator.getValue(action.key).orEmpty())),
                )
                is ExperimentsAction.SaveValue -> store.state.experiment?.let { experimentCoordinator.setOverride(it.key, it.value) }
            }

            action
        }

        // An edit changes the value only when an experiment is present; with none, the state stays
        // empty.
        val reducer: (state: ExperimentsState, action: ReduxAction) -> ExperimentsState = { state, action ->
            when (action) {
                is ExperimentsAction.SetExperiment -> ExperimentsState(action.experiment)
                is ExperimentsAction.UpdateValue ->
                    ExperimentsState(state.experiment?.let { Experiment(it.key, action.value) })
                else -> state
            }
        }

        // State starts with no experiment, so an edit changes nothing until one is looked up.
        store = createStore(reducer, ExperimentsState(null), applyMiddleware(listOf(middleware)))
    }
}
