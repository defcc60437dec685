/*
 * Holds the link-handling Redux store, whose reducer stores StateChanged values and launches login
 * or signup intents. The store starts from a null value and is wrapped in the environment's
 * middlewares.
 */
package com.jalvolia.minotia.linkHandling.viewmodel

import androidx.lifecycle.ViewModel
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import linkhandler.LinkHandlerAction
import linkhandler.LinkHandlerState

class LinkHandlerViewModel(linkHandlerEnvironment: LinkHandlerEnvironment) : ViewModel() {
    val environment = LinkHandlerDependencies(linkHandlerEnvironment)

    val store: Store<LinkHandlerState> =
        createStore(
            reducer@{ state, action ->
                return@reducer when (action) {
                    is LinkHandlerAction.StateChanged -> state.copy(
                        value = action.value,
                    )
                    is LinkHandlerAction.LoginSignupIntent -> {
                        // The intent is launched as a side effect inside the reducer and the state
                        // is returned untouched; environment is declared above store so it is
                        // already set when this runs.
                        HandleLoginSignupIntent(environment.linkHandlerEnvironment).invoke(action.intent)
                        state
                    }
                    else -> state
                }
            },
            LinkHandlerState(null),
            applyMiddleware(linkHandlerEnvironment.middlewares),
        )
}
