/*
 * Holds the header's store and connects it to its injected dependencies. On creation it builds an
 * environment from the dependencies, then creates the store from two combined reducers, a starting
 * state and a middleware chain. It also starts three coroutines that turn the dependencies' update
 * streams into store actions. UI callbacks go through the public click methods, each of which
 * builds a handler with this view model and calls it at once. LoginResultHandler reads the
 * internal store and environment directly.
 */
package com.minotia.header.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.siteexp.SiteExperienceProvider
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.minotia.tracking.common.auth.createAuthTrackingMiddleware
import com.jalvolia.redux.Store
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.dispatcher
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.combineReducers
import com.jalvolia.redux.createStore
import com.minotia.header.reducer.MinoTiaHeaderReducerFunction
import com.minotia.header.reducer.minoTiaHeaderDialogReducer
import com.minotia.header.state.GeoloationStatus
import com.minotia.header.state.GeolocationStatusChanged
import com.minotia.header.state.HeaderDependencies
import com.minotia.header.state.LoadingChanged
import com.minotia.header.state.MinoTiaHeaderEnvironmentFactory
import com.minotia.header.state.MinoTiaHeaderState
import com.minotia.header.state.StateUpdated
import com.minotia.header.tracking.createHeaderTrackingMiddleware
import kotlinx.coroutines.Dispatchers
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.header.ui.DepositClickAction
import com.minotia.header.ui.LoginClick
import com.minotia.header.ui.NotificationsClick
import com.minotia.header.ui.ProfileSignedInClick
import com.minotia.header.ui.ProfileSignedOutClick
import com.minotia.header.ui.TrackHeaderClick
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Created by Hilt with three dependencies; the store is fully built by the end of init, so every
 * method below can use it from the first call.
 */
@HiltViewModel
class MinoTiaHeaderViewModel @Inject internal constructor(
    headerDependencies: HeaderDependencies,
    authSessionManager: AuthSessionManager,
    siteExperienceProvider: SiteExperienceProvider,
) : ViewModel() {
    internal val siteExperience: SiteExperienceProvider = siteExperienceProvider

    /**
     * The same environment instance is given to the header reducer and is read by
     * LoginResultHandler for permissions, login times and intent factories.
     */
    internal val environment =
        MinoTiaHeaderEnvironmentFactory.createHeaderEnvironment(headerDependencies)
    internal val store: Store<MinoTiaHeaderState>

    init {
        // Starts as loading, with geolocation pending until the update streams below report
        // values.
        val initialState =
            MinoTiaHeaderState(
                loading = true,
                geolocationEnabled = GeoloationStatus.PENDING,
            )

        // Injected middleware come first, then header tracking, then auth tracking; the auth
        // middleware is cast unchecked to this state type.
        val middleware =
            headerDependencies.middleware +
                listOf(
                    createHeaderTrackingMiddleware(),
                    @Suppress("UNCHECKED_CAST") (createAuthTrackingMiddleware(authSessionManager) as Middleware<MinoTiaHeaderState>),
                )

        // Combines the environment-aware header reducer with the dialog reducer into the single
        // reducer the store runs.
        store =
            createStore(
                combineReducers(
                    MinoTiaHeaderReducerFunction(
                        environment,
                    ),
                    minoTiaHeaderDialogReducer,
                ),
                initialState,
                applyMiddleware(middleware),
            )

        // collect suspends for as long as its stream runs, so each stream needs its own coroutine;
        // all three run on the IO dispatcher, dispatch from a background thread and stop when
        // viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            environment.dependencies.stateUpdates.collect {
                store.dispatcher.invoke(StateUpdated(it))
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            environment.dependencies.geolocationStatusUpdates.collect {
                store.dispatcher.invoke(GeolocationStatusChanged(it))
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            environment.dependencies.loadingUpdates.collect {
                store.dispatcher.invoke(LoadingChanged(it))
            }
        }
    }

    // The header's clicks, as HeaderComposable calls them; the handlers stand in com.minotia.header.ui.
    internal fun siteExperience(): String = siteExperience.siteExperience
    /**
     * Builds a handler and invokes it immediately; the handler is not kept.
     */
    fun onLogoClicked(sourceScreen: EventScreen) = TrackHeaderClick(this, sourceScreen)()
    fun onDepositClicked(sourceScreen: EventScreen) = DepositClickAction(this, sourceScreen)()
    fun onNotificationsClicked(sourceScreen: EventScreen, navigate: (String) -> Unit) =
        NotificationsClick(this, sourceScreen, navigate)()
    /**
     * Login state is read from the store at click time to pick the signed-in or signed-out
     * handler.
     */
    fun onProfileClicked(sourceScreen: EventScreen, navigate: () -> Unit) =
        if (store.state.isLoggedIn) ProfileSignedInClick(this, sourceScreen, navigate)() else ProfileSignedOutClick(this, sourceScreen, navigate)()
    /**
     * The launcher may be null and is passed on unchanged.
     */
    fun onLogInClicked(sourceScreen: EventScreen, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>?) =
        LoginClick(this, sourceScreen, launcher)()
}
