/*
 * Reduces promotions actions into a new PromotionsState. Login events record the last login and
 * logout and stamp the time of reduction. URL actions set or clear the call-to-action URL and
 * text, and a launcher action stores the intent launcher. A login intent action changes no state
 * and only hands its intent to the environment. Any other action returns the state unchanged.
 */
package com.jalvolia.minotia.promotions.redux.reducers

import com.jalvolia.minotia.promotions.state.ActionUrlAction
import com.jalvolia.minotia.promotions.state.ClearPromotionsAction
import com.jalvolia.minotia.promotions.state.LoginEventAction
import com.jalvolia.minotia.promotions.state.LoginIntentAction
import com.jalvolia.minotia.promotions.state.PromotionsEnvironment
import com.jalvolia.minotia.promotions.state.PromotionsState
import com.jalvolia.minotia.promotions.state.SetIntentLauncherAction
import com.jalvolia.redux.ReduxAction
import java.time.Instant
import java.util.Date

internal class PromotionsReducerLambda(
    private val environment: PromotionsEnvironment
) : (PromotionsState, ReduxAction) -> PromotionsState {
    override fun invoke(state: PromotionsState, action: ReduxAction): PromotionsState = when (action) {
        is LoginEventAction -> state.copy(
            lastLogin = action.lastLogin,
            lastLogout = action.lastLogout,
            lastLoginDate = Date.from(Instant.now())
        )
        is LoginIntentAction -> state.also {
            // A null intent skips the handler, so the action is then a pure no-op.
            action.intent?.let(environment.handleLoginIntent)
        }
        is ActionUrlAction -> state.copy(actionUrl = action.url, actionText = action.text)
        is ClearPromotionsAction -> state.copy(
            actionUrl = null,
            actionText = null
        )
        is SetIntentLauncherAction -> state.copy(intentLauncher = action.launcher)
        else -> state
    }
}
