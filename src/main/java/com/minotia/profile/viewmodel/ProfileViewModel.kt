/*
 * Builds the Redux-style store behind the profile screens and keeps it in step with the host. The
 * initial state uses the host's current entrant name, and the profile and dialog reducers are
 * combined to handle actions. Actions pass through the host's middlewares, then the profile and
 * auth tracking middlewares. Two coroutines collect the host's profile data and entrant name and
 * dispatch each emission to the store.
 */
package com.minotia.profile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.tracking.common.auth.createAuthTrackingMiddleware
import com.jalvolia.redux.Store
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createStore
import com.minotia.profile.redux.reducers.createProfileReducer
import com.minotia.profile.redux.reducers.profileDialogReducer
import com.minotia.profile.state.ProfileDataChanged
import com.minotia.profile.state.ProfileEnvironmentFactory
import com.minotia.profile.state.ProfileHost
import com.minotia.profile.state.ProfileNameChanged
import com.minotia.profile.state.ProfileState
import com.minotia.profile.tracking.createProfileTrackingMiddleware
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ProfileViewModel @Inject constructor(host: ProfileHost) : ViewModel() {
    /**
     * The reducer is built from this environment, so it must be declared before profileReducer,
     * because property initializers run in order.
     */
    internal val environment = ProfileEnvironmentFactory.createProfileEnvironment(host, ioDispatcher = Dispatchers.IO)

    /**
     * The name is read only once here. Later changes reach the state through the entrant name
     * collector in init.
     */
    private val initialState = ProfileState(
        entrantName = host.entrantName.value,
        versionNumber = "2.5.250261700",
    )

    private val profileReducer = combineReducers(
        createProfileReducer(environment),
        profileDialogReducer,
    )

    /**
     * The host's middlewares come first in the list, ahead of the two tracking middlewares.
     */
    val store: Store<ProfileState> = createStore(
        reducer = profileReducer,
        state = initialState,
        enhancer = applyMiddleware(
            host.middlewares + listOf(
                createProfileTrackingMiddleware(),
                @Suppress("UNCHECKED_CAST") (createAuthTrackingMiddleware(host.trackingCoordinator) as Middleware<ProfileState>),
            )
        )
    )

    /** The profile screens send their tracking events to the store. */
    val tracker: Store<ProfileState> get() = store

    init {
        // Both collectors run on the IO dispatcher, so dispatch is called from background threads.
        // They stop when viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            environment.host.profileData.collect { data ->
                store.dispatch(ProfileDataChanged(data = data))
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            environment.host.entrantName.collect { name ->
                store.dispatch(ProfileNameChanged(name = name))
            }
        }
    }
}
