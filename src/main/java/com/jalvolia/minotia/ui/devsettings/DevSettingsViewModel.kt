/*
 * A Hilt view model that owns a Redux store of tooltips, subscribes to a pub/sub channel when
 * constructed and logs whatever arrives, exposes the user auth store held by AuthRepository, and
 * turns a login result Intent into a call on LoginResultHandler.
 */
package com.jalvolia.minotia.ui.devsettings

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.jalvolia.minotia.devsettings.AuthRepository
import com.jalvolia.minotia.devsettings.LoginResultHandler
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.userAuth.UserAuthState
import com.jalvolia.pubsub.PubSubCoordinator
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.applyMiddleware
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.jalvolia.redux.createStore

@Suppress("DEPRECATION")
@HiltViewModel
class DevSettingsViewModel @Inject constructor(
    val resultHandler: LoginResultHandler,
    val authRepository: AuthRepository,
) : ViewModel() {
    /**
     * The tooltip store starts with no tooltips and is built with an empty middleware list.
     */
    val store: ReduxStore<ToolTipState> =
        createStore(toolTipReducer, ToolTipState(emptyList()), applyMiddleware(listOf()))

    /**
     * Property initializers and init blocks run in source order, so this subscription is made
     * before local_MiddlewareState is read; each result is only logged, and
     * SamplePusherResponseType().type is passed as the expected type.
     */
    init {
        DkLog.log("SettingsViewModel", "Subscribing to contest-, contest-details-update", null)
        PubSubCoordinator
            .subscribe(
                "contest-",
                "contest-details-update",
                { result: Map<String, Any> ->
                    DkLog.log("SettingsViewModel", "Result is " + result, null)
                },
                SamplePusherResponseType().type,
            )
    }

    val local_MiddlewareState: ReduxStore<UserAuthState> = authRepository.userAuthStore

    /**
     * A null intent or missing extras leave both values null; a failure is only logged, and
     * onLoginResult is called in every case, even with a null result.
     */
    fun handleLoginResult(intent: Intent?) {
        // The casts throw ClassCastException if an extra under these keys holds another
        // serializable type.
        val failure: APFailure? = intent?.extras?.getSerializable("WebLoadFailure") as APFailure?
        val result: APResult? = intent?.extras?.getSerializable("AP_RESULT") as APResult?
        if (failure != null) {
            DkLog.log("SettingsViewModel", "Error from Login Results: ${failure.error}.", null)
        }
        resultHandler.onLoginResult(result)
    }
}
