/*
 * Builds and owns the Redux store for the pick experience and feeds it outside events for the
 * ViewModel's lifetime. The init block combines the slice reducers and joins fixed and
 * environment-supplied middleware. It then creates the store from the environment's initial state
 * and dispatches the start-up actions. After that, two coroutines on viewModelScope turn the
 * environment's online-status and time-since-update flows into actions. UI code reaches the store
 * through the public store property to read state and dispatch.
 */
package com.jalvolia.minotia.viewmodel.pickexperience

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.redux.pickexperience.middleware.createPickExperienceRefreshMiddleware
import com.jalvolia.minotia.redux.pickexperience.middleware.createCancelSearchMiddleware
import com.jalvolia.minotia.redux.pickexperience.reducers.contestFillRateReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.cxOutageBannerReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.dialogReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.draftGroupButtonsReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.editPicksReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.FilterButtonsReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.leaguePillsReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.lineupReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.lineupSummaryReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.pickExperienceAsyncReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.searchReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.pickExperienceToolTipReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.pickSlipReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.snackbarReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.statPillsReducer
import com.jalvolia.minotia.redux.pickexperience.reducers.createUserReducer
import com.jalvolia.minotia.tracking.createPickExperienceBrazeEventTrackingMiddleware
import com.jalvolia.minotia.tracking.createPickExperienceTrackingMiddleware
import com.jalvolia.minotia.tracking.createPickSlipReviewTrackingMiddleware
import com.jalvolia.minotia.tracking.common.auth.AuthTrackingMiddleware
import com.jalvolia.minotia.tracking.common.pickslip.createPickSlipFinalizeTrackingMiddleware
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createStore
import com.minotia.tracking.createTotalContestsTrackingMiddleware
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import pickexperience.Initialize
import pickexperience.NetworkOffline
import pickexperience.NetworkOnline
import pickexperience.PickExperienceState
import pickexperience.SetLineupFlags
import pickexperience.ShowStaleDataWarning

class PickExperienceViewModel(private val environment: PickExperienceEnvironment) : ViewModel() {
    /**
     * Assigned once in init, before any dispatch. It is public so UI code can select state from it
     * and dispatch actions through it.
     */
    val store: ReduxStore<PickExperienceState>

    init {
        val initialState = environment.initialState()
        // Sixteen slice reducers are combined into one. Only the user reducer is built per
        // instance, from the environment.
        val reducer =
            combineReducers(
                lineupReducer,
                lineupSummaryReducer,
                FilterButtonsReducer,
                statPillsReducer,
                leaguePillsReducer,
                draftGroupButtonsReducer,
                editPicksReducer,
                pickExperienceAsyncReducer,
                pickSlipReducer,
                createUserReducer(environment),
                snackbarReducer,
                cxOutageBannerReducer,
                dialogReducer,
                searchReducer,
                contestFillRateReducer,
                pickExperienceToolTipReducer,
            )

        // The environment builds its extra middleware and is handed viewModelScope. These
        // middlewares go after the eight fixed ones in the combined list passed to
        // applyMiddleware.
        val envMiddlewares = environment.createMiddlewares(viewModelScope)

        val baseMiddlewares =
            listOf(
                createPickExperienceTrackingMiddleware(),
                createPickSlipReviewTrackingMiddleware(),
                createPickExperienceRefreshMiddleware(),
                createCancelSearchMiddleware(),
                createPickSlipFinalizeTrackingMiddleware(),
                createTotalContestsTrackingMiddleware(),
                createPickExperienceBrazeEventTrackingMiddleware(environment.brazeTracker()),
                AuthTrackingMiddleware(environment.authTracker()),
            )

        store =
            createStore(
                reducer = reducer,
                preloadedState = initialState,
                middleware =
                    applyMiddleware(
                        baseMiddlewares + envMiddlewares,
                    ),
            )

        // Dispatched before any state is read back, so the type and contestId reads below see the
        // state as it stands after Initialize.
        store.dispatch()(Initialize)

        // Every type except EDIT_PICKS counts as requiring log-in. For EDIT_PICKS, no
        // SetLineupFlags action is dispatched.
        val isLogInRequired = store.state.type != PickExperienceType.EDIT_PICKS

        if (isLogInRequired) {
            // Takes the contestId from the lineup state after Initialize and always passes false
            // for the other flag.
            store.dispatch()(
                SetLineupFlags(
                    contestId = store.state.lineup.contestId,
                    interuptedByLanguage = false,
                ),
            )
        }

        // This runs in the ViewModel scope, so the collection is cancelled when the ViewModel is
        // cleared. The environment is initialized before online status is
        // observed.
        viewModelScope.launch(environment.dispatcher()) {
            // If initialize throws, this coroutine ends and online status is never collected. The
            // stale-data collector runs in its own coroutine under viewModelScope's supervisor
            // job, so it is not cancelled by that failure.
            environment.initialize()
            // collectLatest does not drop repeated values. Each emission dispatches one action, so
            // a flow that emits true twice yields NetworkOnline twice.
            environment.onlineStatus().collectLatest { isOnline ->
                if (isOnline) {
                    store.dispatch()(NetworkOnline)
                } else {
                    store.dispatch()(NetworkOffline)
                }
            }
        }

        // Also runs in the ViewModel scope, on its own coroutine alongside the status
        // collector.
        viewModelScope.launch(environment.dispatcher()) {
            // The check is strictly greater-than: an elapsed value of 300_000 dispatches nothing,
            // while 300_001 dispatches ShowStaleDataWarning. Every later emission over the limit
            // dispatches it again, and this collector never dispatches an action that clears the
            // warning.
            environment.timeSinceLastUpdate().collectLatest { elapsed ->
                if (elapsed > 300_000L) {
                    store.dispatch()(ShowStaleDataWarning)
                }
            }
        }
    }
}
