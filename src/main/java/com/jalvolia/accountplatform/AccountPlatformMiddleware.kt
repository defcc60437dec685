/*
 * Builds a store middleware that mirrors the auth session state into the session launch use case
 * and then forwards every action unchanged. The store argument is ignored.
 */
package com.jalvolia.accountplatform

import com.jalvolia.accountplatform.authentication.domain.usecase.APSessionLaunchUseCase
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store as State
import javax.inject.Inject

class AccountPlatformMiddleware @Inject constructor(private val apSessionLaunchUseCase: APSessionLaunchUseCase) {

    operator fun invoke(): (State<AccountPlatformState>) -> ((Action) -> Unit) -> ((Action) -> Unit) = { _ ->
        { next ->
            { action ->
                when (action) {
                    is AccountPlatformAction.UpdateAuthSessionState -> {
                        if (action.isRunning) {
                            apSessionLaunchUseCase.markSessionAsRunning()
                        } else {
                            apSessionLaunchUseCase.markSessionAsIdle()
                        }
                    }
                    else -> { /* No-op */ }
                }

                // This runs after the mark, so the use case already reflects the new state when
                // later stages handle the action.
                next(action)
            }
        }
    }
}
